/*
 * Draws a horizontal progress bar with a gradient track and a round thumb, and can show a floating
 * bubble with the rounded progress above the thumb in a separate application window. onSizeChanged
 * computes the track geometry and thumb position from min, max and progress. Touches on the thumb
 * map the finger's x back to a progress value and notify the listener, and onDraw recomputes the
 * thumb x on every frame. Unless the bubble is disabled, the inner popup view is added to the
 * WindowManager on press and removed on release, positioned from the bar's on-screen location.
 */
package com.dalvora.widget.s_bubblebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalvora.widget.R;

public class BubbleBar extends View {
    // 默认控件高度50dp
    public final int defaultHeight = dpToPx(50);
    // 默认进度条高度15dp
    public final int defaultBoxHeight = dpToPx(15);
    // 默认滑块静态半径20dp
    public final int defaultThumbNormalRadius = dpToPx(20);
    // 默认滑块触摸半径20dp*1.2=24dp
    public final int defaultThumbPressRadius = dpToPx(24);
    // 默认气泡半径20dp
    public final int defaultBubbleRadius = dpToPx(20);
    // 气泡和滑块间隔20dp
    public final int bubbleGap = dpToPx(20);
    // 进度条范围
    private float max, min, progressRange;
    // 当前进度
    private float progress;
    // 进度条高度
    private float boxHeight;
    // 滑块静态的半径
    private float thumbNormalRadius;
    // 滑块触摸时的半径
    private float thumbPressRadius;
    // 滑块X坐标
    private float thumbX, thumbY;
    // 进度条左边X坐标
    private float trackLeft;
    // 进度条上边Y坐标
    private float trackTop;
    // 进度条右边X坐标
    private float trackRight;
    // 进度条下边Y坐标
    private float trackBottom;
    // 进度条宽度
    private float trackWidth;
    // 进度条矩形
    private RectF trackRect;
    // 进度条画笔
    private Paint trackPaint;
    // 滑块画笔
    private Paint thumbPaint;
    private LinearGradient trackShader;
    // 气泡半径
    private int bubbleRadius;
    // 气泡窗口X坐标
    private float bubbleX, bubbleBaseX;
    // 气泡窗口Y坐标
    private float bubbleY;
    // 渐变色数组
    private int[] gradientColors = new int[3];
    // 滑块颜色
    private int thumbColor;
    // 气泡背景色
    private int bubbleColor;
    // 气泡字体颜色
    private int bubbleTextColor;
    /**
     * Appended to the bubble's number, e.g. 42 with a unit of "%" shows as "42%".
     */
    private String unitText = "";
    // 气泡窗口及其WindowManager
    private BubblePopup bubbleView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams bubbleLayoutParams;
    // 是否不显示气泡窗口
    private boolean hintBubble;
    // 是否画圆角
    private boolean barRoundDraw;
    // 是否总是显示气泡
    private boolean alwaysShow = false;
    // 是否正在拖动滑块
    private boolean dragging;
    // 监听进度的变化
    private OnBubbleChangeListener listener;
    // view在屏幕上的位置
    private int[] location = new int[2];

    public BubbleBar(Context context) {
        this(context, null);
    }

