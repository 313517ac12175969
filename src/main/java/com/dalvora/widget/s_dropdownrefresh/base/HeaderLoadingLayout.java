/*
 * Builds a pull-to-refresh header from an inflated layout and swaps its arrow, spinner, completion
 * image and label as the refresh state changes. The base constructor inflates and attaches the
 * layout, then initViews finds the child views and prepares three rotation animations. The base
 * class's setState then drives the per-state hooks. The color and image setters call the base
 * version and then apply the value to the matching child view.
 */
package com.dalvora.widget.s_dropdownrefresh.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvora.widget.R;

public class HeaderLoadingLayout extends LoadingLayout {
    
    private RelativeLayout mHeaderContent;
    private ImageView mArrowView;
    private ImageView mRotationView;
    private ImageView mCompleteView;
    private TextView mTextView;
    private Animation mFlipUpAnimation, mFlipDownAnimation;
    private RotateAnimation mRotatingAnimation;

    public HeaderLoadingLayout(Context context) {
        this(context, null);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run after super, because the base constructor is what inflates and adds the header
        // layout, so findViewById finds nothing before it returns.
        initViews(context);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // Called from the base constructor before this class's fields are set, so it uses only the
        // passed context; the base class supplies the layout params when it adds the view.
        return LayoutInflater.from(context).inflate(R.layout.base_refresh_header_layout, null);
    }

    private void initViews(Context context) {
        mHeaderContent = (RelativeLayout) findViewById(R.id.id_rl_header_content);
        mArrowView = (ImageView) findViewById(R.id.id_header_arrow);
        mRotationView = (ImageView) findViewById(R.id.id_header_rotation);
        mCompleteView = (ImageView) findViewById(R.id.id_header_complete);
        mTextView = (TextView) findViewById(R.id.id_header_text);

        // Both flips pivot on the arrow's center and take 150 ms; fill-after keeps the arrow at
        // -180 degrees after the up flip, and the down flip starts from there back to 0.
        mFlipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipUpAnimation.setDuration(150);
        mFlipUpAnimation.setFillAfter(true);
        
        mFlipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipDownAnimation.setDuration(150);
        mFlipDownAnimation.setFillAfter(true);

        // Linear interpolation gives a steady one turn per 300 ms, repeated until onComplete or
        // onReset clears it.
        mRotatingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mRotatingAnimation.setInterpolator(lin);
        mRotatingAnimation.setDuration(300);
        mRotatingAnimation.setRepeatCount(Animation.INFINITE);
        mRotatingAnimation.setFillAfter(true);
    }

    @Override
    protected void onStateChanged(Refreshable.State state, Refreshable.State oldState) {
        // Shown before every dispatch; onRefreshing and onComplete hide it again, so it stays
        // visible only for pull, release and reset.
        mArrowView.setVisibility(View.VISIBLE);
        super.onStateChanged(state, oldState);
    }
    
    @Override
    protected void onPullToRefresh() {
        // setState stores the old state before dispatching, so this reads it; flipping back only
        // after RELEASE_TO_REFRESH avoids turning an arrow already at 0 degrees, e.g. on the first
        // pull from RESET.
        if (getPreState() == Refreshable.State.RELEASE_TO_REFRESH) {
            mArrowView.clearAnimation();
            mArrowView.startAnimation(mFlipDownAnimation);
        }
        mRotationView.setVisibility(View.INVISIBLE);
        mCompleteView.setVisibility(View.INVISIBLE);
        mTextView.setText(R.string.refresh_pull_to_refresh);
    }

    @Override
    protected void onRefreshing() {
        mArrowView.clearAnimation();
        mArrowView.setVisibility(View.INVISIBLE);
        mRotationView.setVisibility(View.VISIBLE);
        mRotationView.startAnimation(mRotatingAnimation);
        mTextView.setText(R.string.refresh_refreshing);
    }

    @Override
    protected void onReleaseToRefresh() {
        mCompleteView.setVisibility(View.INVISIBLE);
        mArrowView.clearAnimation();
        mArrowView.startAnimation(mFlipUpAnimation);
        mTextView.setText(R.string.refresh_release_to_refresh);
    }

    @Override
    protected void onComplete() {
        mArrowView.clearAnimation();
        mRotationView.clearAnimation();
        mArrowView.setVisibility(View.INVISIBLE);
        mRotationView.setVisibility(View.INVISIBLE);
        mCompleteView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.refresh_refresh_success);
    }

    @Override
    protected void onReset() {
        mCompleteView.setVisibility(View.INVISIBLE);
        mRotationView.setVisibility(View.INVISIBLE);
        // Dropping the kept flip returns the arrow to 0 degrees, and the spinner stops even if the
        // refresh never completed.
        mArrowView.clearAnimation();
        mRotationView.clearAnimation();
        mTextView.setText(R.string.refresh_pull_to_refresh);
    }

    @Override
    public int getContentSize() {
        // getHeight is 0 until the header is laid out. Without the content view the result is 60
        // dp in pixels, truncated: at density 1.5 that is 90.
        if (null != mHeaderContent) {
            return mHeaderContent.getHeight();
        }
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    public void setHeaderBackgroupColorByColor(int color) {
        // Each setter applies the value to its child only when the id lookup found that child.
        super.setHeaderBackgroupColorByColor(color);
        if (null != mHeaderContent) {
            mHeaderContent.setBackgroundColor(color);
        }
    }
    
    @Override
    public void setHeaderBackgroupColorByResource(int resId) {
        super.setHeaderBackgroupColorByResource(resId);
        if (null != mHeaderContent) {
            mHeaderContent.setBackgroundResource(resId);
        }
    }

    @Override
    public void setHeaderTextColorByResource(int resId) {
        super.setHeaderTextColorByResource(resId);
        if (null != mTextView) {
            mTextView.setTextColor(getResources().getColor(resId));
        }
    }
    
    @Override
    public void setHeaderTextColorByColor(int color) {
        super.setHeaderTextColorByColor(color);
        if (null != mTextView) {
            mTextView.setTextColor(color);
        }
    }

    @Override
    public void setLoadingResource(int resId) {
        super.setLoadingResource(resId);
        if (null != mRotationView) {
            mRotationView.setImageResource(resId);
        }
    }
    
    @Override
    public void setLoadingDrawable(Drawable drawable) {
        super.setLoadingDrawable(drawable);
        if (null != mRotationView) {
            mRotationView.setImageDrawable(drawable);
        }
    }
    
    @Override
    public void setCompleteResource(int resId) {
        super.setCompleteResource(resId);
        if (null != mCompleteView) {
            mCompleteView.setImageResource(resId);
        }
    }
}
