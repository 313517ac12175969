/*
 * A custom View that draws a horizontal slider and turns touches into a float progress value. The
 * constructor reads min, max and progress from XML, repairs the range and sizes everything in dp.
 * onDraw and the touch code both place the thumb through trackLeft, trackRight and thumbX, so what
 * is drawn and what a finger hits always agree. ACTION_DOWN starts a drag, moveTo maps each x to a
 * new progress, and UP or CANCEL ends it; listener calls happen along that path. The bubble is a
 * PopupWindow hosting the inner BubbleView, created on first show and moved by updateBubble after
 * every change while it is showing.
 */
package com.ixteren.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Horizontal seek bar: a rounded track, the part left of the thumb in the accent colour, and a
 * round thumb. Progress is a float from min to max (android:min / android:max / android:progress
 * in XML; defaults 0, 100, 0). A touch moves the thumb to the finger. While dragging, a bubble
 * above the thumb shows the rounded progress, or the text the StringResolver gives for it, unless
 * setShowBubble(false). setProgress and setMin do not call the listener.
 */
public class EasySeekBar extends View {

    /**
     * Told of touches: start, every change of progress while dragging, and the release.
     */
    public interface SeekBarProgressListener {
        void onStartTrackingTouch(EasySeekBar seekBar, float progress);

        void onProgressChanged(EasySeekBar seekBar, float progress);

        void onStopTrackingTouch(EasySeekBar seekBar, float progress);
    }

    // Must stay sorted by id for obtainStyledAttributes: max < progress < min.
    private static final int[] ATTRS = {android.R.attr.max, android.R.attr.progress, android.R.attr.min};
    /**
     * Positions in ATTRS, so the TypedArray is read by index rather than by attribute id.
     */
    private static final int ATTR_MAX = 0;
    private static final int ATTR_PROGRESS = 1;
    private static final int ATTR_MIN = 2;

    private static final int COLOR_TRACK = 0xFFE0E0E0;
    private static final int COLOR_ACCENT = 0xFF1E88E5;
    private static final int COLOR_THUMB = Color.WHITE;
    private static final int COLOR_BUBBLE_TEXT = Color.WHITE;

    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;

    private boolean showBubble = true;
    private StringResolver bubbleViewHelper;
    private SeekBarProgressListener listener;
    /**
     * True from ACTION_DOWN until UP or CANCEL; it enlarges the thumb and gates ACTION_MOVE
     * handling.
     */
    private boolean dragging;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final float trackHeight;
    private final float thumbRadius;
    /**
     * Also insets both track ends and lifts the bubble, so the enlarged thumb at either end still
     * fits inside the padding.
     */
    private final float thumbPressRadius;
    private final int defaultHeight;

    private BubbleView bubbleView;
    private PopupWindow bubblePopup;
    /**
     * Reused buffer for getLocationInWindow, filled again on every bubble reposition.
     */
    private final int[] windowLocation = new int[2];

    public EasySeekBar(Context context) {
        this(context, null);
    }

    public EasySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        max = a.getFloat(ATTR_MAX, 100f);
        min = a.getFloat(ATTR_MIN, 0f);
        // Read after min so a missing progress attribute falls back to the XML min rather than
        // zero.
        progress = a.getFloat(ATTR_PROGRESS, min);
        a.recycle();
        // Keeps max - min positive, since thumbX and moveTo divide or scale by it; e.g. min 50
        // with max 20 becomes max 150.
        if (max <= min) {
            max = min + 100f;
        }
        progress = clamp(progress);

        trackHeight = dpToPx(4);
        thumbRadius = dpToPx(10);
        thumbPressRadius = dpToPx(12);
        defaultHeight = (int) dpToPx(32);

        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(COLOR_TRACK);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(COLOR_ACCENT);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(COLOR_THUMB);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(dpToPx(2));
        thumbStrokePaint.setColor(COLOR_ACCENT);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Clamps into range and redraws but never calls the listener; the bubble only moves if a drag
     * already shows it.
     */
    public void setProgress(float progress) {
        this.progress = clamp(progress);
        updateBubble();
        invalidate();
    }

