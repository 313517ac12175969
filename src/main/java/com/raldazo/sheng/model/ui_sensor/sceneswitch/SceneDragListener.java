package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     desc   : 拖动item的监听接口
 * </pre>
 */
public interface SceneDragListener {
    /**
     * When an item is moved by drag and drop
     *
     * @param recyclerView recycleView
     * @param source       start
     * @param target       end
     */
    boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    /**
     * When an item is swiped
     */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);

}
