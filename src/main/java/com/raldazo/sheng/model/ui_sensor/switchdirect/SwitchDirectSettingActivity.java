/*
 * Lets the user choose which scenes of one group a direct switch controls, and in what order, then
 * sends the chosen ids to the device. initData resolves the switch and the group from the intent.
 * It builds the list with the switch's saved scenes first, in saved order, followed by the group's
 * other scenes. Each scene's checked state goes into checkedMap, with checkedCount as the running
 * total. Taps toggle entries within a per-mode limit, and drag and drop reorders the adapter's
 * list. Saving walks that list, so the ids sent keep the on-screen order.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;
import app.IconUtils;

import base.recycler.BaseRecyclerAdapter;
import base.recycler.RecyclerViewHolder;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.SceneDragCallback;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.SceneDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchDirectSettingActivity extends BaseSensorActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private ComTitleBar titleBar;

    private Group group;
    private SwitchDirect switchDirect;
    public RecyclerView idRcv;
    public Button idBtSave;

    private int meshAddress;//设备地址
    private int groupMeshAddress;//分组地址
    private SceneAdapter adapter;
    /**
     * Maps scene id to its checked flag, with one key for each scene of the group; the adapter
     * holds its own copy, refreshed from this map after every toggle.
     */
    private Map<Integer, Boolean> checkedMap;
    private List<Scene> sceneList;
    /**
     * The number of true entries in checkedMap, updated on every change and compared against the
     * mode limit in onItemClick.
     */
    private volatile int checkedCount = 0;

    /**
     * Confirming the back dialog saves the current selection, the same as the save button does.
     */
    @Override
    protected void onBackConfirmed() {
        saveCheckedScenes();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_scene_switch);
        //设置背景
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        //获取操作
        showTitleBar();
        titleBar = getTitleBar();
        //设置标题栏信息
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        //设置监听
        titleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });

        Intent intent = getIntent();
        meshAddress = intent.getIntExtra("SwitchDirectMeshAddress", -1);
        groupMeshAddress = intent.getIntExtra("GroupMeshAddress", -1);

        switchDirect = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        // Both the switch and the group must resolve; the extras default to -1, and if either
        // lookup fails the screen closes before any view is set up.
        if (switchDirect == null || group == null) {
            finish();
            return;
        }


        int screenWidth = DisplayUtils.getScreenWidth(this);
        int colParentMargin = DisplayUtils.dp2px(this, 40);
        int colMargin = DisplayUtils.dp2px(this, 34);
        int colItem = DisplayUtils.dp2px(this, 100);
        // Same column calculation as the group grid: at a scale of 3 on a 1080 px screen it yields
        // 858 / 300 = 2 columns.
        int columns = (screenWidth - colParentMargin - colMargin) / colItem;

        int padding = DisplayUtils.dp2px(this, 20);
        int vertical = DisplayUtils.dp2px(this, 15);

        idRcv.setPadding(padding, vertical, padding, vertical);
        idRcv.setLayoutManager(new GridLayoutManager(this, columns));

        // Moves the dragged item by swapping neighbours step by step. Moving from 1 to 4 swaps
        // (1,2), (2,3) and (3,4), so the item lands at 4 and the items in between shift up by one.
        // Because the adapter's own list is changed, the saved order follows the drag.
        SceneDragCallback callback = new SceneDragCallback(new SceneDragListener() {
            @Override
            public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

                //得到当拖拽的viewHolder的Position
                int fromPosition = srcHolder.getAdapterPosition();
                //拿到当前拖拽到的item的Position
                int toPosition = targetHolder.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getData(), i, i - 1);
                    }
                }
                //位置移动
                adapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        //将上下拖拽注册到RecyclerView上
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(idRcv);

        // Starts with no data; the merged scene list is set once it has been built below.
        adapter = new SceneAdapter(this, R.layout.adapter_item_com_gv_in_rv, null);
        idRcv.setAdapter(adapter);

        checkedMap = new HashMap<>();
        sceneList = new ArrayList<>();
        sceneList.clear();
        //首次进入--默认全关闭
        for (int i = 0, size = group.getSceneList().size(); i < size; i++) {
            Scene scene = group.getSceneList().get(i);
            checkedMap.put(scene.id, false);
        }
        //开关已保存的数据
        for (int i = 0, size = switchDirect.mCtrSceneIndexList.size(); i < size; i++) {
            // Saved ids that the group does not contain are skipped, both in the list and in the
            // count. The flag check counts a repeated id only once. Example: group scenes 1,2,3,4
            // and saved ids 3,1 give the list 3,1 followed by 2,4, with 3 and 1 checked and
            // checkedCount 2.
            int sceneId = switchDirect.mCtrSceneIndexList.get(i);
            Scene e = group.getSceneById(sceneId);
            if (e != null) {
                sceneList.add(e);
            }
            if (checkedMap.containsKey(sceneId)) {
                if (!checkedMap.get(sceneId)) {
                    checkedMap.put(sceneId, true);
                    checkedCount++;
                }
            }
        }
        //添加新加的未添加的数据
        for (Scene scene : group.getSceneList()) {
            if (!containsScene(sceneList, scene.id)) {
                sceneList.add(scene);
            }
        }
        // setCheckedMap copies the entries, so the adapter does not share the activity's map.
        adapter.setData(sceneList);
        adapter.setCheckedMap(checkedMap);
        adapter.setOnItemClickListener(this);

    }

    /**
     * A linear search by scene id, used to append only the group scenes not yet in the list.
     */
    private boolean containsScene(List<Scene> sceneList, int id) {
        for (int i = 0, size = sceneList.size(); i < size; i++) {
            Scene s = sceneList.get(i);
            if (s.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the checked ids in the adapter's current order, so dragging changes the order that
     * is sent; if nothing is checked, an empty list is sent. Success is shown after 1 s and the
     * screen finishes 1 s later, without waiting for any reply from the device.
     */
    private void saveCheckedScenes() {
        // Reads the adapter's copy, which matches the activity's map because every toggle is
        // pushed to the adapter.
        Map<Integer, Boolean> checkedMap = adapter.getCheckedMap();
        List<Scene> sceneList = adapter.getData();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0, size = sceneList.size(); i < size; i++) {
            Scene s = sceneList.get(i);
            if (checkedMap.containsKey(s.id)) {
                if (checkedMap.get(s.id)) {
                    //需要保存的
                    ids.add(s.id);
                }
            }
        }
        //保存勾选的场景数据
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        DeviceCommands.setSwitchDirectScenes(meshAddress, ids);
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Installs this screen's login callbacks each time it starts, showing connection and login
     * progress in the loading dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //登录的回调
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }
            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }
            @Override
            public void onLightsUpdated() {

            }
            @Override
            public void onDeviceNotified() {

            }
            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }
            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }
            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }
            @Override
            public void onRetry() {

            }
            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }
        });
    }

    public void onViewClickedBySave() {
        saveCheckedScenes();
    }

    /**
     * Unchecking always succeeds. Checking is refused with a snackbar once checkedCount reaches
     * the limit: 7 for mode 53, 8 for modes 56 and 47, and 5 otherwise. For example, in mode 53
     * with 7 scenes checked, tapping an eighth shows the snackbar and changes nothing. The scene's
     * id needs a key in checkedMap, since a missing key throws when the Boolean is unboxed.
     */
    @Override
    public void onItemClick(View view, int p) {
        Scene scene = adapter.getItem(p);
        if (checkedMap.get(scene.id)) {
            checkedMap.put(scene.id, false);
            checkedCount--;
        } else {
            //不同模式可勾选的场景数量上限
            int limit = 5;
            if (switchDirect.mode == 53) {
                limit = 7;
            } else if (switchDirect.mode == 56 ||
                    switchDirect.mode == 47) {
                limit = 8;
            }
            if (checkedCount == limit) {
                showSnackbarRes(R.string.snack_ac_sceneswitch_setting_its_too_match_scene);
                return;
            }
            checkedMap.put(scene.id, true);
            checkedCount++;
        }
        // Pushes the updated flags into the adapter's copy and redraws every cell.
        adapter.setCheckedMap(checkedMap);
    }

    /**
     * Draws each scene as a cell and highlights it when its id is checked in the adapter's own
     * map.
     */
    class SceneAdapter extends BaseRecyclerAdapter<Scene> {
        private Map<Integer, Boolean> checkedMap = new HashMap<>();

        protected SceneAdapter(Context context, int layoutid, List<Scene> list) {
            super(context, layoutid, list);
        }

        public Map<Integer, Boolean> getCheckedMap() {
            return checkedMap;
        }

        @Override
        public void convert(RecyclerViewHolder holder, Scene scene, int position) {
            holder.setText(R.id.id_tv_adapter_com, scene.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(SwitchDirectSettingActivity.this, scene.icon));
            // Requires a key for each scene shown; the map is filled from the activity before any
            // data can be drawn.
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

        /**
         * Copies the entries instead of keeping the caller's map, so later edits to the activity's
         * map appear only after the next call.
         */
        public void setCheckedMap(Map<Integer, Boolean> checkedMap) {
            this.checkedMap.clear();
            this.checkedMap.putAll(checkedMap);
            notifyDataSetChanged();
        }
    }
}
