/*
 * Draws a hue wheel as a sweep-gradient disc with a white centre and lets the user pick a colour
 * by touch. onMeasure makes the view square and puts the centre and pointer at its middle. Each
 * down, move and up event goes through updateSelection, which turns the touch angle into a
 * position in gradientColors, interpolates a colour and clamps the pointer just inside the rim.
 * Listener callbacks then report the colour, with start on down and end on up. When touch is
 * turned off through setTouch, a grey wheel is drawn and touches change nothing, though they are
 * still consumed.
 */
package com.dalvora.widget.s_colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;

/**
 * 取色器
 */
@RemoteViews.RemoteView
public class ColorPicker extends View {

    private Paint selectorPaint, centerPaint;
    private int color;
    private float pointerX, pointerY; // pointer center
    private int centerX = 200;
    private int centerY = 200;
    private int whiteRadius; // radius of inner white circle
    private boolean touchEnabled = true;
    private ColorChangeListener listener;
    private Paint huePaint, shadePaint;
    /**
     * The first and last stops are equal so the sweep closes without a seam; colorAt reads this
     * same array, so the picked colour matches the drawn one.
     */
    private int[] gradientColors = {0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000};

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both gradients are centred on the origin, which is why onDraw translates the canvas to
        // the view centre before drawing the discs.
        SweepGradient gradientHue = new SweepGradient(0, 0, gradientColors, null);
        int[] grayGradientColors = {0xffc2c2c2, 0xffc0c0c0, 0xffdedede, 0xffd6d6d6, 0xffdedede, 0xffc0c0c0, 0xffc0c0c0};
        SweepGradient gradientShader = new SweepGradient(0, 0, grayGradientColors, null);

        huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        huePaint.setShader(gradientHue);
        huePaint.setStyle(Paint.Style.FILL);

        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setShader(gradientShader);
        shadePaint.setStyle(Paint.Style.FILL);

        selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setColor(Color.WHITE);
        selectorPaint.setStrokeWidth(10);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.WHITE);

        dpToPx(300);
        whiteRadius = dpToPx(15);
    }

    public void setRadius(int radius) {

    }

    private int interpolate(int a, int b, float proportion) {
        // Linear blend of one channel, rounded: a 0, b 255 and proportion 0.5 give 0 +
        // round(127.5) = 128.
        return (int) (a + Math.round(proportion * (b - a)));
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        if (touchEnabled) {
            // onMeasure makes the view square, so centerX is also the vertical centre here.
            canvas.translate(centerX, centerX);
            canvas.drawCircle(0, 0, getWidth() / 2, huePaint);
            canvas.drawCircle(0, 0, whiteRadius, centerPaint);
            // Restoring before the pointer is drawn puts the canvas back in view coordinates,
            // where pointerX and pointerY are kept.
            canvas.restore();

            canvas.drawCircle(pointerX, pointerY, dpToPx(10), selectorPaint);
        } else {
            canvas.translate(centerX, centerX);
            canvas.drawCircle(0, 0, getWidth() / 2, shadePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);

        centerX = (int) (size * 0.5);
        // Every measure pass puts the pointer back at the centre, while color keeps its last
        // picked value.
        pointerY = pointerX = centerY = centerX;

        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (touchEnabled) {
                    updateSelection(event);
                    invalidate();

                    // Keeps a scrolling parent from taking over the gesture while the finger drags
                    // on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    if (listener != null) listener.onColorChanged(this, color);
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    updateSelection(event);
                    invalidate();

                    // On down the start callback runs before the changed one; on up, end runs
                    // before changed.
                    if (listener != null) {
                        listener.onColorChangeStart(this, color);
                        listener.onColorChanged(this, color);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchEnabled) {
                    updateSelection(event);
                    invalidate();

                    if (listener != null) {
                        listener.onColorChangeEnd(this, color);
                        listener.onColorChanged(this, color);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only releases the parent's interception and then falls through to return
                // true.
                getParent().requestDisallowInterceptTouchEvent(false);
        }

        return true;
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setTouch(Boolean enabled) {
        touchEnabled = enabled;
        // postInvalidate lets this setter be called from a thread other than the UI thread.
        postInvalidate();
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private int colorAt(int[] array, float unit, float x, float y) {
        // The white area is the disc of radius whiteRadius around the centre, matching the drawn
        // white circle.
        if (x * x + y * y < (float) whiteRadius * whiteRadius) return Color.argb(0xff, 0xff, 0xff, 0xff); // center

        // Units at the ends of the range return the end stops directly, which also keeps i + 1
        // below in bounds.
        if (unit <= 0f) return array[0];
        if (unit >= 1f) return array[array.length - 1];

        // Scale unit to a stop index and split it into index and fraction: unit 0.25 with seven
        // stops gives p = 1.5, so i = 1 and each channel blends halfway between stops 1 and 2.
        float p = unit * (array.length - 1);
        int i = (int) p;
        p -= i;

        int c0 = array[i];
        int c1 = array[i + 1];

        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
        int r = interpolate(Color.red(c0), Color.red(c1), p);
        int g = interpolate(Color.green(c0), Color.green(c1), p);
        int b = interpolate(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    private void updateSelection(MotionEvent event) {
        pointerX = event.getX();
        pointerY = event.getY();
        float x_offset = event.getX() - centerX;
        float y_offset = event.getY() - centerY;

        // atan2 gives -π to π, with 0 along +x. Since screen y grows downward, positive angles run
        // clockwise. Adding 1 to negative units maps the range to 0 up to 1, so a touch straight
        // below the centre gives π/2 and unit 0.25.
        float angle = (float) Math.atan2(y_offset, x_offset);
        float unit = angle / (2 * (float) Math.PI);
        if (unit < 0) unit += 1;

        //proses pengecekan saat proses scroll agar tidak keluar dari pinggiran lingkaran
        boolean isCheck = (Math.sqrt(Math.pow(pointerX - centerX, 2) + Math.pow(pointerY - centerY, 2)) > centerY - dpToPx(10));
        // A touch farther out than the radius less 10dp is pulled back, so the 10dp selector ring
        // ends at the wheel's rim.
        if (isCheck) {
            // Puts the pointer on the circle of radius centerX - dpToPx(10) along the touch angle.
            // The degree round trip gives the same angle back.
            pointerX = (float) ((centerX - dpToPx(10)) * Math.cos(Math.toRadians((angle / Math.PI) * 180))) + centerX;
            pointerY = (float) ((centerX - dpToPx(10)) * Math.sin(Math.toRadians((angle / Math.PI) * 180))) + centerY;
        }

        // The colour uses the unclamped touch offsets, so the white-centre test sees where the
        // finger really is.
        color = colorAt(gradientColors, unit, x_offset, y_offset);
    }

    public interface ColorChangeListener {
        public void onColorChanged(ColorPicker colorPicker, int color);

        public void onColorChangeEnd(ColorPicker colorPicker, int color);

        public void onColorChangeStart(ColorPicker colorPicker, int color);
    }
}
