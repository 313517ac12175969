package com.dalvora.widget.s_dropdownrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout of a HeaderLoadingLayout above the view from createRefreshableView. The header
 * sits hidden above the top edge. A downward drag that starts while isReadyForPullDown() pulls it
 * into sight: PULL_TO_REFRESH until it is fully shown, RELEASE_TO_REFRESH beyond that. Releasing
 * in RELEASE_TO_REFRESH holds the header in REFRESHING and tells the OnRefreshListener; releasing
 * earlier hides it again (RESET). onRefreshComplete ends a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Told when a pull is released far enough to refresh.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    // 拉动距离与手指移动距离之比，越小越“重”
    private static final float OFFSET_RADIO = 2.5f;

    private final HeaderLoadingLayout headerLayout;
    private final T refreshableView;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;

    private int headerHeight;
    private float downY, lastY;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerLayout = new HeaderLoadingLayout(context);
        addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        headerLayout.setState(Refreshable.State.RESET);
    }

    /**
     * Creates the view that scrolls under the header; called once from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * true when the refreshable view is scrolled to its top, so a pull may start.
     */
    protected abstract boolean isReadyForPullDown();

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Ends a refresh: the header shows COMPLETE briefly, then hides.
     */
    public void onRefreshComplete() {
        if (headerLayout.getState() != Refreshable.State.REFRESHING) return;
        headerLayout.setState(Refreshable.State.COMPLETE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (headerLayout.getState() == Refreshable.State.COMPLETE) {
                    setHeaderOffset(0);
                    headerLayout.setState(Refreshable.State.RESET);
                }
            }
        }, 500);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header's height is known only after measuring; it is then hidden above the top.
        refreshHeaderHeight();
    }

    private void refreshHeaderHeight() {
        int height = headerLayout.getMeasuredHeight();
        if (height > 0 && height != headerHeight) {
            headerHeight = height;
            setHeaderOffset(headerLayout.getState() == Refreshable.State.REFRESHING ? headerHeight : 0);
        }
    }

    /**
     * Shows the bottom `visible` pixels of the header; 0 hides it above the top edge.
     */
    private void setHeaderOffset(int visible) {
        setPadding(getPaddingLeft(), visible - headerHeight, getPaddingRight(), getPaddingBottom());
    }

    private int getHeaderOffset() {
        return getPaddingTop() + headerHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || headerLayout.getState() == Refreshable.State.REFRESHING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && isReadyForPullDown()) {
                    pulling = true;
                    lastY = ev.getY();
                }
                break;
            default:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || headerLayout.getState() == Refreshable.State.REFRESHING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return isReadyForPullDown();
            case MotionEvent.ACTION_MOVE:
                float delta = (ev.getY() - lastY) / OFFSET_RADIO;
                lastY = ev.getY();
                if (!pulling && ev.getY() - downY > touchSlop && isReadyForPullDown()) {
                    pulling = true;
                }
                if (pulling) {
                    int offset = Math.max(0, (int) (getHeaderOffset() + delta));
                    setHeaderOffset(offset);
                    headerLayout.onPull(headerHeight > 0 ? offset / (float) headerHeight : 0f);
                    headerLayout.setState(headerHeight > 0 && offset > headerHeight
                            ? Refreshable.State.RELEASE_TO_REFRESH
                            : Refreshable.State.PULL_TO_REFRESH);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (headerLayout.getState() == Refreshable.State.RELEASE_TO_REFRESH) {
                        setHeaderOffset(headerHeight);
                        headerLayout.setState(Refreshable.State.REFRESHING);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        setHeaderOffset(0);
                        headerLayout.setState(Refreshable.State.RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
