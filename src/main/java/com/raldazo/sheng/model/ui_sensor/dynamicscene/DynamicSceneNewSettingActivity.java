/*
 * Edits a dynamic lighting scene, looked up by the mesh address passed in the intent, in one of
 * two modes: mode 1 (breathing) has only a speed, and mode 2 (loop) has a speed plus a grid of
 * seven colors. In the grid a tap turns a color on or off and a swipe removes it. initData must
 * run first: it loads the scene, clamps the stored mode to 1..2 and the speed to 1..10, and wires
 * the mode switch and both seek bars so they write into the shared scene object. saveScene reads
 * the mode back from the switch, checks the loop colors, sends the scene to the device and closes
 * the screen after two one-second delays.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import base.recycler.BaseRecyclerAdapter;
import base.recycler.RecyclerViewHolder;
import app.util.ToastUtils;

import com.dalvora.widget.s_circleview.CircleColorView;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.ixteren.lib.EasySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 动态场景:呼吸和循环颜色
 */
public class DynamicSceneNewSettingActivity extends BaseSensorActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private ComTitleBar titleBar30;
    public TextView idTvName;
    public EditText idEtName;
    public TouchButton idTbMode;
    public TextView idTvShowInfo;
    public LinearLayout idLlBreathingMode;
    public EasySeekBar idEsbBreathingLum;
    public LinearLayout idLlLoopMode;
    public EasySeekBar idEsbLoopColor;
    public RecyclerView idRcv;
    public Button idBtSave;
    private ColorAdapter colorAdapter;
    /**
     * Set in initData to the scene's own ctrColorIndexs list, so clearing or refilling it changes
     * the scene object directly.
     */
    private List<DynamicScene.ColorBean> colorBeans;
    // 其它参数
    private int sceneMeshAddress;
    private String groupName;
    /**
     * The single scene object that the mode switch, both seek bar listeners and saveScene all read
     * and write.
     */
    private DynamicScene scene;

    //  预设的一些颜色
    public List<Integer> presetColors = new ArrayList<>(Arrays.asList(
            Color.RED,
            0XFFFF7F00,
            Color.YELLOW,
            Color.GREEN,
            Color.BLUE,
            0XFF4B0082,
            0XFF9400D3));

    /**
     * Switch index 0 or 1 becomes ctrMode 1 or 2. Breathing takes its speed from
     * idEsbBreathingLum. Loop takes its speed from idEsbLoopColor and needs at least two enabled
     * colors, or it shows a toast and returns without sending. For example, with red and blue
     * enabled the count is 2 and the save goes on; with only red enabled it stops there.
     */
    public void saveScene() {

        // 模式--
        scene.ctrMode = idTbMode.getChooseIndex() + 1;
        if (scene.ctrMode == 1) {
            scene.ctrSpeed = (int) idEsbBreathingLum.getProgress();
        } else {
            // 循环速度
            scene.ctrSpeed = (int) idEsbLoopColor.getProgress();

            // The whole adapter list is stored, disabled colors included, so the order and the
            // enable flags both go to the scene.
            List<DynamicScene.ColorBean> colorBeans = colorAdapter.getData();
            int count = 0;
            for (int i = 0; i < colorBeans.size(); i++) {
                DynamicScene.ColorBean bean = colorBeans.get(i);
                if (bean.enable) ++count;
            }
            if (count < 2) {
                ToastUtils.show(getString(R.string.ac_controller_new_pleast_select_at_least_2_colors));
                return;
            }

            scene.ctrColorIndexs.clear();
            scene.ctrColorIndexs.addAll(colorBeans);
        }


        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));

        // In breathing mode the color list is sent as it was when loaded, because only the loop
        // branch above rewrites it.
        DeviceCommands.sendDynamicScene(sceneMeshAddress, scene.ctrMode, scene.ctrSpeed, scene.ctrColorIndexs);

        // The success text appears after one second and the screen closes one second after that;
        // neither delay waits for an answer from the device.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);

    }


    /**
     * Called by the save button's click listener that the view binding class sets.
     */
    public void onViewClickedBySave(View view) {
        saveScene();
    }


    /**
     * Confirming the back dialog also saves, so leaving that way runs the same two-color check,
     * and a failed check keeps the screen open.
     */
    @Override
    protected void onBackConfirmed() {
        saveScene();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        // Sets up the layout and title bar, loads the scene, then restores the mode switch, seek
        // bars and color grid from it.
        setContentView(R.layout.activity_sensor_second_page_dynamic_scene_new);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(com.raldazo.sheng.app.ui20.lamptitude.R.color.transparent);

        // 标题栏
        showTitleBar();
        titleBar30 = getTitleBar();
        titleBar30.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar30.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item is handled, and it opens the back dialog instead of finishing
        // right away.
        titleBar30.setOnTitleItemListener((v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });

        setFocusOnTouch(idEtName);
        // 不可编辑
        idEtName.setEnabled(false);

        idTbMode.setItems(getResources().getStringArray(R.array.ac_controller_mode2));

        sceneMeshAddress = getIntent().getIntExtra("DynamicSceneMeshAddress", -1);
        groupName = getIntent().getStringExtra("DynamicSceneGroupName");

        // If no scene is found the screen closes, and the return keeps the rest of setup from
        // using a null scene.
        scene = DynamicScenes.getInstance().getByMeshAddress(sceneMeshAddress);
        if (scene == null) {
            finish();
            return;
        }

        idTvName.setText(scene.name);
        // 名称--不可更改
        idEtName.setText(groupName);
        // Puts the cursor after the last character of the group name.
        idEtName.setSelection(groupName.length());

        // 数据检测
        if (scene.ctrMode < 1 || scene.ctrMode > 2) {
            // Any stored mode other than 1 or 2 falls back to breathing.
            scene.ctrMode = 1;
        }
        // Speed is clamped to 1..10, so 0 becomes 1 and 15 becomes 10.
        if (scene.ctrSpeed < 1) {
            scene.ctrSpeed = 1;
        }
        if (scene.ctrSpeed > 10) {
            scene.ctrSpeed = 10;
        }

        // Shows the panel for the stored mode and sets the switch index to mode minus one.
        if (scene.ctrMode == 2) {
            // 循环颜色
            idLlBreathingMode.setVisibility(View.GONE);
            idLlLoopMode.setVisibility(View.VISIBLE);

            idTbMode.setIndex(1);   // 切换模式
            idEsbLoopColor.setProgress(scene.ctrSpeed);
            // 显示信息
            idTvShowInfo.setText(R.string.ac_controller_new_pleast_select_at_least_2_colors);
        } else {
            // 呼吸颜色
            idLlBreathingMode.setVisibility(View.VISIBLE);
            idLlLoopMode.setVisibility(View.GONE);

            idTbMode.setIndex(0);   // 切换模式
            idEsbBreathingLum.setProgress(scene.ctrSpeed);
            // 显示信息
            idTvShowInfo.setText(R.string.ac_controller_new_loop_speed);
        }

        // Switching modes only swaps the panels and puts the current ctrSpeed on the bar that
        // becomes visible; ctrMode itself changes only in saveScene.
        idTbMode.setOnChooseItemListener((index, text) -> {
            if (index == 0) {
                // 呼吸颜色
                idLlBreathingMode.setVisibility(View.VISIBLE);
                idLlLoopMode.setVisibility(View.GONE);

                idEsbBreathingLum.setProgress(scene.ctrSpeed);
                // 显示信息
                idTvShowInfo.setText(R.string.ac_controller_new_loop_speed);

            } else if (index == 1) {
                // 循环颜色
                idLlBreathingMode.setVisibility(View.GONE);
                idLlLoopMode.setVisibility(View.VISIBLE);

                idEsbLoopColor.setProgress(scene.ctrSpeed);
                // 显示信息
                idTvShowInfo.setText(R.string.ac_controller_new_pleast_select_at_least_2_colors);
            }
        });


        // Both bars write the same ctrSpeed field, so a speed set in one mode carries over after
        // switching to the other.
        idEsbLoopColor.setSeekBarProgressListener(new EasySeekBar.SeekBarProgressListener() {
            @Override
            public void onProgressChanged(EasySeekBar seekBar, float progress) {
                scene.ctrSpeed = (int) progress;
            }

            @Override
            public void onStartTrackingTouch(EasySeekBar seekBar, float progress) {

            }

            @Override
            public void onStopTrackingTouch(EasySeekBar seekBar, float progress) {

            }
        });
        idEsbBreathingLum.setSeekBarProgressListener(new EasySeekBar.SeekBarProgressListener() {
            @Override
            public void onProgressChanged(EasySeekBar seekBar, float progress) {
                scene.ctrSpeed = (int) progress;
            }

            @Override
            public void onStartTrackingTouch(EasySeekBar seekBar, float progress) {

            }

            @Override
            public void onStopTrackingTouch(EasySeekBar seekBar, float progress) {

            }
        });

        //***********************EasySeekBar******************************//

        // 颜色选择
        idRcv.setLayoutManager(new GridLayoutManager(this, 7));

        // Created with no data; setData below supplies the list once it has been checked.
        colorAdapter = new ColorAdapter(this, R.layout.adapter_item_color_controll_gv, null);
        idRcv.setAdapter(colorAdapter);

        colorBeans = scene.ctrColorIndexs;


        // Any list that does not hold exactly seven entries, whether empty or shortened by a
        // swipe, is replaced by the seven presets, with indexes 1..7 and all disabled.
        if (colorBeans.size() != 7) {
            // 维持7种颜色,初始化
            colorBeans.clear();
            for (int i = 0; i < presetColors.size(); i++) {
                DynamicScene.ColorBean bean = new DynamicScene.ColorBean(i + 1,
                        presetColors.get(i), false);
                colorBeans.add(bean);
            }
        }

        // Drag and swipe events reach the adapter through its ItemTouchListener methods.
        DynamicSceneNewSettingActivity.ItemTouchCallback itemTouchCallbac = new DynamicSceneNewSettingActivity.ItemTouchCallback(colorAdapter);

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchCallbac);
        mItemTouchHelper.attachToRecyclerView(idRcv);

        colorAdapter.setData(colorBeans);
        colorAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(View view, int position) {

        // A tap flips the enabled flag of that color, and the whole grid is then redrawn.
        DynamicScene.ColorBean bean = colorAdapter.getItem(position);
        bean.enable = !bean.enable;

        // 刷新
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Draws each color as a circle, marked when enabled, and applies moves and swipes to its
     * backing items list.
     */
    class ColorAdapter extends BaseRecyclerAdapter<DynamicScene.ColorBean> implements DynamicSceneNewSettingActivity.ItemTouchListener {

        protected ColorAdapter(Context context, int itemLayoutId, List<DynamicScene.ColorBean> datas) {
            super(context, itemLayoutId, datas);
        }

        @Override
        public void convert(RecyclerViewHolder holder, DynamicScene.ColorBean data, int position) {

            CircleColorView v = (CircleColorView) holder.getView(R.id.id_v);
            v.setCircleFullColor(data.color);
            v.setIsShowAlpha(true);
            v.setIsShowStroke(false);
            v.setIsChoose(data.enable);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Swaps two adjacent entries each time a drag passes over one, so repeated moves slide
            // an item to its new place.
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the color from the list, which then holds fewer than seven entries.
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 滑动事件的处理
     */
    class ItemTouchCallback extends ItemTouchHelper.Callback {

        public DynamicSceneNewSettingActivity.ItemTouchListener listener;

        public ItemTouchCallback(DynamicSceneNewSettingActivity.ItemTouchListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // Returning true tells ItemTouchHelper that the move was applied.
            return true;
        }

        /** 设置可以拖曳拖动的方向 */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag works to the left and right, and a swipe toward the start or end removes the
            // item.
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            listener.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // With long-press drag off, ItemTouchHelper starts a drag only through an explicit
            // startDrag call, while swipes stay enabled below.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }
    }


    /**
     * Implemented by ColorAdapter to receive the moves and removals that ItemTouchCallback
     * reports.
     */
    public interface ItemTouchListener {


        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }
}
