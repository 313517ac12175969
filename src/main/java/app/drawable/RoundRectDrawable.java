/*
 * Draws a rounded rectangle as a filled shape with an outline on top. It uses one anti-aliased
 * Paint and switches that Paint's style and color between the two passes. The constructors store
 * stroke width, radius and colors through the chaining setters, and draw reads them again on every
 * call.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.StateListDrawable;

public class RoundRectDrawable extends StateListDrawable {
    private Paint paint;
    private int strokeColor = Color.RED;

    private int fillColor = Color.TRANSPARENT;

    private int strokeWidth;

    /**
     * -1 selects corners of half the bounds height, which gives fully round ends.
     */
    private float radius = -1;
    private RectF rect = new RectF();

    RoundRectDrawable useFillStyle(){
        paint.setStyle(Paint.Style.FILL);
        return this;
    }
    RoundRectDrawable useStrokeStyle(){
        paint.setStyle(Paint.Style.STROKE);
        return this;
    }

    RoundRectDrawable setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }
    /**
     * @param strokeWidth
     * @param radius 如果是 -1, 表示全圆
     * @param strokeColor
     * @param fillColor
     */
    public RoundRectDrawable(int strokeWidth,float radius ,int strokeColor, int fillColor) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        setRadius(radius);
        setStrokeWidth(strokeWidth);
        setStrokeColor(strokeColor);
        setFillColor(fillColor);
    }

    public RoundRectDrawable(int strokeWidth ,int strokeColor, int fillColor) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        setRadius(-1);
        setStrokeWidth(strokeWidth);
        setStrokeColor(strokeColor);
        setFillColor(fillColor);
    }

    RoundRectDrawable setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
    RoundRectDrawable setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }
    RoundRectDrawable setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The rect is inset by half the stroke width on each side so the outline, which is centred
        // on the path, stays inside the bounds. Example: bounds 0,0,100,40 with width 4 give
        // 2,2,98,38.
        rect.left = getBounds().left + strokeWidth /2f;
        rect.top = getBounds().top + strokeWidth/2f;
        rect.right = getBounds().right - strokeWidth/2f;
        rect.bottom = getBounds().bottom - strokeWidth/2f;

        useFillStyle();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(fillColor);
        // With radius -1 and a bounds height of 40, the corner radius is 20.
        if(radius == -1) {
            canvas.drawRoundRect(rect,getBounds().height() /2f,getBounds().height() /2f,paint);
        }else {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        // The outline is drawn second so it covers the fill's edge; the stroke width set above
        // only matters in this pass.
        useStrokeStyle();
        paint.setColor(strokeColor);
        if(radius == -1){
            canvas.drawRoundRect(rect,getBounds().height() /2f,getBounds().height() /2f, paint);
        }else {
            canvas.drawRoundRect(rect,radius,radius, paint);
        }
    }
}
