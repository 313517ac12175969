/*
 * A ListView that lets the user scroll past either end by a fixed distance scaled to screen
 * density, instead of using the limits the framework passes in.
 */
package com.dalvora.widget.s_comview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

public class FlexibleListView extends ListView {
    private static final int BASE_OVER_SCROLL_DISTANCE = 100;
    private Context context;
    /**
     * Static, so every instance shares it, and it holds the value computed by whichever instance
     * was constructed most recently.
     */
    private static int overScrollDistance = BASE_OVER_SCROLL_DISTANCE;

    public FlexibleListView(Context context) {
        this(context,null);
    }

    public FlexibleListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FlexibleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        scaleByDensity();
    }

    private void scaleByDensity() {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts the 100 dp base to pixels, e.g. density 2.0 gives 200 px; the cast drops any
        // fraction.
        overScrollDistance = (int) (BASE_OVER_SCROLL_DISTANCE * metrics.density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Both axes get overScrollDistance as their maximum, whatever limits the caller passed.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                overScrollDistance, overScrollDistance, isTouchEvent);
    }
}
