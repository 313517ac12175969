/*
 * A horizontal range bar with two draggable round thumbs over a gradient track, each thumb showing
 * its own integer value. The constructor reads XML attributes, clamps them and builds the paints.
 * onSizeChanged then turns the values into track bounds and thumb positions, which onDraw paints.
 * A touch picks a thumb with hitTestThumb, drags it along the track, converts its x back into a
 * value and reports it through OnSeekBarChangeListener. The low and high values are independent,
 * so either thumb can be dragged past the other.
 */
package com.dalvora.widget.s_doublebubbler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dalvora.widget.R;

import java.math.BigDecimal;

public class DoubleBubblerBar extends View {
    private Paint boxPaint, thumbPaint, textPaint;
    private RectF boxRect;
    private Paint.FontMetrics fontMetrics;
    private LinearGradient gradient;

    /**
     * Track height and thumb radii, in pixels; normalRadius is used at rest and pressRadius while
     * a thumb is held.
     */
    private float boxHeight, normalRadius, pressRadius;
    private int[] gradientColors = new int[3];
    private boolean rounded = true;
    /**
     * Field initializers run after the View constructor, so getResources() inside dpToPx is
     * already available here.
     */
    public final int defaultHeight = dpToPx(50);
    public final int defaultBoxHeight = dpToPx(15);
    public final int defaultNormalRadius = dpToPx(20);
    public final int defaultPressRadius = dpToPx(24);

    private int maxProgress = 100;
    private int minProgress = 0;
    private int lowProgress = 50;
    private int highProgress = 50;
    /**
     * maxProgress minus minProgress; every conversion between a value and an x position multiplies
     * or divides by it.
     */
    private int progressRange;
    private int lowThumbColor;
    private int highThumbColor;
    private int lowTextColor;
    private int highTextColor;
    private int lowTextSize;
    private int highTextSize;

    /**
     * Which thumb the current gesture holds: 0 for none, 1 for low, 2 for high. hitTestThumb can
     * also store 3 for a touch outside the content area, which acts like none.
     */
    private int pressedThumb = 0;
    private float lowThumbX, lowThumbY, highThumbX, highThumbY;
    /**
     * Edges of the track rectangle; leftBound and rightBound are also the smallest and largest x a
     * thumb center can take.
     */
    private float leftBound, boxTop, rightBound, boxBottom;
    private float trackWidth;
    /**
     * Touch position recorded at the end of each ACTION_MOVE; the next move uses it to judge the
     * drag direction.
     */
    private int downX, downY;
    private OnSeekBarChangeListener seekBarChangeListener;

    public DoubleBubblerBar(Context context) {
        this(context, null);
    }

    public DoubleBubblerBar(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DoubleBubblerBar(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleBubblerBar);
        maxProgress = typedArray.getInt(R.styleable.DoubleBubblerBar_dbbMaxProgress, 100);
        minProgress = typedArray.getInt(R.styleable.DoubleBubblerBar_dbbMinProgress, 0);
        lowProgress = typedArray.getInt(R.styleable.DoubleBubblerBar_dbbLowProgress, 50);
        highProgress = typedArray.getInt(R.styleable.DoubleBubblerBar_dbbHeightProgress, 50);
        // Dimensions are cut to whole pixels before they are stored as floats.
        boxHeight = (int) typedArray.getDimension(R.styleable.DoubleBubblerBar_dbbBoxHeight, defaultBoxHeight);
        normalRadius = (int) typedArray.getDimension(R.styleable.DoubleBubblerBar_dbbNormalRadius, defaultNormalRadius);
        pressRadius = (int) typedArray.getDimension(R.styleable.DoubleBubblerBar_dbbPressRadius, defaultPressRadius);

        int start = typedArray.getColor(R.styleable.DoubleBubblerBar_dbbStartColor, 0xffff0000);
        int center = typedArray.getColor(R.styleable.DoubleBubblerBar_dbbCenterColor, 0xff00ff00);
        int end = typedArray.getColor(R.styleable.DoubleBubblerBar_dbbEndColor, 0xff0000ff);
        gradientColors[0] = start;
        gradientColors[1] = center;
        gradientColors[2] = end;

        lowThumbColor = typedArray.getColor(R.styleable.DoubleBubblerBar_dbbLowThumbColor, 0xffffffff);
        highThumbColor = typedArray.getColor(R.styleable.DoubleBubblerBar_dbbHeightThumbColor, 0xffffffff);

        lowTextColor = typedArray.getColor(R.styleable.DoubleBubblerBar_dbbLowTextColor, 0xff000000);
        highTextColor = typedArray.getColor(R.styleable.DoubleBubblerBar_dbbHeightTextColor, 0xff000000);

        lowTextSize = (int) typedArray.getDimension(R.styleable.DoubleBubblerBar_dbbLowTextSize, spToPx(12));
        highTextSize = (int) typedArray.getDimension(R.styleable.DoubleBubblerBar_dbbHeightTextSize, spToPx(12));

        typedArray.recycle();

        // Must run before any layout, because onSizeChanged divides by the progressRange set here.
        clampValues();
        initPaints();
    }

