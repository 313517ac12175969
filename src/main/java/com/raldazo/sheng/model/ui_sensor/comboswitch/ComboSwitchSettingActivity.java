/*
 * Lets the user pick, and drag into order, the scenes that one combo switch triggers, chosen from
 * the scenes of one group, and sends the chosen ids to the device. initData looks up the switch
 * and the group by the mesh addresses in the intent. It then builds a grid that shows the already
 * linked scenes first, checked, and the rest of the group after them, and wires drag-to-reorder
 * and tap-to-toggle. checkedScenes holds the toggles and is copied into the adapter after every
 * change. Saving reads the adapter's list order together with its copy of the flags. While the
 * page is visible, LoginListener events drive the loading dialog.
 */
package com.raldazo.sheng.model.ui_sensor.comboswitch;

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
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.SceneDragCallback;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.SceneDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合开关设置页面：选择并排序组合开关关联的场景。
 */
public class ComboSwitchSettingActivity extends BaseSensorActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private ComTitleBar titleBar25;
    public RecyclerView idRcv;
    public Button idBtSave;
    /**
     * Read from the intent, with -1 stored when the extra is absent; if either lookup with these
     * returns null, initData finishes the page.
     */
    private int comboSwitchMeshAddress, groupMeshAddress;
    private ComboSwitch comboSwitch;
    private Group group;
    private SceneAdapter adapter;
    /**
     * Maps scene id to its checked flag for every scene of the group; this is the activity's copy,
     * which is pushed into the adapter after each change.
     */
    private Map<Integer, Boolean> checkedScenes;
    /**
     * Count of true entries in checkedScenes; once it reaches 5, a tap that would check another
     * scene is refused.
     */
    private volatile int checkedCount = 0;
    /**
     * Display list built in initData: linked scenes in the switch's stored order first, then the
     * group's remaining scenes.
     */
    private List<Scene> scenes;

    /**
     * 保存选择的数据。
     */
    private void saveSelectedScenes() {
        // Walks the adapter's list rather than the map, so ids go out in the dragged order; e.g. a
        // list [C, A, B] with A and C checked sends [C, A].
        Map<Integer, Boolean> checkScenes = adapter.getCheckedStates();
        List<Scene> scenes = adapter.getData();
        List<Integer> checkedSceneIdList = new ArrayList<>();
        for (int i = 0, size = scenes.size(); i < size; i++) {
            Scene scene = scenes.get(i);
            // Ids with no key in the map are skipped, so get() is only unboxed for known scenes.
            if (checkScenes.containsKey(scene.id)) {
                if (checkScenes.get(scene.id)) {
                    checkedSceneIdList.add(scene.id);
                }
            }
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        int dstAdr = comboSwitchMeshAddress;
        // The command is sent without waiting for a reply; the success text and finish follow on
        // fixed 1-second delays, so the page closes about two seconds after saving.
        DeviceCommands.setComboSwitchScenes(dstAdr, checkedSceneIdList);
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> {
                finish();
            }, 1000);
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart so connection and login progress reach this page's loading dialog
        // each time it becomes visible; the error-limit and mesh-offline events show the same
        // failure text.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            // Retries, light updates and device notifications leave this page unchanged.
            @Override
            public void onRetry() {

            }

            @Override
            public void onLightsUpdated() {

            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onDeviceNotified() {
            }
        });
    }

    /**
     * Save-button handler, wired by the view binding class; it and onBackConfirmed both end in
     * saveSelectedScenes, so the selection is sent either way.
     */
    public void onViewClickedBySave() {
        saveSelectedScenes();
    }

    @Override
    protected void onBackConfirmed() {
        saveSelectedScenes();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sensor_second_page_scene_switch);
        super.initData(savedInstanceState);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        // 初始化TitleBar
        showTitleBar();
        titleBar25 = getTitleBar();
        // 设置标题栏左侧图标
        titleBar25.setTitleLeftResource(R.drawable.ic_all_back);
        // 设置标题栏标题颜色
        titleBar25.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // 设置标题栏监听
        titleBar25.setOnTitleItemListener(v -> {
            int vId = v.getId();
            // The title-bar back icon asks for confirmation through showBackErrorDialog instead of
            // closing directly.
            if (vId == R.id.id_tv_base_titleleft) {
                // 左侧按钮
                showBackErrorDialog();
            }
        });
        Intent intent = getIntent();
        comboSwitchMeshAddress = intent.getIntExtra("ComboSwitchMeshAddress", -1);
        groupMeshAddress = intent.getIntExtra("GroupMeshAddress", -1);
        comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(comboSwitchMeshAddress);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        // A failed lookup, including one made with -1 from a missing extra, closes the page; the
        // return keeps the setup below from using a null switch or group.
        if (comboSwitch == null || group == null) {
            finish();
            return;
        }
        int padding = 20;
        int paddingTop = 15;
        int itemHeight = 100;
        int screenWidth = DisplayUtils.getScreenWidth(this);//屏幕宽度
        int contentPadding = DisplayUtils.dp2px(this, 2 * padding);
        int spaceWidth = DisplayUtils.dp2px(this, 34);
        // Columns fit in the width left after padding and a 34dp gap, at 100dp per item,
        // truncated; e.g. a 1080-pixel screen with dp2px scaling by 3 gives (1080 - 120 - 102) /
        // 300 = 2 columns.
        int span_count = (screenWidth - contentPadding - spaceWidth) / DisplayUtils.dp2px(this, itemHeight);
        int mPadding = DisplayUtils.dp2px(this, padding);
        int mPaddingTop = DisplayUtils.dp2px(this, paddingTop);
        idRcv.setPadding(mPadding, mPaddingTop, mPadding, mPaddingTop);
        idRcv.setLayoutManager(new GridLayoutManager(this, span_count));
        //RecyclerView的条目拖拽监听类
        SceneDragCallback mItemDragCallback = new SceneDragCallback(new SceneDragListener() {
            @Override
            public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Adjacent swaps shift every item between the two positions by one, matching
                // notifyItemMoved; e.g. moving 0 to 2 in [A, B, C] gives [B, A, C], then [B, C,
                // A].
                int sIndex = source.getAdapterPosition();
                int tIndex = target.getAdapterPosition();
                if (sIndex < tIndex) {
                    for (int i = sIndex; i < tIndex; i++) {
                        Collections.swap(adapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = sIndex; i > tIndex; i--) {
                        Collections.swap(adapter.getData(), i, i - 1);
                    }
                }
                //当数据交换位置之后通知item更新位置
                adapter.notifyItemMoved(sIndex, tIndex);
                // Returning true tells ItemTouchHelper the move was applied.
                return true;
            }

            // Swipes are not handled; the list is only reordered.
            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        //拖拽监听类
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemDragCallback);
        itemTouchHelper.attachToRecyclerView(idRcv);
        // The adapter starts without data; setData below supplies the list once it has been built.
        adapter = new SceneAdapter(this, R.layout.adapter_item_com_gv_in_rv, null);
        idRcv.setAdapter(adapter);
        checkedScenes = new HashMap<>();
        scenes = new ArrayList<>();
        scenes.clear();
        // 展示顺序：先是开关已关联的场景（默认选中），再是组内其余的场景
        int size = group.getSceneList().size();
        // Every group scene is first marked unchecked, so the map has a key for each scene the
        // grid can show.
        for (int i = 0; i < size; i++) {
            Scene scene = group.getSceneList().get(i);
            checkedScenes.put(scene.id, false);
        }
        int controlSceneSize = comboSwitch.mCtrSceneIndexList.size();
        for (int i = 0; i < controlSceneSize; i++) {
            int sceneId = comboSwitch.mCtrSceneIndexList.get(i);
            // 排除掉组内已不存在的场景
            Scene controlScene = group.getSceneById(sceneId);
            if (controlScene != null) {
                scenes.add(controlScene);
            }
            // 关联了就选中
            if (checkedScenes.containsKey(sceneId)) {
                // Only a false entry is flipped and counted, so an id listed twice by the switch
                // is counted once, and an id missing from the group has no key and is not counted.
                if (!checkedScenes.get(sceneId)) {
                    // 选中
                    checkedScenes.put(sceneId, true);
                    checkedCount++;
                }
            }
        }
        // 现在已经关联的已经加入，则把未加入的加入：按场景ID来判断
        int groupSceneSize = group.getSceneList().size();
        for (int i = 0; i < groupSceneSize; i++) {
            Scene groupScene = group.getSceneList().get(i);
            // Compared by id with the list built so far, so linked scenes are not added a second
            // time.
            if (!containsScene(scenes, groupScene.id)) {
                scenes.add(groupScene);
            }
        }
        adapter.setData(scenes);
        // The adapter keeps its own copy of the flags, so each later toggle has to call
        // setCheckedStates again before it shows.
        adapter.setCheckedStates(checkedScenes);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Linear search by scene id; returns false for an empty list.
     */
    private boolean containsScene(List<Scene> scenes, int sceneId) {
        for (int i = 0, size = scenes.size(); i < size; i++) {
            if (scenes.get(i).id == sceneId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理关于选中的场景
     *
     * @param position The position of the view within the adapter's data set.
     */
    @Override
    public void onItemClick(View view, int position) {
        Scene scene = adapter.getItem(position);
        // Unchecking always succeeds; checking is refused with a snackbar when five are already
        // checked, leaving both the map and the count unchanged.
        if (checkedScenes.get(scene.id)) {
            checkedScenes.put(scene.id, false);
            checkedCount--;
        } else {
            if (checkedCount == 5) {
                // 超出最大数量
                showSnackbarRes(R.string.snack_ac_sceneswitch_setting_its_too_match_scene);
                return;
            }
            checkedScenes.put(scene.id, true);
            checkedCount++;
        }
        // Pushes the whole map into the adapter, which redraws every item.
        adapter.setCheckedStates(checkedScenes);
    }

    /**
     * Grid adapter showing each scene's name and icon; a checked scene gets the pressed text
     * color, a selected icon and a visible check mark.
     */
    class SceneAdapter extends BaseRecyclerAdapter<Scene> {
        /**
         * The adapter's own flags; convert reads them, and saveSelectedScenes reads them back
         * through getCheckedStates.
         */
        private Map<Integer, Boolean> checkedStates = new HashMap<>();

        protected SceneAdapter(Context context, int layoutId, List<Scene> datas) {
            super(context, layoutId, datas);
        }

        public Map<Integer, Boolean> getCheckedStates() {
            return checkedStates;
        }

        @Override
        public void convert(RecyclerViewHolder holder, Scene scene, int position) {
            holder.setText(R.id.id_tv_adapter_com, scene.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(ComboSwitchSettingActivity.this, scene.icon));
            // The Boolean is unboxed directly, so every scene in the data needs an entry here,
            // which initData gives to each group scene.
            if (checkedStates.get(scene.id)) {
                // 选中
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setSelected(R.id.id_iv_adapter_com, true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                // 未选中
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        public void setCheckedStates(Map<Integer, Boolean> checkedStates) {
            // Clears and refills instead of keeping the caller's map, so later edits to the
            // activity's map stay invisible until this is called again.
            this.checkedStates.clear();
            this.checkedStates.putAll(checkedStates);
            notifyDataSetChanged();
        }
    }

}
