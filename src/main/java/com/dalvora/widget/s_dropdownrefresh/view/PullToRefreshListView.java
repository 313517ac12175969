package com.dalvora.widget.s_dropdownrefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ListView;

import com.dalvora.widget.s_dropdownrefresh.base.PullToRefreshBase;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ListView listView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected ListView createRefreshableView(Context context, AttributeSet attr) {
        listView = new ListView(context);
        return listView;
    }

    /**
     * Ready when there is no adapter or it is empty, or when the first row is shown and the first
     * attached child's top is at or below the list's top edge (getTop() >= 0).
     */
    @Override protected boolean isReadyForPullDown() {
        Adapter adapter = listView.getAdapter();
        if ((null == adapter) || adapter.isEmpty()) {
            return true;
        }

        int mFirstItemVisibleY = 0;
        // With no attached children the offset stays 0, which counts as ready.
        if (listView.getChildCount() > 0) {
            mFirstItemVisibleY = listView.getChildAt(0).getTop();
        }

        if (listView.getFirstVisiblePosition() == 0 && mFirstItemVisibleY >= 0) {
            return true;
        }
        return false;
    }
}
