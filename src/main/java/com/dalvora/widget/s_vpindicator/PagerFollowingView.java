package com.dalvora.widget.s_vpindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A view that follows a ViewPager: it keeps the current page, the scroll offset towards the next
 * page and the scroll state, and redraws when they change.
 */
abstract class PagerFollowingView extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    ViewPager viewPager;
    int currentPage;
    float pageOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    PagerFollowingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Follows the pager; the listeners on a pager set before are removed, so a second call does
     * not leave two sets of callbacks.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(this);
            currentPage = pager.getCurrentItem();
        } else {
            currentPage = 0;
        }
        pageOffset = 0;
        onPagesChanged();
        invalidate();
    }

    /**
     * Called when the pager or its adapter is replaced, before the redraw; a view whose size
     * depends on the page count asks for a new layout here.
     */
    void onPagesChanged() {
    }

    int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) return 0;
        return viewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager is idle no scroll callbacks follow, so the indicator moves here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        currentPage = pager.getCurrentItem();
        pageOffset = 0;
        onPagesChanged();
        invalidate();
    }
}
