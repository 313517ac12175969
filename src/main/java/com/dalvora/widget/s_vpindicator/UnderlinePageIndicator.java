/*
 * Draws a single filled bar one page wide, the page width being the content width divided by the
 * pager's page count. The bar is moved by currentPage + pageOffset, which PagerFollowingView keeps
 * up to date. Width follows the parent's spec; height asks for 3 dp plus padding.
 */
package com.dalvora.widget.s_vpindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Underline under a row of tabs: a bar of width / page count at the current page, sliding with
 * the pager while it scrolls. setViewPager may be called again (with a new adapter or pager).
 */
public class UnderlinePageIndicator extends PagerFollowingView {

    private static final int COLOR_LINE = 0xFF1E88E5;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultHeight;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(COLOR_LINE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantHeight = defaultHeight + getPaddingTop() + getPaddingBottom();
        // getDefaultSize takes the spec size for both AT_MOST and EXACTLY, so the view spans the
        // width offered.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // No adapter or no pages draws nothing, and the division below is never by zero.
        if (count == 0) return;
        float left = getPaddingLeft();
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // Example: 300 px content, 3 pages, page 0 with offset 0.25: pageWidth 100, so the bar
        // spans 25 to 125 px from the left padding.
        float lineLeft = left + (currentPage + pageOffset) * pageWidth;
        canvas.drawRect(lineLeft, getPaddingTop(), lineLeft + pageWidth, getHeight() - getPaddingBottom(), linePaint);
    }
}
