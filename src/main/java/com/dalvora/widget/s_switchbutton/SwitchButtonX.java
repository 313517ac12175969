/*
 * Draws a two-state switch on the canvas and leaves the toggling to CompoundButton. A click flips
 * the checked state, which changes the drawable state, and drawableStateChanged then asks for a
 * redraw. onDraw looks up the track colour in backColor for the current drawable state, falling
 * back to a fixed on or off colour, and halves its alpha when disabled. It places the thumb at the
 * left or right end according to isChecked. onMeasure asks for a 50 by 28 dp content area plus
 * padding.
 */
package com.dalvora.widget.s_switchbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * Switch drawn on a canvas: a rounded track coloured from backColor by the current drawable
 * state (checked, pressed, enabled) and a round thumb that sits left when off and right when on.
 * A click toggles it (CompoundButton does that and calls the OnCheckedChangeListener).
 */
public class SwitchButtonX extends CompoundButton {

    // 默认轨道颜色：开为绿色，关为灰色
    private static final int DEFAULT_ON_COLOR = 0xFF43A047;
    private static final int DEFAULT_OFF_COLOR = 0xFFBDBDBD;
    private static final int THUMB_COLOR = Color.WHITE;
    private static final int THUMB_STROKE_COLOR = 0x33000000;

    /**
     * Null until setBackColor is called; onDraw then uses DEFAULT_ON_COLOR or DEFAULT_OFF_COLOR by
     * checked state, and the same fallback is used for any state the list does not match.
     */
    private ColorStateList backColor;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final int defaultWidth;
    private final int defaultHeight;
    /**
     * Space between the thumb's edge and the track's edge; the thumb radius is half the track
     * height minus this.
     */
    private final float thumbGap;

    public SwitchButtonX(Context context) {
        this(context, null);
    }

    public SwitchButtonX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and turned into pixels once, here, with the display metrics of the
        // view's resources.
        defaultWidth = (int) dpToPx(50);
        defaultHeight = (int) dpToPx(28);
        thumbGap = dpToPx(2);
        trackPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(THUMB_COLOR);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(dpToPx(1));
        thumbStrokePaint.setColor(THUMB_STROKE_COLOR);
        // Without a button style a CompoundButton is not clickable, and would not toggle.
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Track colours by state; state_checked picks the "on" colour.
     */
    public void setBackColor(ColorStateList backColor) {
        this.backColor = backColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = defaultWidth + getPaddingLeft() + getPaddingRight();
        int h = defaultHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize takes an EXACTLY size as given, keeps the wanted size under AT_MOST only if
        // it fits, and uses the wanted size when UNSPECIFIED.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Checked, pressed and enabled changes all arrive here, so the colour lookup in onDraw
        // runs against the new state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when padding leaves no content area.
        if (right <= left || bottom <= top) return;
        // Track keeps a 2:1 shape or flatter, centred in the content area.
        float height = Math.min(bottom - top, (right - left) / 1.5f);
        float cy = (top + bottom) / 2f;
        // Height is min(content height, content width / 1.5): a 100 x 40 px area gives min(40,
        // 66.7) = 40, while 45 x 40 gives min(40, 30) = 30, so a narrow view gets a thinner track
        // centred on cy.
        trackRect.set(left, cy - height / 2f, right, cy + height / 2f);
        float radius = height / 2f;

        int fallback = isChecked() ? DEFAULT_ON_COLOR : DEFAULT_OFF_COLOR;
        int color = backColor == null ? fallback : backColor.getColorForState(getDrawableState(), fallback);
        trackPaint.setColor(color);
        // Disabled draws at half the colour's own alpha, with integer division: 255 becomes 127.
        trackPaint.setAlpha(isEnabled() ? Color.alpha(color) : Color.alpha(color) / 2);
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

        float thumbRadius = radius - thumbGap;
        // The thumb centre sits one track radius in from the chosen end, so the thumb, thumbGap
        // smaller than that radius, stays inside the rounded cap.
        float cx = isChecked() ? trackRect.right - radius : trackRect.left + radius;
        canvas.drawCircle(cx, cy, thumbRadius, thumbPaint);
        // Same centre and radius as the fill, so the stroke outlines the white thumb.
        canvas.drawCircle(cx, cy, thumbRadius, thumbStrokePaint);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
