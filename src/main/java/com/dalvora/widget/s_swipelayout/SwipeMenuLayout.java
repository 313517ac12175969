/*
 * Reveals a row's menu by scrolling the whole layout horizontally, with scrollX kept between 0
 * (closed) and menuWidth (fully open). onInterceptTouchEvent watches the gesture and takes it from
 * the children once a move is clearly horizontal, or at once when a down falls on the content of
 * an open row. onTouchEvent then follows the finger and, on release, chooses open or closed from
 * the fling speed or from how far the menu is shown. The Scroller carries the settle animation,
 * advanced frame by frame in computeScroll. dragging, closeOnUp and the down and last positions
 * are shared by both touch methods.
 */
package com.dalvora.widget.s_swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Row with a swipe menu. Child 0 is the content and fills the width; the other children are the
 * menu, laid out one after another to the right of the content and shown by a left swipe.
 * closeMenu scrolls the menu back out of sight.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Length of the open or close animation in milliseconds.
     */
    private static final int SETTLE_DURATION = 200;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Obtained on the first event in onTouchEvent, then recycled and cleared on up or cancel.
     */
    private VelocityTracker velocityTracker;

    // 菜单总宽度，即可滑动的最大距离
    private int menuWidth;
    /**
     * downX and downY mark where the gesture began and decide whether it is horizontal; lastX is
     * the previous drag step.
     */
    private float downX, downY, lastX;
    private boolean dragging;
    // 菜单打开时按在内容区域上：抬起时收起菜单
    private boolean closeOnUp;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        setClickable(true);
    }

    /**
     * Scrolls the menu back, smoothly when the row is on screen.
     */
    public void closeMenu() {
        smoothScrollTo(0);
    }

    private void openMenu() {
        smoothScrollTo(menuWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = 0;
        int height = 0;
        if (count > 0) {
            View content = getChildAt(0);
            // Row size comes from the content alone, margins included: content 300 wide with 8 px
            // side margins and no padding gives 316.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        // Menu items take their own width and the row's height.
        int menuHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        menuWidth = 0;
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // An UNSPECIFIED width lets a wrap_content item take its natural width, while a fixed
            // width is kept as given.
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, menuHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
            // Two visible items 80 and 100 wide, with no margins, give menuWidth 180.
            menuWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        // If the menu has shrunk, for example from 180 to 80 after an item became GONE, an open
        // row is clamped back to 80.
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getChildAt(0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        int contentRight = getMeasuredWidth() - getPaddingRight();
        content.layout(left + clp.leftMargin, top + clp.topMargin,
                left + clp.leftMargin + content.getMeasuredWidth(), top + clp.topMargin + content.getMeasuredHeight());
        // Menu items start at the padded right edge, outside the visible width, so at scrollX 0
        // they are off screen.
        int x = contentRight;
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            x += lp.leftMargin;
            child.layout(x, top + lp.topMargin, x + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the visible part of the content while the menu is open only closes it.
                closeOnUp = getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
                // Example: width 400 and scrollX 180 leave content visible from 0 to 220, so a
                // down at 150 is taken here and the content child never gets a click, while a down
                // at 300 goes to the menu item.
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                // Vertical moves are left to the children or to a scrolling parent.
                if (startDragIfHorizontal(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Taking the down keeps later moves coming here even when no child wanted the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(ev);
                }
                if (dragging) {
                    // dx is positive when the finger moves left, which opens further: lastX 200 to
                    // 190 moves scrollX from 50 to 60, clamped to 0..menuWidth.
                    float dx = lastX - ev.getX();
                    lastX = ev.getX();
                    int target = (int) (getScrollX() + dx);
                    scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Velocity is in pixels per second, and negative means a leftward fling.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    // A fast fling decides the direction; otherwise the halfway point does: with
                    // menuWidth 180, scrollX 95 opens and 90 closes.
                    if (vx < -minFlingVelocity) {
                        openMenu();
                    } else if (vx > minFlingVelocity) {
                        closeMenu();
                    } else if (getScrollX() > menuWidth / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                } else if (closeOnUp) {
                    closeMenu();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                closeOnUp = false;
                // Hands interception back to the parent, after startDragIfHorizontal turned it
                // off.
                getParent().requestDisallowInterceptTouchEvent(false);
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current x and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        scroller.abortAnimation();
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    /**
     * No drag starts without a visible menu, and the move must be past slop and more horizontal
     * than vertical: dx 20 with dy 10 and slop 8 starts one.
     */
    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            closeOnUp = false;
            lastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        int start = getScrollX();
        if (start == x) return;
        // A detached or unmeasured row gets no animation frames, so it jumps straight to x.
        if (!isAttachedToWindow() || getWidth() == 0) {
            scrollTo(x, 0);
            return;
        }
        scroller.startScroll(start, 0, x - start, 0, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    /**
     * onMeasure and onLayout cast every child's params to MarginLayoutParams, so each path that
     * creates or checks params yields that type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
