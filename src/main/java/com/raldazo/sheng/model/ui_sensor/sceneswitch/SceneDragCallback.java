/*
 * Adapts ItemTouchHelper's drag and swipe callbacks to a SceneDragListener. Moves and swipes are
 * passed on to the listener, while this class decides which directions are allowed from the
 * RecyclerView's layout manager. Long-press dragging and swiping are both turned on by fields that
 * nothing in this class changes.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     desc   : a drag-sort callback for recyclerView
 * </pre>
 */
public class SceneDragCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move and swipe, and must not be null, since onMove and onSwiped call it
     * without a check.
     */
    private SceneDragListener listener;
    private boolean swipeEnabled = true;
    private boolean longPressDragEnabled = true;

    public SceneDragCallback(SceneDragListener listener) {
        this.listener = listener;
    }

    /**
     * The listener's return value tells ItemTouchHelper whether the item really moved to the
     * target's position.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return listener.onItemMove(recyclerView, source, target);
    }

    // movement flags depend on the kind and orientation of the layout manager
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int moveFlags, swipeFlags;
        // The grid test must come before the linear one because GridLayoutManager extends
        // LinearLayoutManager. In the other order a grid would get only two drag directions and
        // swiping would be allowed.
        if (layoutManager instanceof GridLayoutManager) {
            moveFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int orientation = manager.getOrientation();
            // A vertical list drags up and down and swipes sideways, and a horizontal list is the
            // reverse.
            if (orientation == LinearLayoutManager.VERTICAL) {
                moveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                moveFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        } else {
            // Any other layout manager gets no flags, so its items can be neither dragged nor
            // swiped.
            moveFlags = 0;
            swipeFlags = 0;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(moveFlags, swipeFlags);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder, direction);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
}