    public void setMin(float min) {
        this.min = min;
        // Pushes max to one above the new min, unlike the constructor's +100; e.g. max 100 and
        // setMin(120) give max 121 and progress clamped to 120.
        if (max <= min) {
            max = min + 1f;
        }
        progress = clamp(progress);
        updateBubble();
        invalidate();
    }

    public void setSeekBarProgressListener(SeekBarProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the bubble text for a progress (rounded to int).
     */
    public void setBubbleViewHelper(StringResolver bubbleViewHelper) {
        this.bubbleViewHelper = bubbleViewHelper;
        updateBubble();
    }

    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
        if (!showBubble) {
            hideBubble();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantHeight = defaultHeight + getPaddingTop() + getPaddingBottom();
        // Width takes the parent's size unless the spec is UNSPECIFIED; height asks for 32dp plus
        // padding, which resolveSize caps under AT_MOST or replaces under EXACTLY.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbPressRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbPressRadius;
    }

    private float thumbX() {
        float left = trackLeft();
        // Guards against a view narrower than the two thumb insets, which would otherwise give a
        // negative span.
        float width = Math.max(0, trackRight() - left);
        // Linear mapping; with left 30px, span 300px, range 0..100 and progress 25, the thumb sits
        // at 30 + 0.25 × 300 = 105px.
        return left + (progress - min) / (max - min) * width;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        // Nothing is drawn when the padded width leaves no room for a track.
        if (right <= left) return;
        float cy = centerY();
        // A disabled bar is drawn translucent; thumbPaint is left opaque so the thumb fill still
        // hides the track under it.
        int alpha = isEnabled() ? 255 : 110;
        trackPaint.setAlpha(alpha);
        activePaint.setAlpha(alpha);
        thumbStrokePaint.setAlpha(alpha);

        trackRect.set(left, cy - trackHeight / 2f, right, cy + trackHeight / 2f);
        canvas.drawRoundRect(trackRect, trackHeight / 2f, trackHeight / 2f, trackPaint);
        float tx = thumbX();
        // The same rect is reused for the accent part from the track start to the thumb; at
        // progress == min it has zero width.
        trackRect.set(left, cy - trackHeight / 2f, tx, cy + trackHeight / 2f);
        canvas.drawRoundRect(trackRect, trackHeight / 2f, trackHeight / 2f, activePaint);

        float r = dragging ? thumbPressRadius : thumbRadius;
        // Shrinking by half the stroke width puts the stroke's outer edge exactly at r, within the
        // inset of the track ends.
        canvas.drawCircle(tx, cy, r - thumbStrokePaint.getStrokeWidth() / 2f, thumbPaint);
        canvas.drawCircle(tx, cy, r - thumbStrokePaint.getStrokeWidth() / 2f, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled bar pass touches to its parent.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from intercepting the drag once it has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The start callback gets the value before moveTo jumps the thumb to the finger.
                if (listener != null) listener.onStartTrackingTouch(this, progress);
                moveTo(event.getX());
                showBubble();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move without a preceding down is still consumed but changes nothing.
                if (dragging) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only UP applies the final finger position; CANCEL keeps the value from the
                    // last move.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveTo(event.getX());
                    }
                    dragging = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    hideBubble();
                    invalidate();
                    // Called last, after the drag state is cleared and the bubble hidden, with the
                    // final progress.
                    if (listener != null) listener.onStopTrackingTouch(this, progress);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        float left = trackLeft();
        // Width is zero or negative before layout, in which case the touch is ignored.
        float width = trackRight() - left;
        if (width <= 0) return;
        // The fraction is pinned to 0..1, so a finger past either end gives min or max; e.g. left
        // 30, width 300, x 180 gives 0.5, which is 50 in 0..100.
        float fraction = Math.max(0f, Math.min(1f, (x - left) / width));
        float value = clamp(min + fraction * (max - min));
        // The listener fires only on an actual change of value, so repeated moves at one spot stay
        // silent.
        if (value != progress) {
            progress = value;
            updateBubble();
            invalidate();
            if (listener != null) listener.onProgressChanged(this, progress);
        }
    }

    private float clamp(float value) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    private String bubbleText() {
        // Math.round rounds halves up, so 2.5 shows as 3 and -2.5 as -2.
        int rounded = Math.round(progress);
        if (bubbleViewHelper != null) {
            String text = bubbleViewHelper.resolve(rounded);
            // A null from the resolver is shown as empty text.
            return text == null ? "" : text;
        }
        return String.valueOf(rounded);
    }

    // ---- bubble ----

    private void showBubble() {
        // Skipped when bubbles are turned off or the view has no window token, which
        // showAtLocation needs.
        if (!showBubble || getWindowToken() == null) return;
        if (bubbleView == null) {
            bubbleView = new BubbleView(getContext());
            // Not focusable or touchable, so touches keep reaching the seek bar; clipping is off
            // so the bubble may extend past the window edge.
            bubblePopup = new PopupWindow(bubbleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            bubblePopup.setTouchable(false);
            bubblePopup.setClippingEnabled(false);
        }
        bubbleView.setText(bubbleText());
        int[] pos = bubblePosition();
        if (bubblePopup.isShowing()) {
            // -1 keeps the popup's current width and height and changes only its position.
            bubblePopup.update(pos[0], pos[1], -1, -1);
        } else {
            bubblePopup.showAtLocation(this, Gravity.NO_GRAVITY, pos[0], pos[1]);
        }
    }

    private void updateBubble() {
        // Only moves a bubble that is already showing, so setProgress outside a drag never opens
        // one.
        if (bubblePopup == null || !bubblePopup.isShowing()) return;
        bubbleView.setText(bubbleText());
        int[] pos = bubblePosition();
        bubblePopup.update(pos[0], pos[1], -1, -1);
    }

    private void hideBubble() {
        if (bubblePopup != null && bubblePopup.isShowing()) {
            bubblePopup.dismiss();
        }
    }

    /**
     * Window position that centres the bubble over the thumb, with its tip just above the thumb.
     */
    private int[] bubblePosition() {
        // Measured with UNSPECIFIED so the width comes from the current text before the bubble is
        // centred.
        bubbleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        getLocationInWindow(windowLocation);
        int x = (int) (windowLocation[0] + thumbX() - bubbleView.getMeasuredWidth() / 2f);
        // Puts the pointer tip thumbPressRadius above the track centre, just clear of the pressed
        // thumb.
        int y = (int) (windowLocation[1] + centerY() - thumbPressRadius - bubbleView.getMeasuredHeight());
        return new int[]{x, y};
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the popup before the view loses its window so the bubble does not outlive it.
        hideBubble();
        super.onDetachedFromWindow();
    }

    /**
     * Rounded label with a pointer underneath, drawn in the accent colour with white text.
     */
    private final class BubbleView extends View {
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final Path pointer = new Path();
        private final float corner = dpToPx(6);
        private final float pointerHeight = dpToPx(6);
        private final float hPadding = dpToPx(8);
        private final float boxHeight = dpToPx(28);
        private String text = "";

        BubbleView(Context context) {
            super(context);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(COLOR_ACCENT);
            textPaint.setColor(COLOR_BUBBLE_TEXT);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        }

        void setText(String text) {
            // Skips relayout when the text is unchanged; bubbleText never returns null, so equals
            // is always called on a string.
            if (text.equals(this.text)) return;
            this.text = text;
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The box is at least 1.4 times its height wide, so short labels such as one digit
            // still get a wide bubble.
            int w = (int) Math.max(boxHeight * 1.4f, textPaint.measureText(text) + hPadding * 2);
            setMeasuredDimension(w, (int) (boxHeight + pointerHeight));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            rect.set(0, 0, w, boxHeight);
            canvas.drawRoundRect(rect, corner, corner, bgPaint);
            pointer.reset();
            // The triangle starts one pixel inside the box so no seam shows between box and
            // pointer.
            pointer.moveTo(w / 2f - pointerHeight, boxHeight - 1);
            pointer.lineTo(w / 2f + pointerHeight, boxHeight - 1);
            pointer.lineTo(w / 2f, boxHeight + pointerHeight);
            pointer.close();
            canvas.drawPath(pointer, bgPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent from the box middle centres the glyphs
            // vertically, since ascent is negative.
            canvas.drawText(text, w / 2f, boxHeight / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    private float dpToPx(float dp) {
        // Converts dp to pixels with the display density of this view's resources.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