    public BubbleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer is used so the shadow layer set on the thumb paint is rendered.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleBar);
        // Limits and progress are read with getInt, so the defaults are a range of 0 to 100
        // starting at 50.
        max = a.getInt(R.styleable.BubbleBar_bbMaxProgress, 100);
        min = a.getInt(R.styleable.BubbleBar_bbMinProgress, 0);
        progress = a.getInt(R.styleable.BubbleBar_bbProgress, 50);
        // The int casts truncate these dimensions to whole pixels before they are stored as
        // floats.
        boxHeight = (int) a.getDimension(R.styleable.BubbleBar_bbBoxHeight, defaultBoxHeight);
        thumbNormalRadius = (int) a.getDimension(R.styleable.BubbleBar_bbThumbNormalRadius, defaultThumbNormalRadius);
        thumbPressRadius = (int) a.getDimension(R.styleable.BubbleBar_bbThumbPressRadius, defaultThumbPressRadius);
        bubbleRadius = a.getDimensionPixelSize(R.styleable.BubbleBar_bbBubbleRadius, defaultBubbleRadius);
        int startColor = a.getColor(R.styleable.BubbleBar_bbStartColor, Color.RED);
        int centerColor = a.getColor(R.styleable.BubbleBar_bbCenterColor, Color.GREEN);
        int endColor = a.getColor(R.styleable.BubbleBar_bbEndColor, Color.BLUE);
        gradientColors[0] = startColor;
        gradientColors[1] = centerColor;
        gradientColors[2] = endColor;
        thumbColor = a.getColor(R.styleable.BubbleBar_bbThumbColor, Color.RED);
        bubbleColor = a.getColor(R.styleable.BubbleBar_bbBubbleColor, Color.RED);
        bubbleTextColor = a.getColor(R.styleable.BubbleBar_bbBubbleTextColor, Color.BLACK);
        hintBubble = a.getBoolean(R.styleable.BubbleBar_bbIsHintBubble, false);
        barRoundDraw = a.getBoolean(R.styleable.BubbleBar_bbIsBarRoundDraw, false);
        alwaysShow = a.getBoolean(R.styleable.BubbleBar_bbIsAlwaysShow, false);
        String t = a.getString(R.styleable.BubbleBar_bbUnitText);
        unitText = TextUtils.isEmpty(t) ? "" : t;
        a.recycle();
        // 限制滑块半径
        normalizeValues();
        // 初始化画笔
        initPaints();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bubble's screen anchor is recomputed on every layout because the bar's screen
        // location can move; it is skipped when the bubble is disabled, since bubbleView is then
        // null.
        if (!hintBubble) updateBubblePosition();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending fade-in is cancelled first so its start callback does not add the bubble
        // window after the bar has left its window; hideBubble then removes any attached bubble.
        if (bubbleView != null) bubbleView.animate().cancel();
        hideBubble();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int defaultWidth = dm.widthPixels;
        // For wrap_content the bar takes the full screen width and a 50dp height, and an
        // UNSPECIFIED height also gets 50dp; otherwise the spec size is used.
        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? defaultWidth : width,
                heightMode == MeasureSpec.EXACTLY ? height : defaultHeight);
        if (hintBubble) return;
        // The popup ignores these specs and measures itself three bubble radii square, so its size
        // is ready when updateBubblePosition reads it.
        bubbleView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //限制滑块触摸时半径
        if (thumbPressRadius * 2 > getMeasuredHeight()) {
            thumbPressRadius = getMeasuredHeight() / 2f;
        }
        //当滑块最小半径比滑块触摸时半径还要大时
        if (thumbNormalRadius > thumbPressRadius) {
            thumbNormalRadius = thumbPressRadius;
        }
        //当进度条高度比滑块直径大时
        if (boxHeight > thumbNormalRadius * 2) {
            boxHeight = thumbNormalRadius * 2 - dpToPx(5);// 进度条高度
        }
        //进度起始位置
        trackLeft = getPaddingLeft() + thumbPressRadius;
        //进度条上边Y坐标
        trackTop = getMeasuredHeight() / 2f - boxHeight / 2;
        //进度终点位置
        trackRight = getMeasuredWidth() - getPaddingRight() - thumbPressRadius;
        //进度条下边Y坐标
        trackBottom = getMeasuredHeight() / 2f + boxHeight / 2;
        trackRect.left = trackLeft;
        trackRect.top = trackTop;
        trackRect.right = trackRight;
        trackRect.bottom = trackBottom;
        //滑块坐标
        trackWidth = trackRight - trackLeft;//进度条宽度
        // For example, min 0, range 100, progress 50 and a 600px track put the thumb 300px right
        // of trackLeft.
        thumbX = trackLeft + (progress - min) / progressRange * trackWidth;
        thumbY = getMeasuredHeight() / 2f;//滑块Y坐标
        // Null positions spread the three colors evenly; the gradient runs diagonally from the
        // track's top-left corner to its bottom-right corner.
        trackShader = new LinearGradient(trackLeft, trackTop, trackRight, trackBottom, gradientColors, null, Shader.TileMode.MIRROR);
        trackPaint.setShader(trackShader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes every event but changes nothing.
        if (!isEnabled()) return true;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press off the thumb leaves dragging false, and the result then comes from
                // super.onTouchEvent; the start callback fires either way.
                dragging = isTouchOnThumb(x, y);
                if (dragging) {
                    // Keeps parent views from taking over the gesture while the thumb is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!hintBubble) showBubble();
                }
                if (listener != null) listener.onStartTrackingTouch(this, progress);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) dragThumb(x, y);
                // The bubble is moved only while its window is attached.
                if (!hintBubble && bubbleView.getParent() != null) updateBubble(event);
                // Fires on every move event, even when the press missed the thumb or the value did
                // not change.
                if (listener != null) listener.onProgressChanged(this, progress);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (hintBubble) {
                    dragging = false;
                    invalidate();
                } else {
                    dragging = false;
                    // With alwaysShow the bubble stays visible after release.
                    if (!alwaysShow) hideBubble();
                    invalidate();
                }
                if (listener != null) listener.onStopTrackingTouch(this, progress);
                break;
        }
        boolean result = dragging;
        // Events are consumed while dragging; the release branch clears dragging first, so up and
        // cancel events fall through to the base View.
        return result || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置滑块位置
        thumbX = trackLeft + (progress - min) / progressRange * trackWidth;
        if (!hintBubble && alwaysShow) {
            // showBubble returns early while the bubble window is attached.
            showBubble();
        }
        //画底部进度条
        if (barRoundDraw) {
            // Corner radii of half the box height give fully rounded ends.
            canvas.drawRoundRect(trackRect, boxHeight / 2, boxHeight / 2, trackPaint);
        } else {
            canvas.drawRect(trackRect, trackPaint);
        }
        //画滑块
        thumbPaint.setColor(thumbColor);
        // The press radius is used only while dragging, the same radius the track inset is based
        // on.
        canvas.drawCircle(thumbX, thumbY, (dragging ? thumbPressRadius : thumbNormalRadius) - 1, thumbPaint);
    }

    /**
     * Does nothing if the popup was never created; removeViewImmediate detaches the window
     * synchronously, so getParent() is null afterwards and showBubble can add it again.
     */
    private void hideBubble() {
        if (bubbleView == null) return;
        bubbleView.setVisibility(View.GONE);
        if (bubbleView.getParent() != null) {
            windowManager.removeViewImmediate(bubbleView);
        }
    }

    private void showBubble() {
        if (bubbleView == null || bubbleView.getParent() != null) return;
        // The window parameters are built once and reused: an application window anchored at the
        // top-left, so x and y are absolute screen offsets, which never takes focus or blocks
        // touches outside itself.
        if (bubbleLayoutParams == null) {
            bubbleLayoutParams = new WindowManager.LayoutParams();
            bubbleLayoutParams.gravity = Gravity.START | Gravity.TOP;
            bubbleLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            bubbleLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            bubbleLayoutParams.format = PixelFormat.TRANSLUCENT;
            bubbleLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            bubbleLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        updateBubblePosition();
        // Adding 0.5 before the int cast rounds a positive coordinate to the nearest pixel, e.g.
        // 120.6 becomes 121.
        bubbleLayoutParams.x = (int) (bubbleX + 0.5f);
        bubbleLayoutParams.y = (int) (bubbleY + 0.5f);
        bubbleView.setAlpha(0f);
        bubbleView.setVisibility(View.VISIBLE);
        bubbleView.animate().alpha(1f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The window is added when the 200ms fade-in starts, so it first appears at alpha
                // 0.
                windowManager.addView(bubbleView, bubbleLayoutParams);
                bubbleView.setText(String.valueOf(getProgressInt()));
            }
        }).start();
    }

    private void updateBubble(MotionEvent event) {
        // Only the horizontal position follows progress; y keeps the value from the last
        // updateBubblePosition. Base 100, track 600 and progress 25 of range 100 give bubbleX 250.
        bubbleX = bubbleBaseX + trackWidth * (progress - min) / progressRange;
        bubbleLayoutParams.x = (int) (bubbleX + 0.5f);
        windowManager.updateViewLayout(bubbleView, bubbleLayoutParams);
        bubbleView.setText(String.valueOf(getProgressInt()));
    }

    private void initPaints() {
        // 进度条画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        // 滑块画笔
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setShadowLayer(1, 1, 1, Color.BLACK);
        //进度条矩形
        trackRect = new RectF();
        // With the bubble disabled neither the popup nor the WindowManager is created, which is
        // why the bubble code checks hintBubble or a null bubbleView.
        if (hintBubble) return;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        bubbleView = new BubblePopup(getContext());
    }

    private void updateBubblePosition() {
        getLocationOnScreen(location);
        // Centers the bubble on trackLeft's screen x: with the view at screen x 0, trackLeft 48
        // and a 120px-wide bubble, the base x is -12.
        bubbleBaseX = location[0] + trackLeft - bubbleView.getMeasuredWidth() / 2f;
        bubbleX = bubbleBaseX + trackWidth * (progress - min) / progressRange;
        // Puts the bubble's bottom edge bubbleGap pixels above the bar's top edge on screen.
        bubbleY = location[1] - bubbleView.getMeasuredHeight();
        bubbleY -= bubbleGap;
    }

    private void dragThumb(float x, float y) {
        // Clamp, then inverse mapping: with trackLeft 48, width 600, range 100 and min 0, a finger
        // at x 348 gives progress 50, and anything left of 48 gives min.
        thumbX = x;
        if (thumbX < trackLeft) {
            thumbX = trackLeft;
        } else if (thumbX > trackRight) {
            thumbX = trackRight;
        }
        progress = (thumbX - trackLeft) / trackWidth * progressRange + min;
    }

    private boolean isTouchOnThumb(float x, float y) {
        // The hit area is the press-radius band around thumbX horizontally and the full padded
        // height vertically: thumbX 300 with radius 24 accepts x from 276 to 324.
        return x > getPaddingLeft()
                && x >= thumbX - thumbPressRadius
                && x <= thumbX + thumbPressRadius
                && y >= getPaddingTop()
                && y <= getMeasuredHeight() - getPaddingBottom();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private void normalizeValues() {
        //当最小值大于最大值时
        if (min >= max) {
            min = 0f;
            max = 100f;
        }
        //当进度大于最大值时
        if (progress > max) {
            progress = max;
        }
        //当进度小于最小值时
        if (progress < min) {
            progress = min;
        }
        //进度条范围
        progressRange = max - min;
        //当滑块最小半径比滑块触摸时半径还要大时
        if (thumbNormalRadius > thumbPressRadius) {
            thumbNormalRadius = thumbPressRadius;
        }
        //当进度条高度不小于滑块直径时
        if (boxHeight >= thumbNormalRadius * 2) {
            boxHeight = thumbNormalRadius * 2 - dpToPx(5);// 进度条高度
        }
    }

    public int getProgressInt() {
        // Rounds half up, e.g. 49.5 shows as 50; the bubble text uses this value.
        return Math.round(progress);
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        invalidate();
    }

    public void setBarRoundDraw(boolean barRoundDraw) {
        this.barRoundDraw = barRoundDraw;
        invalidate();
    }

    public void setBoxHeight(int boxHeight) {
        // The size setters rerun normalizeValues to re-clamp radii and box height, but trackRect
        // and the thumb's y only change at the next onSizeChanged.
        this.boxHeight = boxHeight;
        normalizeValues();
        invalidate();
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    public void setBubbleRadius(int bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
        normalizeValues();
        invalidate();
    }

    public void setBubbleTextColor(int bubbleTextColor) {
        this.bubbleTextColor = bubbleTextColor;
        invalidate();
    }

    public void setHintBubble(boolean hintBubble) {
        this.hintBubble = hintBubble;
        // Turning the bubble on creates the popup lazily and requests a layout so it is measured
        // and positioned before it is shown.
        if (!hintBubble && bubbleView == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            bubbleView = new BubblePopup(getContext());
            requestLayout();
        }
        invalidate();
    }

    public void setMax(float max) {
        // The new limit is normalized at once: an inverted pair resets both ends to 0 and 100, and
        // progress is clamped into the range.
        this.max = max;
        normalizeValues();
        this.requestLayout();
    }

    public void setMin(float min) {
        this.min = min;
        normalizeValues();
        this.requestLayout();
    }

    public void setOnBubblerChangeListener(OnBubbleChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        normalizeValues();
        // The clamped progress also moves an attached bubble; otherwise only the redraw applies.
        if (!hintBubble && bubbleView.getParent() != null) updateBubble(null);
        invalidate();
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
        invalidate();
    }

    public void setThumbNormalRadius(int thumbNormalRadius) {
        this.thumbNormalRadius = thumbNormalRadius;
        normalizeValues();
        invalidate();
    }

    public void setThumbNPressRadius(int thumbPressRadius) {
        this.thumbPressRadius = thumbPressRadius;
        normalizeValues();
        invalidate();
    }

    /**
     * Teardrop bubble showing the progress text; it reads the outer bar's bubbleRadius and colors
     * directly, so changes to them take effect on its next measure or draw.
     */
    private final class BubblePopup extends View {
        private Paint bubblePaint;
        private String text;
        private Rect textBounds;
        private RectF bubbleRect;
        private Path bubblePath;

        public BubblePopup(Context context) {
            this(context, null);
        }

        public BubblePopup(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BubblePopup(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaints();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The view is 3r square, and bubbleRect is the circle of radius r touching the top
            // edge, centered horizontally; r = 40 gives 120x120 with the circle spanning x 20 to
            // 100 and y 0 to 80.
            setMeasuredDimension(bubbleRadius * 3, bubbleRadius * 3);
            bubbleRect.set(
                    getMeasuredWidth() / 2f - bubbleRadius, 0,
                    getMeasuredWidth() / 2f + bubbleRadius, bubbleRadius * 2
            );
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            bubblePath.reset();
            // The path starts at the tip, centered horizontally a third of a radius above the
            // bottom; with r = 40 that is (60, about 106.7).
            float bly = getMeasuredWidth() / 2f;
            float blx = getMeasuredHeight() - bubbleRadius / 3f;
            bubblePath.moveTo(bly, blx);
            // The point at 150° on the circle is x = center - r·√3/2, y = r + r/2 = 1.5r. The 240°
            // arc ends at the mirrored point at 30°, and the two quadratic curves join those
            // points to the tip.
            float bubble_left_x = (float) (getMeasuredWidth() / 2f - bubbleRadius * (Math.sqrt(3) / 2));
            float bubble_left_y = bubbleRadius * 1.5f;
            bubblePath.quadTo(bubble_left_x - dpToPx(2), bubble_left_y - dpToPx(2), bubble_left_x, bubble_left_y);
            bubblePath.arcTo(bubbleRect, 150, 240);
            float bubble_right_x = (float) (getMeasuredWidth() / 2f + bubbleRadius * (Math.sqrt(3) / 2));
            bubblePath.quadTo(bubble_right_x + dpToPx(2), bubble_left_y - dpToPx(2), bly, blx);
            bubblePath.close();
            bubblePaint.setColor(bubbleColor);
            canvas.drawPath(bubblePath, bubblePaint);
            bubblePaint.setTextSize(spToPx(14));
            bubblePaint.setColor(bubbleTextColor);
            bubblePaint.getTextBounds(text, 0, text.length(), textBounds);
            Paint.FontMetrics fontMetrics = bubblePaint.getFontMetrics();
            // This baseline centers the ascent-to-descent box on the circle's center at y = r, and
            // CENTER alignment places the text at the view's mid x.
            float x = bubbleRadius + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
            float y = getMeasuredWidth() / 2f;
            canvas.drawText(text, y, x, bubblePaint);
        }

        void setText(String text) {
            if (text == null || text.equals(this.text)) return;
            // The stored text includes the unit suffix.
            this.text = text + BubbleBar.this.unitText;
            invalidate();
        }

        private void initPaints() {
            bubblePaint = new Paint();
            bubblePaint.setAntiAlias(true);
            bubblePaint.setTextAlign(Paint.Align.CENTER);
            bubbleRect = new RectF();
            textBounds = new Rect();
            bubblePath = new Path();
        }
    }

    /**
     * Receives the unrounded float progress on press, on every move, and on release or cancel.
     */
    public interface OnBubbleChangeListener {

        void onStartTrackingTouch(BubbleBar bubblerBar, float progress);

        void onProgressChanged(BubbleBar bubblerBar, float progress);

        void onStopTrackingTouch(BubbleBar bubblerBar, float progress);
    }
}
