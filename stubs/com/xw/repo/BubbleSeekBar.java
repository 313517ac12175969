// Stand-in for com.xw.repo.BubbleSeekBar (a third-party widget that is not on Maven Central); its
// generated R stays committed at src/main/java/com/xw/repo/bubbleseekbar/R.java. Only what the app
// uses: a bar of 4 sections (5 marks, progress 0..4 = the section index) with a text under each
// mark, a bubble over the thumb while it is dragged, and the progress callbacks.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sectioned seek bar. Dragging reports onProgressChanged(fromUser = true) whenever the rounded
 * progress changes; on release it reports getProgressOnActionUp with the position released at,
 * moves the thumb to the nearest mark and reports getProgressOnFinally(fromUser = true) with that
 * section index. setProgress only moves the thumb and reports nothing.
 */
public class BubbleSeekBar extends View {

    /**
     * The range 0..4 and the 4 sections are fixed in this stub. The real widget reads its min, max
     * and section count, and also its colors and sizes, from bsb_ XML attributes; here attrs only
     * reaches the View constructor.
     */
    private static final float MIN = 0f;
    private static final float MAX = 4f;
    private static final int SECTION_COUNT = 4;

    private static final int TRACK_COLOR = 0xFFBDBDBD;
    private static final int SECOND_TRACK_COLOR = 0xFF3F51B5;
    private static final int TEXT_COLOR = 0xFF757575;
    private static final int BUBBLE_TEXT_COLOR = 0xFFFFFFFF;

    private final float density;
    private final float trackSize;
    private final float secondTrackSize;
    private final float thumbRadius;
    private final float thumbRadiusOnDragging;
    private final float markRadius;
    private final float textSize;
    private final float textSpace;
    private final float bubbleHeight;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubbleRect = new RectF();

    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;
    private float progress = MIN;
    private boolean dragging;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackSize = 2 * density;
        secondTrackSize = 3 * density;
        thumbRadius = 8 * density;
        thumbRadiusOnDragging = 12 * density;
        markRadius = 4 * density;
        textSize = 14 * density;
        textSpace = 6 * density;
        bubbleHeight = 28 * density;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= SECTION_COUNT; i++) {
            sectionTexts.put(i, String.valueOf((int) sectionValue(i)));
        }
    }

    /** Moves the thumb to progress (clamped to 0..4) without calling the listener. */
    public void setProgress(float progress) {
        this.progress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
    }

    /** Lets customize replace the texts under the marks (keyed by mark index 0..4). */
    public void setCustomSectionTextArray(CustomSectionTextArray customize) {
        SparseArray<String> texts = customize.onCustomize(SECTION_COUNT, sectionTexts);
        sectionTexts = texts != null ? texts : new SparseArray<String>();
        requestLayout();
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private static float sectionValue(int section) {
        return MIN + (MAX - MIN) * section / SECTION_COUNT;
    }

    private int progressInt() {
        return Math.round(progress);
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadiusOnDragging;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadiusOnDragging;
    }

    private float trackY() {
        return getPaddingTop() + bubbleHeight + thumbRadiusOnDragging;
    }

    private float xOf(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - MIN) / (MAX - MIN);
    }

    private float valueAt(float x) {
        float length = trackRight() - trackLeft();
        if (length <= 0) {
            return progress;
        }
        float value = MIN + (x - trackLeft()) / length * (MAX - MIN);
        return Math.max(MIN, Math.min(MAX, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (getPaddingTop() + bubbleHeight + 2 * thumbRadiusOnDragging + textSpace
                + textSize + getPaddingBottom() + 0.5f);
        int width = resolveSize((int) (180 * density), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        float thumbX = xOf(progress);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(TRACK_COLOR);
        paint.setStrokeWidth(trackSize);
        canvas.drawLine(thumbX, y, trackRight(), y, paint);
        paint.setColor(SECOND_TRACK_COLOR);
        paint.setStrokeWidth(secondTrackSize);
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);

        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(TEXT_COLOR);
        float textY = y + thumbRadiusOnDragging + textSpace + textSize;
        for (int i = 0; i <= SECTION_COUNT; i++) {
            float x = xOf(sectionValue(i));
            paint.setColor(sectionValue(i) <= progress ? SECOND_TRACK_COLOR : TRACK_COLOR);
            canvas.drawCircle(x, y, markRadius, paint);
            String text = sectionTexts.get(i);
            if (text != null) {
                canvas.drawText(text, x, textY, textPaint);
            }
        }

        paint.setColor(SECOND_TRACK_COLOR);
        canvas.drawCircle(thumbX, y, dragging ? thumbRadiusOnDragging : thumbRadius, paint);

        // The stub draws the bubble inside this view's own bounds, so onMeasure reserves
        // bubbleHeight above the track for it. The real widget instead shows its bubble as a
        // separate floating view added through the WindowManager.
        if (dragging) {
            String text = sectionTexts.get(progressInt());
            if (text == null) {
                text = String.valueOf(progressInt());
            }
            float half = textPaint.measureText(text) / 2 + 8 * density;
            float bottom = y - thumbRadiusOnDragging - 2 * density;
            bubbleRect.set(thumbX - half, bottom - bubbleHeight + 2 * density, thumbX + half, bottom);
            canvas.drawRoundRect(bubbleRect, bubbleHeight / 2, bubbleHeight / 2, paint);
            textPaint.setColor(BUBBLE_TEXT_COLOR);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(text, thumbX, bubbleRect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                moveTo(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(valueAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveTo(valueAt(event.getX()));
                }
                if (listener != null) {
                    listener.getProgressOnActionUp(this, progressInt(), progress);
                }
                float sectionSize = (MAX - MIN) / SECTION_COUNT;
                moveTo(sectionValue(Math.round((progress - MIN) / sectionSize)));
                if (listener != null) {
                    listener.getProgressOnFinally(this, progressInt(), progress, true);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Sets the progress from the user, reporting a change of the rounded progress. */
    private void moveTo(float value) {
        int before = progressInt();
        progress = value;
        if (listener != null && progressInt() != before) {
            listener.onProgressChanged(this, progressInt(), progress, true);
        }
        invalidate();
    }

    /** Replaces the texts under the marks. */
    public interface CustomSectionTextArray {
        /**
         * @param sectionCount the number of sections (marks are 0..sectionCount)
         * @param array        the current texts, keyed by mark index; may be changed and returned
         * @return the texts to show
         */
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    /** Progress callbacks, all on the UI thread. */
    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
