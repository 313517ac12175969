/*
 * Base class for refresh headers that keeps a current and a previous state and turns each state
 * change into one per-state hook call. It also hosts a single loading view that a subclass
 * supplies. Construction calls createLoadingView and attaches its result, so a subclass gets its
 * view before its own constructor body runs. Here the label, image and color setters and the hooks
 * do nothing; subclasses override the ones they need.
 */
package com.dalvora.widget.s_dropdownrefresh.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class LoadingLayout extends FrameLayout implements Refreshable {

    private View loadingView;
    /**
     * Both start at NONE, which has no hook, so nothing is dispatched until setState receives a
     * different state.
     */
    private Refreshable.State preState = Refreshable.State.NONE;
    private Refreshable.State state = Refreshable.State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoadingView(context, attrs);
    }

    public Refreshable.State getPreState() {
        return preState;
    }

    public Refreshable.State getState() {
        return this.state;
    }

    /**
     * Override this method to implement on create loading view
     *
     * @return loading view
     */
    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    public abstract int getContentSize();

    /**
     * set state of this loading layout
     */
    public void setState(Refreshable.State state) {
        // Setting the same state again is ignored, so hooks fire only on real transitions.
        // preState is updated before dispatch so hooks can read it: RELEASE_TO_REFRESH then
        // PULL_TO_REFRESH leaves preState as RELEASE_TO_REFRESH.
        if (this.state != state) {
            preState = this.state;
            this.state = state;
            onStateChanged(this.state, preState);
        }
    }

    public void onPull(float scaleOfLayout) {}

    public void setPullLabel(CharSequence pullLabel) {}

    public void setPullSuccess(CharSequence successLabel) {}

    public void setRefreshingLabel(CharSequence refreshingLabel) {}

    public void setReleaseLabel(CharSequence releaseLabel) {}

    public void setPullLabel(int resId) {}

    public void setPullSuccess(int resId) {}

    public void setRefreshingLabel(int resId) {}

    public void setReleaseLabel(int resId) {}

    public void setLoadingResource(int hintResId) {}

    public void setLoadingDrawable(Drawable imageDrawable) {}

    public void setCompleteResource(int hintResId) {}

    public void setHeaderBackgroupColorByResource(int hintResId) {}

    public void setHeaderBackgroupColorByColor(int color) {}

    public void setHeaderTextColorByResource(int hintResId) {}

    public void setHeaderTextColorByColor(int color) {}

    /**
     * on state changed when state of this loading layout be update
     */
    protected void onStateChanged(Refreshable.State state, Refreshable.State preState) {
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case COMPLETE:
                onComplete();
                break;
            default:
                break;
        }
    }

    protected void onReset() {}

    protected void onPullToRefresh() {}

    protected void onReleaseToRefresh() {}

    protected void onRefreshing() {}

    protected void onComplete() {}

    private void initLoadingView(Context context, AttributeSet attrs) {
        // Runs inside the constructor, before subclass field initializers, so an override must not
        // rely on its own instance fields; a null result is rejected with a NullPointerException.
        loadingView = createLoadingView(context, attrs);
        if (loadingView == null) {
            throw new NullPointerException("Loading View can not be null");
        }

        // The view spans the full width and takes its own height.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(loadingView, lp);
    }
}
