/*
 * A WebView that clips its drawing to a rectangle with the corner radii held in cornerRadii.
 * onMeasure records the measured size, and onDraw uses it to build the clip path, so the clip
 * follows the latest measure pass.
 */
package com.dalvora.widget.s_cornerwebview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CornersWebView extends WebView {
    private int viewWidth;
    private int viewHeight;
    private int scrollX;
    private int scrollY;

    /**
     * Eight values, an x and a y radius for each corner, in the order Path.addRoundRect expects:
     * top-left, top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private Paint maskPaint = new Paint();
    private Paint paint;

    public CornersWebView(Context context) {
        this(context, null);
    }

    public CornersWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornersWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        maskPaint.setXfermode(xfermode);

        paint = new Paint();
        paint.setXfermode(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        scrollX = getScrollX();
        scrollY = getScrollY();
        Path arcPath = new Path();
        // The canvas is already translated by the scroll offset, so the clip rectangle is shifted
        // by scrollX and scrollY to stay over the visible area.
        arcPath.addRoundRect(new RectF(scrollX, scrollY, viewWidth + scrollX,
                viewHeight + scrollY), cornerRadii, Path.Direction.CW);
        canvas.clipPath(arcPath);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
