/*
 * Shows one scene switch and lets the user choose the group it controls, then sends that binding
 * to the device. initData looks up the switch from the intent's mesh address, sizes a grid of
 * groups to the screen, and schedules three read commands. Each onStart registers fresh login and
 * sensor callbacks; the scene-list callback copies the device-reported group and scene indexes
 * into the switch and highlights that group. Tapping a group toggles the selection, and a long
 * press opens SceneSwitchSettingActivity for that group. The save button and back confirmation
 * both run saveScene. Both change paths set sceneSwitch.ctrAddress and the adapter's
 * selectedAddress to the same value, where -1 means no group.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;
import app.util.DisplayUtils;
import app.IconUtils;

import java.util.Calendar;
import java.util.List;

public class SceneSwitchActivity extends BaseSensorActivity {

    /**
     * These public view fields are assigned by SceneSwitchActivity_ViewBinding and cleared by its
     * unbind.
     */
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public GridView idGvGroup;
    public Button idBtSave;

    private ComTitleBar titleBar;
    /**
     * Read from the "SceneSwitchMeshAddress" intent extra, -1 when missing; it is also passed on
     * to SceneSwitchSettingActivity.
     */
    private int meshAddress;
    private SceneSwitch sceneSwitch;
    /**
     * Created in initData before the switch lookup, so it is not null in later callbacks even when
     * the lookup fails.
     */
    private GroupAdapter groupAdapter;

    @Override
    protected void onStart() {
        super.onStart();
        if (idTvName != null && sceneSwitch != null) idTvName.setText(sceneSwitch.name);

        /* Login Event Listener */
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
            public void onDeviceNotified() {

            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onLightsUpdated() {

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
        });

        /* AcSceneSwitch Event Listener */
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onStatusReceived(int mode, int time, int meshAddress, int brightness) {

            }

            @Override
            public void onExtendedStatusReceived(int leftBrightness, int eyeMode, int colorTempLeft, int rightBrightness, int eyeClock, int colorTempRight) {

            }

            @Override
            public void onDynamicSceneReceived(int sceneId, int period, int count, List<DynamicScene.ColorBean> colors) {

            }

            @Override
            public void onPlaybackStatusReceived(int sceneId, int loop, boolean direction, int count, int pos, int status) {

            }

            @Override
            public void onSceneReceived(int sceneCode) {

            }

            @Override
            public void onSceneListReceived(int groupAddress, List<Integer> sceneIndexList, int mode) {
                // The view and model updates are posted to the UI thread because the callback may
                // arrive on another thread.
                runOnUiThread(() -> {
                    // This null check is needed because the callback is registered in onStart even
                    // after a failed lookup has called finish.
                    if (sceneSwitch != null) {
                        // A reported group address of 0 is mapped to -1, the "no group" value. For
                        // example, a reply with 0 highlights no tile, and saveScene then asks the
                        // user to pick a room.
                        sceneSwitch.ctrAddress = (groupAddress == 0) ? -1 : groupAddress;
                        groupAdapter.setSelectedAddress(sceneSwitch.ctrAddress);
                        // The list is replaced in place, with clear then addAll, rather than by
                        // assigning a new list.
                        sceneSwitch.mCtrSceneIndexList.clear();
                        sceneSwitch.mCtrSceneIndexList.addAll(sceneIndexList);
                    }
                });
            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSensorValueReceived(int brightness) {

            }

            @Override
            public void onAlertReceived(int devMax, int devMin, int currentIndex, int result) {

            }

            @Override
            public void onPowerReceived(int voltageMax, int voltageMin, int current, int energy) {

            }
        });
    }

    // 菜单显示
    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    // 保存配置
    public void onViewClickedBySave() {
        saveScene();
    }

    // 列表项选中
    public void onViewItemClicked(int position) {
        // Toggles the selection. The new address is compared with the adapter's old selection,
        // which setSelectedAddress has not yet changed. For example, if group 5 is selected and is
        // tapped again, ctrAddress becomes -1 and no tile is highlighted; tapping group 7 instead
        // selects 7.
        Group group = groupAdapter.getItem(position);
        sceneSwitch.ctrAddress = group.meshAddress;
        if (sceneSwitch.ctrAddress == groupAdapter.getSelectedAddress()) {
            sceneSwitch.ctrAddress = -1;
        }
        groupAdapter.setSelectedAddress(sceneSwitch.ctrAddress);
    }

    // 进入列表项长按
    public boolean onViewItemLongClicked(int position) {
        // Returning true consumes the long press, so the item click, and with it the toggle, does
        // not also fire.
        int groupAddress = groupAdapter.getItem(position).meshAddress;
        /* 进入分组配置场景 */
        Intent intent = new Intent(this, SceneSwitchSettingActivity.class);
        intent.putExtra("SceneSwitchMeshAddress", meshAddress);
        intent.putExtra("GroupMeshAddress", groupAddress);
        startActivity(intent);
        return true;
    }

    // 保存场景
    private void saveScene() {
        // With no group chosen, nothing is sent and the screen stays open. This also applies on
        // back confirmation, so backing out without a selection keeps the user here.
        if (sceneSwitch.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_sceneswitch_please_select_a_room));
            return;
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        // The bind command is sent once. The success text follows after 1000 ms and finish after
        // another 1000 ms, on timers rather than on a device reply.
        DeviceCommands.bindSceneSwitch(meshAddress, sceneSwitch.ctrAddress);
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    // 刷新房间
    public void refreshGroups() {
        // Does nothing until initData has created the adapter.
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the shared group list on every resume, for example after returning from
        // SceneSwitchSettingActivity.
        refreshGroups();
    }

    @Override
    protected void onBackConfirmed() {
        // 退出保存场景
        saveScene();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        /* 标题栏布局 */
        setContentView(R.layout.activity_sensor_first_page);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        /* 标题栏监听 */
        titleBar.setOnTitleItemListener(view -> {
            int id = view.getId();
            if (id == R.id.id_tv_base_titleleft) {
                // Unlike the repeater screen, the back arrow shows a dialog instead of finishing
                // directly.
                showBackErrorDialog();
            }
        });

        /* 网格布局 */
        int spanCount = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40.0F) - DisplayUtils.dp2px(this, 34.0F)) / DisplayUtils.dp2px(this, 100.0F);
        // 20 dp left and right (together the 40 dp subtracted above) and 15 dp top and bottom.
        int paddingHorizontal = DisplayUtils.dp2px(this, 20.0F);
        int paddingVertical = DisplayUtils.dp2px(this, 15.0F);
        idGvGroup.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        idGvGroup.setNumColumns(spanCount);
        // The adapter starts with no data; initData fills it once the switch is found, and
        // onResume refills it.
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        /* 接收数据 */
        meshAddress = getIntent().getIntExtra("SceneSwitchMeshAddress", -1);
        sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
        if (sceneSwitch == null) {
            finish();
            return;
        }
        sensorMeshAddress = meshAddress;
        sensorType = sceneSwitch.mode;

        /* 页面初始化 */
        idTvName.setText(sceneSwitch.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_sceneswitch_on);
        groupAdapter.setData(Groups.getInstance().get());

        /* 读取场景开关数据 */
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // Same read pattern as the repeater screen: after 500 ms the read is sent three times, and
        // the success text appears 2000 ms later regardless of any reply.
        handler.postDelayed(() -> {
            DeviceCommands.readSceneSwitch(meshAddress);
            DeviceCommands.readSceneSwitch(meshAddress);
            DeviceCommands.readSceneSwitch(meshAddress);
            handler.postDelayed(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)), 2000);
        }, 500);
    }

    class GroupAdapter extends BaseListAdapter<Group> {
        /**
         * -1 means no group is highlighted; a tile is highlighted only when its group's mesh
         * address equals this value.
         */
        private int selectedAddress = -1;

        public GroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        protected void convert(ViewHolder holder, Group group, int position) {
            holder.setText(R.id.id_tv_adapter_com, group.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(SceneSwitchActivity.this, group.icon));
            if (group.meshAddress == selectedAddress) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setSelected(R.id.id_iv_adapter_com, true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        @Override
        public Group getItem(int position) {
            return super.getItem(position);
        }

        public void setSelectedAddress(int selectedAddress) {
            this.selectedAddress = selectedAddress;
            // notifyDataSetChanged redraws every tile, which removes the highlight from the
            // previously selected group.
            notifyDataSetChanged();
        }

        public int getSelectedAddress() {
            return this.selectedAddress;
        }
    }

}
