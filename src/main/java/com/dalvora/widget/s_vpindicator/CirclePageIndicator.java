/*
 * Draws one outlined grey dot per page of the followed pager, centred in the content area. A
 * filled accent dot goes on top at currentPage + pageOffset, so it slides between dots during a
 * scroll. Page count, current page and offset come from PagerFollowingView, which also calls
 * onPagesChanged when the pager or adapter changes. Here that hook only asks for a new layout,
 * since the wanted width grows with the page count.
 */
package com.dalvora.widget.s_vpindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, centred in the view. The dot of the current page is
 * filled with the accent colour and follows the pager while it scrolls; the others are grey.
 */
public class CirclePageIndicator extends PagerFollowingView {

    private static final int COLOR_PAGE = 0xFFBDBDBD;
    private static final int COLOR_CURRENT = 0xFF1E88E5;
    private static final int COLOR_STROKE = 0x66000000;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dpToPx(4);
        spacing = dpToPx(8);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(COLOR_PAGE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(1));
        strokePaint.setColor(COLOR_STROKE);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(COLOR_CURRENT);
    }

    /**
     * Follows the pager; a pager set before is let go.
     */
    @Override
    public void setViewPager(ViewPager pager) {
        // Passing the pager already followed returns at once, so the current page and offset are
        // not reset and the listeners are not removed and added again.
        if (viewPager == pager) return;
        super.setViewPager(pager);
    }

    @Override
    void onPagesChanged() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example with radius 8 px and spacing 16 px for 3 pages: 3 * 16 + 2 * 16 = 80 px, plus
        // padding and 1 px to make up for the cast dropping any fraction.
        int wantWidth = (int) (count * radius * 2 + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight() + 1;
        // Height leaves room for the stroke above and below the dot.
        int wantHeight = (int) (radius * 2 + strokePaint.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) return;
        float step = radius * 2 + spacing;
        // count is at least 1 here, so (count - 1) is never negative.
        float total = count * radius * 2 + (count - 1) * spacing;
        float contentLeft = getPaddingLeft();
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row: when the content is narrower than the row, (contentWidth - total) is
        // negative and the row overflows equally on both sides.
        float firstX = contentLeft + (contentWidth - total) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = firstX + i * step;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        // Example: step 32 px, currentPage 1, offset 0.5 gives 48 px right of the first dot,
        // halfway between the dots of pages 1 and 2 (0-based).
        float currentX = firstX + (currentPage + pageOffset) * step;
        // Drawn after the loop so it sits over the grey dot beneath it.
        canvas.drawCircle(currentX, cy, radius, currentPaint);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
