/*
 * Draws a row of equally wide text segments inside one rounded outline and keeps which one is
 * chosen. Items come from setItems as a copy, and onMeasure sizes every segment by the widest
 * text. onDraw fills the chosen segment in the accent colour, clipped to the rounded box so its
 * corners follow the outline, then draws the dividers, the centred texts and the outline last.
 * onTouchEvent turns a release inside the view into chooseAt, which maps x to an index, redraws,
 * and calls the listener when the index changed or moreClick is set.
 */
package com.dalvora.widget.s_touchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Segmented row of equal items, one of them chosen. A tap chooses the item under the finger
 * (x * count / width) and tells the listener when the choice changes, or on every tap when
 * moreClick is set. setIndex chooses without telling the listener.
 */
public class TouchButton extends View {

    /**
     * Told of a choice made by a tap.
     */
    public interface OnChooseItemListener {
        void onChooseItem(int index, String text);
    }

    // 选中项的底色 / 未选中项的文字和边框色
    private static final int COLOR_ACCENT = 0xFF1E88E5;
    // 未选中项的底色
    private static final int COLOR_NORMAL_BG = Color.WHITE;
    // 选中项的文字色
    private static final int COLOR_CHOOSE_TEXT = Color.WHITE;

    /**
     * Never null: setItems swaps null for an empty array, and an empty array leaves only the empty
     * box drawn and taps ignored.
     */
    private String[] items = new String[0];
    /**
     * Kept when setItems brings a list long enough for it, so an index set before the items
     * (SchedulingT* post setItems) survives.
     */
    private int chooseIndex = 0;
    private boolean moreClick = false;
    private OnChooseItemListener listener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private final Path segPath = new Path();
    private final float strokeWidth;
    private final float cornerRadius;
    private final int itemPadding;
    private final int defaultHeight;

    public TouchButton(Context context) {
        this(context, null);
    }

    public TouchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = dpToPx(1);
        cornerRadius = dpToPx(6);
        itemPadding = (int) dpToPx(12);
        defaultHeight = (int) dpToPx(36);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(COLOR_ACCENT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setItems(String[] items) {
        // The array is copied, so later changes the caller makes to its own array do not reach the
        // drawing. An index past the new list's end falls back to 0; one that still fits is kept.
        this.items = items == null ? new String[0] : items.clone();
        if (chooseIndex >= this.items.length) {
            chooseIndex = 0;
        }
        // Layout again because the wanted width depends on the item count and the widest text.
        requestLayout();
        invalidate();
    }

    public int getChooseIndex() {
        return chooseIndex;
    }

    /**
     * Chooses an item without telling the listener.
     */
    public void setIndex(int index) {
        // Negative values are ignored. Values past the end are stored as they are, so onDraw
        // highlights nothing until setItems brings enough items or an index in range is set.
        if (index < 0) return;
        chooseIndex = index;
        invalidate();
    }

    public void setOnChooseItemListener(OnChooseItemListener listener) {
        this.listener = listener;
    }

    /**
     * When set, every tap tells the listener, also a tap on the item already chosen.
     */
    public void setMoreClick(boolean moreClick) {
        this.moreClick = moreClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: every segment as wide as the widest text plus padding.
        float widest = 0;
        for (String item : items) {
            // Null entries measure, and later draw, as empty text.
            widest = Math.max(widest, textPaint.measureText(item == null ? "" : item));
        }
        // Example with padding 24 px: 3 items with widest text 40 px give 3 * (40 + 48) = 264 px
        // plus view padding. With no items one segment's worth, 48 px, is still asked for.
        int wantWidth = (int) (Math.max(1, items.length) * (widest + itemPadding * 2)) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height is the larger of 36 dp and the text height plus one itemPadding, then view
        // padding.
        int wantHeight = Math.max(defaultHeight, (int) (fm.descent - fm.ascent) + itemPadding)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Inset by half the stroke width, so the outline drawn on boxRect lies fully inside the
        // view.
        boxRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        if (boxRect.width() <= 0 || boxRect.height() <= 0) return;

        fillPaint.setColor(COLOR_NORMAL_BG);
        // White fill over the whole box first, giving every unchosen segment a background under
        // dividers and text.
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, fillPaint);

        int count = items.length;
        if (count > 0) {
            float segWidth = boxRect.width() / count;
            // 选中项：圆角框裁剪出的一段实心底色
            if (chooseIndex >= 0 && chooseIndex < count) {
                segPath.reset();
                // Clipping to the same rounded rect as the outline rounds the chosen segment's
                // outer corners when it is the first or last one, while its inner edges stay
                // square.
                segPath.addRoundRect(boxRect, cornerRadius, cornerRadius, Path.Direction.CW);
                // save and restore limit the clip to this fill, so later drawing is not cut.
                canvas.save();
                canvas.clipPath(segPath);
                fillPaint.setColor(COLOR_ACCENT);
                float left = boxRect.left + segWidth * chooseIndex;
                canvas.drawRect(left, boxRect.top, left + segWidth, boxRect.bottom, fillPaint);
                canvas.restore();
            }
            // 分隔线
            for (int i = 1; i < count; i++) {
                float x = boxRect.left + segWidth * i;
                canvas.drawLine(x, boxRect.top, x, boxRect.bottom, strokePaint);
            }
            // 文字，居中
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative, so subtracting half of (ascent + descent) moves the baseline
            // down until the text's box is centred on the box centre.
            float baseline = boxRect.centerY() - (fm.ascent + fm.descent) / 2f;
            for (int i = 0; i < count; i++) {
                String text = items[i] == null ? "" : items[i];
                // Chosen text is white and bold over the accent fill; the others are
                // accent-coloured on white.
                textPaint.setColor(i == chooseIndex ? COLOR_CHOOSE_TEXT : COLOR_ACCENT);
                textPaint.setFakeBoldText(i == chooseIndex);
                canvas.drawText(text, boxRect.left + segWidth * i + segWidth / 2f, baseline, textPaint);
            }
        }
        // Outline drawn last so it covers the edges of the chosen fill and the ends of the
        // dividers.
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view falls back to View's handling, so no choice is made.
        if (!isEnabled()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Returning true on down is what makes this view receive the later up or cancel.
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // 抬起时仍在控件内才算一次点击
                float x = event.getX();
                float y = event.getY();
                if (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) {
                    // chooseAt runs before performClick, so a click listener already sees the new
                    // index from getChooseIndex.
                    chooseAt(x);
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void chooseAt(float x) {
        int count = items.length;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || contentWidth <= 0) return;
        // Example with 3 items, 300 px content and no padding: x = 250 gives 250 * 3 / 300 = 2.5,
        // truncated to 2. x at the full width gives 3 and is clamped to the last index; x inside
        // the left padding is clamped to 0.
        int index = (int) ((x - getPaddingLeft()) * count / contentWidth);
        if (index < 0) index = 0;
        if (index >= count) index = count - 1;
        // Compared before chooseIndex is overwritten; when unchanged and moreClick is off, the tap
        // only redraws.
        boolean changed = index != chooseIndex;
        chooseIndex = index;
        invalidate();
        if ((changed || moreClick) && listener != null) {
            // The text passed on is null when that array entry is null.
            listener.onChooseItem(index, items[index]);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