    private void clampValues(){
        // An empty or inverted range is replaced by 0 to 100, e.g. min 10 and max 5 become 0 and
        // 100; both values are then pulled into that range.
        if (minProgress >= maxProgress) {
            minProgress = 0;
            maxProgress = 100;
        }
        if (lowProgress > maxProgress) {
            lowProgress = maxProgress;
        }
        if (lowProgress < minProgress) {
            lowProgress = minProgress;
        }
        if (highProgress > maxProgress) {
            highProgress = maxProgress;
        }
        if (highProgress < minProgress) {
            highProgress = minProgress;
        }

        progressRange = maxProgress - minProgress;

        if (normalRadius > pressRadius) {
            normalRadius = pressRadius;
        }
        // Keeps the track thinner than a resting thumb, so the thumbs cover its ends. E.g. at
        // density 2, normalRadius 20 px and boxHeight 45 px give 40 - 10 = 30 px.
        if (boxHeight >= 2 * normalRadius) {
            boxHeight = 2 * normalRadius - dpToPx(5);
        }
    }

    private void initPaints(){
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Gives each thumb a black shadow of radius 1, offset 1 px right and 1 px down.
        thumbPaint.setShadowLayer(1, 1, 1, 0xff000000);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        boxRect = new RectF();
        fontMetrics = new Paint.FontMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A corner radius of half the track height gives the track fully round ends.
        if (rounded) {
            canvas.drawRoundRect(boxRect, boxHeight / 2, boxHeight / 2, boxPaint);
        } else {
            canvas.drawRect(boxRect, boxPaint);
        }

        thumbPaint.setColor(lowThumbColor);
        // The held thumb is drawn at pressRadius and the other at normalRadius.
        canvas.drawCircle(lowThumbX, lowThumbY, (pressedThumb == 1 ? pressRadius : normalRadius), thumbPaint);

        String lowText = lowProgress + "";
        if (!TextUtils.isEmpty(lowText)) {
            textPaint.setColor(lowTextColor);
            textPaint.setTextSize(lowTextSize);
            textPaint.getFontMetrics(fontMetrics);
            // Places the baseline so the text's ascent-to-descent box is centered on the thumb;
            // ascent is negative. E.g. ascent -28 and descent 8 put the baseline 18 - 8 = 10 px
            // below the center.
            float tY = lowThumbY + ((fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.descent;
            canvas.drawText(lowText, lowThumbX, tY, textPaint);
        }

        // Drawn after the low thumb, so where the two overlap, the high thumb and its text cover
        // the low one.
        thumbPaint.setColor(highThumbColor);
        canvas.drawCircle(highThumbX, highThumbY, (pressedThumb == 2 ? pressRadius : normalRadius), thumbPaint);

        String heightText = highProgress + "";
        if (!TextUtils.isEmpty(heightText)) {
            textPaint.setColor(highTextColor);
            textPaint.setTextSize(highTextSize);
            textPaint.getFontMetrics(fontMetrics);
            float d1 = highThumbY + ((fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.descent;
            canvas.drawText(heightText, highThumbX, d1, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Under AT_MOST (wrap_content) the width is the full screen width and the height is
        // defaultHeight, ignoring the limit; an UNSPECIFIED height also gets defaultHeight.
        // Otherwise the spec size is taken.
        int measuredWidth = getResources().getDisplayMetrics().widthPixels;
        int measuredHeight = defaultHeight;

        if (widthMode != MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //correct the radius of Thumb
        if (2 * pressRadius > getMeasuredHeight()) {
            pressRadius = getMeasuredHeight() / 2f;
        }
        if (normalRadius > pressRadius) {
            normalRadius = pressRadius;
        }
        if (boxHeight > 2 * normalRadius) {
            boxHeight = 2 * normalRadius - dpToPx(5);
        }
        // Insetting by pressRadius keeps a held thumb at either end inside the padding.
        leftBound = getPaddingLeft() + pressRadius;
        boxTop = getMeasuredHeight() / 2f - boxHeight / 2;
        rightBound = getMeasuredWidth() - getPaddingRight() - pressRadius;
        boxBottom = getMeasuredHeight() / 2f + boxHeight / 2;

        boxRect.left = leftBound;
        boxRect.top = boxTop;
        boxRect.right = rightBound;
        boxRect.bottom = boxBottom;
        trackWidth = boxRect.right - boxRect.left;

        // Maps a value linearly onto the track, e.g. a 600 px track, a range of 0 to 100 and a
        // value of 25 put the center 150 px right of leftBound.
        lowThumbX = trackWidth * (lowProgress - minProgress) / progressRange + leftBound;
        lowThumbY = getMeasuredHeight() / 2f;
        highThumbX = trackWidth * (highProgress - minProgress) / progressRange + leftBound;
        highThumbY = getMeasuredHeight() / 2f;

        // Rebuilt on every size change because the gradient spans the current track from leftBound
        // to rightBound.
        gradient = new LinearGradient(leftBound, boxTop, rightBound, boxBottom,
                gradientColors, null, Shader.TileMode.MIRROR);
        boxPaint.setShader(gradient);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent, such as a scrolling container, from taking the gesture while a
                // thumb may be dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                pressedThumb = hitTestThumb(event);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Recomputes the value from the thumb's final x, reports it as released and clears
                // the held thumb; a cancel is handled the same way as a lift.
                if (pressedThumb == 1) {
                    int progress = roundToInt((lowThumbX - leftBound) * progressRange / trackWidth) + minProgress;
                    lowProgress = progress;
                    if (seekBarChangeListener != null)
                        seekBarChangeListener.onLowProgressReleased(this, progress);
                } else if (pressedThumb == 2) {
                    int progress = roundToInt((highThumbX - leftBound) * progressRange / trackWidth) + minProgress;
                    highProgress = progress;
                    if (seekBarChangeListener != null)
                        seekBarChangeListener.onHighProgressReleased(this, progress);
                }
                pressedThumb = 0;
                invalidate();
                // Lets the parent intercept touches again once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = currentX - downX;
                int offsetY = currentY - downY;
                // Keeps the parent from intercepting while the drag is mostly horizontal, measured
                // against the position stored by the previous move.
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (pressedThumb == 1) {
                    // Clamps the thumb to the track, snaps it to a whole pixel and then derives
                    // the value. E.g. leftBound 48, trackWidth 600, range 100 and x 348 give 300 ×
                    // 100 / 600 = 50.
                    if (event.getX() < leftBound) {
                        lowThumbX = leftBound;
                    } else if (event.getX() >= rightBound) {
                        lowThumbX = rightBound;
                    } else {
                        lowThumbX = roundToInt(event.getX());
                    }
                    int progress = roundToInt((lowThumbX - leftBound) * progressRange / trackWidth) + minProgress;
                    lowProgress = progress;
                    if (seekBarChangeListener != null)
                        seekBarChangeListener.onLowProgressChanged(this, progress);
                } else if (pressedThumb == 2) {
                    // Same clamping and conversion as for the low thumb, reported through the high
                    // callbacks.
                    if (event.getX() < leftBound) {
                        highThumbX = leftBound;
                    } else if (event.getX() > rightBound) {
                        highThumbX = rightBound;
                    } else {
                        highThumbX = roundToInt(event.getX());
                    }
                    int progress = roundToInt((highThumbX - leftBound) * progressRange / trackWidth) + minProgress;
                    highProgress = progress;
                    if (seekBarChangeListener != null)
                        seekBarChangeListener.onHighProgressChanged(this, progress);
                }
                // Stored for the direction test of the next move.
                downX = currentX;
                downY = currentY;
                invalidate();
        }
        // Claims every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Rounds half away from zero using BigDecimal HALF_UP, e.g. 49.5 gives 50 and -2.5 gives -3.
     */
    private int roundToInt(double original) {
        BigDecimal bigDecimal = new BigDecimal(original);
        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.intValue();
    }

    public int hitTestThumb(MotionEvent event) {
        int startThumbY = 0 + getPaddingTop();
        int endThumbY = getMeasuredHeight() - getPaddingBottom();
        // A thumb is hit when the touch lies between the top and bottom padding and within
        // pressRadius / 2 of the thumb's center horizontally, e.g. a pressRadius of 48 px means
        // within 24 px. The low thumb is tested first, so it wins where the two overlap.
        if (event.getY() >= startThumbY && event.getY() <= endThumbY && event.getX() >= lowThumbX - pressRadius / 2 && event.getX() <= lowThumbX + pressRadius / 2) {
            return 1;
        } else if (event.getY() >= startThumbY && event.getY() <= endThumbY && event.getX() >= highThumbX - pressRadius / 2 && event.getX() <= highThumbX + pressRadius / 2) {
            return 2;
        } else if (event.getX() >= 0 && event.getX() <= getMeasuredWidth() && event.getY() >= startThumbY && event.getY() <= endThumbY) {
            return 0;
        } else {
            return 3;
        }
    }

    /**
     * Recomputes the range and moves both thumbs to match it; the current values are kept as they
     * are, with no clamping to the new max.
     */
    public void setMax(int max){
        this.maxProgress = max;
        progressRange = maxProgress - minProgress;
        setProgressLow(lowProgress);
        setProgressHigh(highProgress);
    }

    /**
     * Before the first onSizeChanged, trackWidth and leftBound are 0, so the x set here is just 0,
     * and onSizeChanged later recomputes it from highProgress. The value is not clamped to the
     * range.
     */
    public void setProgressHigh(int heightProgress){
        this.highProgress = heightProgress;
        highThumbX = trackWidth * (highProgress - minProgress) * 1f / progressRange + leftBound;
        invalidate();
    }

    /**
     * Same conversion as setProgressHigh, applied to the low thumb.
     */
    public void setProgressLow(int lowProgress){
        this.lowProgress = lowProgress;
        lowThumbX = trackWidth * (lowProgress - minProgress) * 1f / progressRange + leftBound;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    /**
     * The Changed callbacks fire on every move of a held thumb and the Released ones on lift or
     * cancel; the progress passed is a whole number widened to double.
     */
    public interface OnSeekBarChangeListener {
        void onLowProgressChanged(DoubleBubblerBar bar, double progress);

        void onHighProgressChanged(DoubleBubblerBar bar, double progress);

        void onLowProgressReleased(DoubleBubblerBar bar, double progress);

        void onHighProgressReleased(DoubleBubblerBar bar, double progress);
    }

    /**
     * Converts using the current display density and drops the fraction, e.g. 5 dp at density 2.75
     * gives 13 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Works like dpToPx but also applies the user's font scale.
     */
    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

}
