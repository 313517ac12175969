/*
 * Draws a vertical strip of text items around a fixed centre band, and keeps one float, position,
 * as the whole scroll state. The selected index, which items are drawn and how much they fade are
 * all derived from it. Dragging moves position directly; on release a fling or a snap hands it to
 * an OverScroller, and computeScroll copies the scroller's value back each frame. The needSnap and
 * settling flags chain the steps: a fling ends in snapToNearest, and a snap ends in normalize,
 * which in cycling mode folds position back into the list range. setSelectedIndex and setItems
 * stop the scroller and set position at once.
 */
package com.dalvora.widget.s_wheelpicker.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. The item on the centre line, between two divider lines, is the
 * selected one. Dragging and flinging scroll the wheel, which then snaps to the nearest item.
 * With cycling on (setCycleDisable(false)) the list wraps around; otherwise it stops at both ends.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEM_COUNT = 5;
    private static final int SNAP_DURATION = 200;

    /**
     * Holds its own copy of the caller's items; setItems replaces the contents.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Scroll position in pixels: position / itemHeight is the (fractional) item on the centre
     * line. With cycling it may leave 0..(n-1)*itemHeight and is wrapped when read.
     */
    private float position = 0;
    /**
     * Sets the measured height, one itemHeight per row, and how many rows onDraw draws around the
     * centre.
     */
    private int visibleItemCount = DEFAULT_VISIBLE_ITEM_COUNT;
    /**
     * true by default, so a new wheel stops at its ends until setCycleDisable(false) is called.
     */
    private boolean cycleDisable = true;

    private int selectedTextColor = 0xFF212121;
    /**
     * setTextColor replaces this and selectedTextColor with one colour, this one at alpha 0x80.
     */
    private int textColor = 0xFF9E9E9E;
    private int dividerColor = 0xFF1E88E5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at 40 dp; a finished snap leaves position on a whole multiple of it.
     */
    private final int itemHeight;
    private final int textPadding;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Moves smaller than this before lifting count as a tap, not a drag.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downY, lastY;
    /**
     * Set once a move passes touchSlop and cleared by endTouch; until then an up is handled as a
     * tap.
     */
    private boolean dragging;
    // 惯性滑动结束后还需要对齐到最近的一项
    private boolean needSnap;
    // 正在对齐，结束后把循环模式下的位置收回到列表范围内
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) dpToPx(40);
        textPadding = (int) dpToPx(16);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(dpToPx(1));
        dividerPaint.setColor(dividerColor);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        scroller.forceFinished(true);
        // Read after the new items are in, so the old position is clamped or wrapped to the new
        // list; an empty list gives 0.
        int index = getSelectedIndex();
        position = index * itemHeight;
        // Layout again because the wanted width depends on the widest item.
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        scroller.forceFinished(true);
        // Clearing the flags stops a pending computeScroll from snapping or normalizing away from
        // the new position.
        needSnap = false;
        settling = false;
        int n = items.size();
        // With no items yet the index is kept unclamped, negatives becoming 0, so an index set
        // before setItems survives. Example: 9 set first, then 24 items, still selects 9.
        if (n == 0) {
            position = Math.max(0, index) * itemHeight;
        } else {
            position = Math.max(0, Math.min(n - 1, index)) * itemHeight;
        }
        invalidate();
    }

    /**
     * The item nearest to the centre line; 0 when there are no items.
     */
    public int getSelectedIndex() {
        int n = items.size();
        if (n == 0) return 0;
        // Example with itemHeight 100: position 250 gives round(2.5) = 3. In cycling mode position
        // -130 gives round(-1.3) = -1, which is wrapped to n - 1.
        int index = Math.round(position / itemHeight);
        if (cycleDisable) {
            return Math.max(0, Math.min(n - 1, index));
        }
        return wrap(index, n);
    }

    /**
     * Odd counts keep the selected item in the middle; an even count is raised by one.
     */
    public void setVisibleItemCount(int count) {
        if (count < 1) count = 1;
        if (count % 2 == 0) count++;
        visibleItemCount = count;
        requestLayout();
        invalidate();
    }

    /**
     * false lets the list wrap around, true stops it at both ends.
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
        // The index is taken under the new mode and position is set onto it. Turning cycling off
        // thus pulls a wrapped position back inside the list and drops any fraction.
        int index = getSelectedIndex();
        position = index * itemHeight;
        invalidate();
    }

    /**
     * Colour of the selected item; the other items use it at lower alpha.
     */
    public void setTextColor(int color) {
        selectedTextColor = color;
        // Keeps the RGB and forces alpha 0x80: opaque red 0xFFFF0000 becomes 0x80FF0000.
        textColor = (color & 0x00FFFFFF) | (0x80 << 24);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item == null ? "" : item));
        }
        // Width fits the widest item plus 16 dp on each side; height is visibleItemCount rows, 5 *
        // 40 dp by default.
        int wantWidth = (int) widest + textPadding * 2 + getPaddingLeft() + getPaddingRight();
        int wantHeight = itemHeight * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float lineLeft = getPaddingLeft();
        float lineRight = getWidth() - getPaddingRight();

        // 选中区域上下的分隔线
        canvas.drawLine(lineLeft, centerY - itemHeight / 2f, lineRight, centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(lineLeft, centerY + itemHeight / 2f, lineRight, centerY + itemHeight / 2f, dividerPaint);

        int n = items.size();
        // The divider lines are drawn even when there are no items.
        if (n == 0) return;
        // current is the fractional item on the centre line, base its floor and fraction how far
        // past that item the wheel is.
        float current = position / itemHeight;
        int base = (int) Math.floor(current);
        float fraction = current - base;
        // half covers the visible rows on each side plus one, and the loop draws one more row
        // below, so items scrolling in at either edge appear. With 5 visible rows, half = 3 and i
        // runs from -3 to 4.
        int half = visibleItemCount / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        int selected = getSelectedIndex();
        int nearest = Math.round(current);

        canvas.save();
        // Clipping to the padded area cuts rows that are part-way past the top or bottom at the
        // padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int i = -half; i <= half + 1; i++) {
            int raw = base + i;
            int index;
            if (cycleDisable) {
                // Without cycling, rows past either end stay empty; with cycling they show the
                // wrapped items.
                if (raw < 0 || raw >= n) continue;
                index = raw;
            } else {
                index = wrap(raw, n);
            }
            // Example with position 250 and itemHeight 100: base 2, fraction 0.5, so item 2 (i =
            // 0) is drawn 50 px above centre and item 3 (i = 1) 50 px below.
            float y = centerY + (i - fraction) * itemHeight;
            float distance = Math.abs(y - centerY) / itemHeight;
            // raw == nearest singles out one row, so in a short cycling list where an index
            // appears twice, only the copy at the centre is highlighted.
            boolean isSelected = raw == nearest && index == selected;
            textPaint.setColor(isSelected ? selectedTextColor : textColor);
            textPaint.setFakeBoldText(isSelected);
            // Items fade and shrink towards the top and bottom edges.
            float scale = Math.max(0.6f, 1f - distance * 0.12f);
            // Alpha is scaled from the chosen colour's own alpha, dropping 25% per row of distance
            // and never below 20%; the scale above drops 0.12 per row down to 0.6.
            int alpha = (int) (Color.alpha(textPaint.getColor()) * Math.max(0.2f, 1f - distance * 0.25f));
            textPaint.setAlpha(alpha);
            canvas.save();
            // Scaling about (centerX, y) shrinks the text in place without moving its row.
            canvas.scale(scale, scale, centerX, y);
            String text = items.get(index);
            canvas.drawText(text == null ? "" : text, centerX, y + textOffset, textPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves the event to View and does not scroll.
        if (!isEnabled() || items.isEmpty()) return super.onTouchEvent(event);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down stops a running fling or snap and clears the follow-up flags, so the finger
                // takes over at the current position, which may be between items.
                scroller.forceFinished(true);
                needSnap = false;
                settling = false;
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag; endTouch hands it
                    // back on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // lastY restarts where the slop was crossed, so the slop distance itself does
                    // not move the wheel.
                    lastY = y;
                }
                if (dragging) {
                    // A finger moving up (smaller y) raises position and brings later items to the
                    // centre; without cycling, clampPosition stops it at the ends.
                    position = clampPosition(position + (lastY - y));
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum. Its sign is
                    // flipped for fling because position grows as the finger moves up.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vy = velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFlingVelocity) {
                        fling((int) -vy);
                    } else {
                        snapToNearest();
                    }
                } else {
                    // A tap above or below the centre moves that item to the centre.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Example with itemHeight 100: a tap 130 px below centre gives round(1.3) = 1
                    // step, so the next item snaps to the centre. A tap within half a row of
                    // centre moves nothing, and performClick runs in both cases.
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    if (steps != 0) {
                        float target = clampPosition(Math.round(position / itemHeight + steps) * (float) itemHeight);
                        startSnap(target);
                    }
                    performClick();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps, so the wheel does not rest between two items.
                snapToNearest();
                endTouch();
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
        // Called each frame while invalidated. It copies the scroller's value while the scroller
        // runs; only once the scroller is done does it check needSnap (end of a fling) and then
        // settling (end of a snap). A fling therefore leads to a snap, and the snap to normalize.
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY();
            if (cycleDisable) {
                position = clampPosition(position);
            }
            postInvalidateOnAnimation();
        } else if (needSnap) {
            needSnap = false;
            snapToNearest();
        } else if (settling) {
            settling = false;
            normalize();
            invalidate();
        }
    }

    private void endTouch() {
        dragging = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (velocityTracker != null) {
            // Recycled at the end of every gesture; the next down obtains a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(int velocity) {
        int n = items.size();
        // Cycling uses half of int's range as the bounds, so the fling is in effect unbounded
        // while staying far from int overflow.
        int minY = cycleDisable ? 0 : Integer.MIN_VALUE / 2;
        // (n - 1) * itemHeight is the last item's position; n is at least 1 here because touches
        // on an empty wheel are not handled.
        int maxY = cycleDisable ? (n - 1) * itemHeight : Integer.MAX_VALUE / 2;
        // The cast drops any fraction left by dragging; the snap that follows the fling aligns the
        // end.
        scroller.fling(0, (int) position, 0, velocity, 0, 0, minY, maxY);
        // A fling seldom ends on an item, so computeScroll snaps once it is over.
        needSnap = true;
        postInvalidateOnAnimation();
    }

    private void snapToNearest() {
        // Example: position 230 with itemHeight 100 gives round(2.3) = 2, so the target is 200.
        float target = clampPosition(Math.round(position / itemHeight) * (float) itemHeight);
        startSnap(target);
    }

    private void startSnap(float target) {
        int start = (int) position;
        int dy = (int) target - start;
        // Already aligned: nothing to animate, but normalize still folds a cycling position into
        // range.
        if (dy == 0) {
            position = target;
            normalize();
            invalidate();
            return;
        }
        // A detached view gets no frames to drive the scroller, so position jumps straight to the
        // target.
        if (!isAttachedToWindow()) {
            position = target;
            normalize();
            invalidate();
            return;
        }
        scroller.startScroll(0, start, 0, dy, SNAP_DURATION);
        // settling makes computeScroll call normalize once this snap has ended.
        settling = true;
        postInvalidateOnAnimation();
    }

    /**
     * Brings a wrapped position back into 0..(n-1)*itemHeight once the wheel is at rest.
     */
    private void normalize() {
        int n = items.size();
        if (!cycleDisable && n > 0) {
            // Example with 24 items and itemHeight 100: position -100, one row above item 0,
            // selects index 23, so position becomes 2300 and the shown item stays the same.
            position = getSelectedIndex() * itemHeight;
        }
    }

    private float clampPosition(float p) {
        // Cycling positions are never clamped; they are wrapped when read.
        if (!cycleDisable) return p;
        int n = items.size();
        // Taking max with 0 keeps an empty list at 0 instead of the negative bound (0 - 1) *
        // itemHeight.
        float max = Math.max(0, (n - 1) * itemHeight);
        return Math.max(0, Math.min(max, p));
    }

    private static int wrap(int index, int n) {
        int r = index % n;
        // Java's % keeps the sign of the dividend: -1 % 24 is -1, moved up to 23.
        return r < 0 ? r + n : r;
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
