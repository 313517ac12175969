package com.dalvora.widget.s_dropdownrefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.GridView;

import com.dalvora.widget.s_dropdownrefresh.base.PullToRefreshBase;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    private GridView gridView;
    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attr) {
        gridView = new GridView(context);
        return gridView;
    }

    /**
     * Ready when there is no adapter or it is empty, or when the first item is shown and the first
     * attached child's top is at or below the grid's top edge (getTop() >= 0).
     */
    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = gridView.getAdapter();
        if ((null == adapter) || adapter.isEmpty()) {
            return true;
        }

        int mFirstItemVisibleY = 0;
        // With no attached children the offset stays 0, which counts as ready.
        if (gridView.getChildCount() > 0) {
            mFirstItemVisibleY = gridView.getChildAt(0).getTop();
        }

        if (gridView.getFirstVisiblePosition() == 0 && mFirstItemVisibleY >= 0) {
            return true;
        }
        return false;
    }
}
