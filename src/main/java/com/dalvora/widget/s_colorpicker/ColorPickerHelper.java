/*
 * Snaps a touch point onto the coloured part of a ColorPickerView. A point whose pixel is non-zero
 * is kept; otherwise the segment from it to the view centre is bisected until the edge of the
 * colour is found.
 */
package com.dalvora.widget.s_colorpicker;

import android.graphics.Point;

/**
 * 取色器 Helper
 */
class ColorPickerHelper {

    /**
     * 找到颜色点
     */
    protected static Point findColorPoint(ColorPickerView colorPicker, Point center) {
        if (colorPicker.pixelColorAt(center.x, center.y) != 0) return center;
        Point easyCenter = new Point(colorPicker.getMeasuredWidth() / 2, colorPicker.getMeasuredHeight() / 2);
        return searchColorPoint(colorPicker, center, easyCenter);
    }

    private static int distance(Point a, Point b) {
        return (int) Math.sqrt(Math.abs(b.x - a.x) * Math.abs(b.x - a.x) + Math.abs(b.y - a.y) * Math.abs(b.y - a.y));
    }

    private static Point searchColorPoint(ColorPickerView colorPicker, Point a, Point b) {
        // Within 3 px the search ends and returns b, the end known to lie on the coloured side.
        if (distance(a, b) <= 3) return b;

        Point c = midpoint(a, b);
        // A zero pixel at the midpoint means the edge lies between it and b, so the transparent
        // end moves up.
        if (colorPicker.pixelColorAt(c.x, c.y) == 0) {
            return searchColorPoint(colorPicker, c, b);
        } else {
            return searchColorPoint(colorPicker, a, c);
        }
    }

    private static Point midpoint(Point a, Point b) {
        return new Point((b.x + a.x) / 2, (b.y + a.y) / 2);
    }
}
