/*
 * Lets the user pick and order which of a group's scenes a scene-switch panel controls, then sends
 * that choice to the device. initData reads the switch and group mesh addresses from the intent
 * and builds a grid of the group's scenes, with the switch's saved scenes first and checked. It
 * also attaches drag reordering through SceneDragCallback. Clicks toggle entries in checkedMap,
 * which is copied into the adapter after each change, and saving reads the adapter's order and its
 * copy of the map. onStart routes login progress to the loading dialog.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import base.recycler.BaseRecyclerAdapter;
import base.recycler.RecyclerViewHolder;
import app.util.DisplayUtils;
import app.IconUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneSwitchSettingActivity extends BaseSensorActivity implements BaseRecyclerAdapter.OnItemClickListener {
    public RecyclerView idRcv;
    public Button idBtSave;
    private ComTitleBar titleBar;
    private int sceneSwitchMeshAddress;
    private int groupMeshAddress;
    private SceneSwitch sceneSwitch;
    private Group group;
    private SceneChooseAdapter adapter;
    private Map<Integer, Boolean> checkedMap;
    /**
     * Counts the true entries in checkedMap; initData and onItemClick keep it in step, and clicks
     * cap it at five.
     */
    private volatile int checkedCount = 0;
    /**
     * 面板所使用的场景列表
     */
    private List<Scene> sceneList;

    @Override
    protected void onStart() {
        super.onStart();
        // Each login-state callback shows a loading message, while onRetry, onLightsUpdated and
        // onDeviceNotified leave the display as it is.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLightsUpdated() {

            }

            @Override
            public void onDeviceNotified() {

            }
        });
    }

    public void onViewClickedBySave() {
        saveScenes();
    }

    private void saveScenes() {
        // Reads the adapter's copy of the checks and its current list, so the order that is sent
        // is the order the user dragged.
        Map<Integer, Boolean> map = adapter.getCheckedMap();
        List<Scene> sceneList = adapter.getData();
        List<Integer> openScenes = new ArrayList<>();
        // Only checked ids are kept, in display order. For example, with A, B, C displayed and A
        // and C checked, the list sent is [A, C].
        for (int i = 0, size = sceneList.size(); i < size; i++) {
            Scene scene = sceneList.get(i);
            if (map.containsKey(scene.id) && map.get(scene.id)) {
                openScenes.add(scene.id);
            }
        }

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        DeviceCommands.setSceneSwitchScenes(sceneSwitchMeshAddress, openScenes);
        // The two one-second delays show the success message and then close the screen, and
        // nothing here waits for a reply from the device.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> {
                finish();
            }, 1000);
        }, 1000);
    }

    /**
     * Confirming back also saves, so leaving by that path sends the current choice too.
     */
    @Override
    protected void onBackConfirmed() {
        saveScenes();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_scene_switch);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        // 设置标题栏
        showTitleBar();
        titleBar = this.getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener((view) -> {
            switch (view.getId()) {
                case R.id.id_tv_base_titleleft:
                    showBackErrorDialog();
                    break;
            }
        });


        Intent intent = getIntent();
        // A missing extra becomes -1.
        sceneSwitchMeshAddress = intent.getIntExtra("SceneSwitchMeshAddress", -1);
        groupMeshAddress = intent.getIntExtra("GroupMeshAddress", -1);
        sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(sceneSwitchMeshAddress);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        // Stopping here matters because everything below reads sceneSwitch and group.
        if (sceneSwitch == null || group == null) {
            finish();
            return;
        }

        // Fits as many 100dp cells as remain after 40dp and 34dp of margins. With a 1080 px screen
        // and dp2px giving 120, 102 and 300, that is 858/300, which is 2 columns by integer
        // division.
        int columns = (DisplayUtils.getScreenWidth(this)
                - DisplayUtils.dp2px(this, 40) - DisplayUtils.dp2px(this, 34))
                / DisplayUtils.dp2px(this, 100);
        int spacing = DisplayUtils.dp2px(this, 20);
        int lineSpacing = DisplayUtils.dp2px(this, 15);
        idRcv.setPadding(spacing, lineSpacing, spacing, lineSpacing);
        idRcv.setLayoutManager(new GridLayoutManager(this, columns));

        SceneDragCallback callback = new SceneDragCallback(new SceneDragListener() {
            @Override
            public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // Adjacent swaps move the item one step at a time and shift the items in between.
                // Dragging from 1 to 3 swaps (1,2) and then (2,3), so the item lands at 3 and the
                // old items at 2 and 3 move to 1 and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getData(), i, i - 1);
                    }
                }
                // The data is reordered before notifying, so the animation and the list agree.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(idRcv);

        // The adapter starts with no data, and setData below fills it once the order is known.
        idRcv.setAdapter(adapter = new SceneChooseAdapter(this,
                R.layout.adapter_item_com_gv_in_rv, null));

        checkedMap = new HashMap<>();
        sceneList = new ArrayList<>();
        sceneList.clear();
        // 组里的所有的场景都设定为false
        for (int i = 0, size = group.getSceneList().size(); i < size; i++) {
            Scene scene = group.getSceneList().get(i);
            checkedMap.put(scene.id, false);
        }
        // 根据save中的顺序，对list重新进行排序
        for (int i = 0, size = sceneSwitch.mCtrSceneIndexList.size(); i < size; i++) {
            // Saved ids come first, in their saved order, and ids for which the group returns no
            // scene are skipped by the null check.
            int id = sceneSwitch.mCtrSceneIndexList.get(i);
            Scene scene = group.getSceneById(id);
            if (null != scene) {
                sceneList.add(scene);
            }
            // 默认保存中的场景都是选中的
            if (checkedMap.containsKey(id) && !checkedMap.get(id)) {
                checkedMap.put(id, true);
                checkedCount++;
            }
        }
        // 追加其它没有保存在开关中的场景
        for (Scene scene : group.getSceneList()) {
            if (!containsSceneId(sceneList, scene.id)) {
                sceneList.add(scene);
            }
        }

        adapter.setData(sceneList);
        adapter.updateChecked(checkedMap);
        adapter.setOnItemClickListener(this);
    }

    private boolean containsSceneId(List<Scene> sceneList, int sceneId) {
        for (int i = 0, size = sceneList.size(); i < size; i++) {
            Scene scene = sceneList.get(i);
            if (scene.id == sceneId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        Scene scene = adapter.getItem(position);
        // Unboxes the entry that initData seeded for the scenes in the list.
        boolean checked = checkedMap.get(scene.id);
        if (checked) {
            checkedMap.put(scene.id, false);
            checkedCount--;
        } else {
            // With five already checked, a further check is refused with a snackbar and nothing
            // changes.
            if (checkedCount == 5) {
                showSnackbarRes(R.string.snack_ac_sceneswitch_setting_its_too_match_scene);
                return;
            }
            checkedMap.put(scene.id, true);
            checkedCount++;
        }
        // The whole map is copied into the adapter again, which redraws every item.
        adapter.updateChecked(checkedMap);
    }

    /**
     * Shows each scene's name and icon and marks the checked ones. It holds its own map, which is
     * filled only through updateChecked.
     */
    class SceneChooseAdapter extends BaseRecyclerAdapter<Scene> {
        private Map<Integer, Boolean> checkedMap = new HashMap<>();

        protected SceneChooseAdapter(Context context, int layoutResId, List<Scene> data) {
            super(context, layoutResId, data);
        }

        public Map<Integer, Boolean> getCheckedMap() {
            return checkedMap;
        }

        @Override
        public void convert(RecyclerViewHolder holder, Scene scene, int position) {
            holder.setText(R.id.id_tv_adapter_com, scene.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(SceneSwitchSettingActivity.this, scene.icon));
            // Checked items get the pressed text colour, a selected icon and a visible tick view,
            // and unchecked items get the normal colour with the tick gone.
            if (checkedMap.get(scene.id)) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setSelected(R.id.id_iv_adapter_com, true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        public void updateChecked(Map<Integer, Boolean> map) {
            // Clearing before putAll drops ids that are absent from the new map. The caller's map
            // itself is not kept, so later changes to it need another call.
            checkedMap.clear();
            checkedMap.putAll(map);
            notifyDataSetChanged();
        }
    }
}
