/*
 * Configures a combo switch device. The user chooses which group it controls, and whether it runs
 * in group mode or scene mode, set by a two-item toggle. initData looks the device up by the
 * intent's mesh address, fills the group grid and sends status requests. onStart registers a login
 * callback that mirrors connection progress into the loading dialog. It also registers a sensor
 * callback whose scene-list reply loads the current control address, scene indexes and mode. Save,
 * also run on a confirmed back, sends the mode and then the control address. In scene mode a long
 * press on a group opens ComboSwitchSettingActivity for that group.
 */
package com.raldazo.sheng.model.ui_sensor.comboswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.IconUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import java.util.Calendar;
import java.util.List;

/**
 * 组合开关
 */
public class ComboSwitchActivity extends BaseSensorActivity {

    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public TouchButton idTbChoose;
    public GridView idGvGroup;
    public Button idBtSave;

    private ComTitleBar titleBar24;
    /**
     * Also holds the highlighted selection; it must stay in step with comboSwitch.ctrAddress,
     * which every writer below does by calling setSelectedMeshAddress.
     */
    private GroupAdapter groupAdapter;

    /**
     * Null if the intent's address is unknown; initData then finishes the screen.
     */
    private ComboSwitch comboSwitch;

    /**
     * Taken from the intent with -1 as the default; used for every command and passed on to the
     * settings screen.
     */
    private int meshAddress;
    /**
     * True only in scene mode (toggle index 1); it gates the long press that opens per-group
     * settings.
     */
    public boolean settingEnabled = false;

    private void saveData() {
        // -1 means no group is chosen: a prompt is shown and nothing is sent.
        if (comboSwitch.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_switchcombo_please_select_a_room));
            return;
        }

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));

        // Index 0 selects group mode; any other index selects scene mode. The mode command is sent
        // before the control address.
        if (idTbChoose.getChooseIndex() == 0) {
            DeviceCommands.setComboSwitchGroupMode(meshAddress);
        } else {
            DeviceCommands.setComboSwitchSceneMode(meshAddress);
        }

        DeviceCommands.setComboSwitchCtrAddress(meshAddress, comboSwitch.ctrAddress);

        // Success and finishing follow fixed 1 s timers, not a device reply.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    public void refreshGroups() {

        // Does nothing until initData has created the adapter.
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads groups whenever the screen resumes, including on return from
        // ComboSwitchSettingActivity.
        refreshGroups();
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Guarded because initData may have finished early with no device, leaving comboSwitch
        // null.
        if (idTvName != null && comboSwitch != null) {
            idTvName.setText(comboSwitch.name);
        }

        // 登录回调
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onLightsUpdated() {

            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            // Both offline and error-limit events show the same login-failure message.
            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onRetry() {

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


        //  传感器回调
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onStatusReceived(int meshAddr, int red, int green, int blue) {

            }

            //  传感器 Extended状态 回调
            @Override
            public void onExtendedStatusReceived(int meshAddr, int onOff, int lightness, int temperature, int ctrAddr, int trigCtrTime) {

            }

            @Override
            public void onDynamicSceneReceived(int meshAddr, int totalStep, int curStep, List<DynamicScene.ColorBean> colorList) {

            }

            @Override
            public void onSceneReceived(int scene) {

            }

            @Override
            public void onSceneListReceived(int meshAddr, List<Integer> recallSceneIndexList, int scene) {
                // Posted to the UI thread because the adapter, the toggle and the field it drives
                // are all changed.
                ComboSwitchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (comboSwitch != null) {
                            // The meshAddr argument becomes the control address, and 0 maps to -1
                            // (nothing chosen).
                            comboSwitch.ctrAddress = meshAddr == 0 ? -1 : meshAddr;
                            groupAdapter.setSelectedMeshAddress(comboSwitch.ctrAddress);

                            // Clearing first makes the reported list replace the stored one
                            // instead of appending to it.
                            comboSwitch.mCtrSceneIndexList.clear();
                            comboSwitch.mCtrSceneIndexList.addAll(recallSceneIndexList);
                            // 0x02 switches to scene mode (index 1, long press on) and 0x01 to
                            // group mode (index 0, long press off). Any other value leaves the
                            // mode as it was.
                            switch (scene) {
                                case 0x02:
                                    settingEnabled = true;
                                    idTbChoose.setIndex(1);
                                    if (groupAdapter != null) {
                                        groupAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 0x01:
                                    settingEnabled = false;
                                    idTbChoose.setIndex(0);
                                    if (groupAdapter != null) {
                                        groupAdapter.notifyDataSetChanged();
                                    }

                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onPlaybackStatusReceived(int meshAddr, int mode, boolean isPlaying, int trackNumber, int minutes, int seconds) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSensorValueReceived(int value) {

            }

            //  Alert
            @Override
            public void onAlertReceived(int meshAddr, int state, int mode, int data) {

            }

            @Override
            public void onPowerReceived(int meshAddr, int power, int temperature, int time) {

            }
        });
    }

    public void onViewClickedByMenu() {

        showSettingsMenu();
    }

    public void onViewClickedBySave() {
        saveData();
    }

    /**
     * Every position maps to that group's mesh address, with no special first item. Clicking the
     * group already selected clears it: choosing 0x8004 twice leaves -1.
     */
    public void onViewItemClicked(int position) {

        Group group = groupAdapter.getItem(position);
        comboSwitch.ctrAddress = group.meshAddress;

        if (comboSwitch.ctrAddress == groupAdapter.getSelectedMeshAddress()) {
            comboSwitch.ctrAddress = -1;
        }

        groupAdapter.setSelectedMeshAddress(comboSwitch.ctrAddress);
    }

    /**
     * Returns true on both paths, so the long press is consumed even in group mode, where nothing
     * opens.
     */
    public boolean onViewItemLongClicked(int position) {
        if (!settingEnabled) {
            return true;
        }

        int groupAddress = groupAdapter.getItem(position).meshAddress;

        Intent intent = new Intent(this, ComboSwitchSettingActivity.class);
        // The settings screen receives the device and group addresses under these two extra keys.
        intent.putExtra("ComboSwitchMeshAddress", meshAddress);
        intent.putExtra("GroupMeshAddress", groupAddress);

        startActivity(intent);

        return true;
    }

    /**
     * A confirmed back goes through the same save path. With nothing chosen it shows the prompt
     * instead of leaving.
     */
    @Override
    protected void onBackConfirmed() {
        saveData();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentView(R.layout.activity_sensor_first_page_combo_switch);

        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        showTitleBar();

        titleBar24 = getTitleBar();
        titleBar24.setTitleLeftResource(R.drawable.ic_all_back);

        titleBar24.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        titleBar24.setOnTitleItemListener(view -> {
            switch (view.getId()) {

                case R.id.id_tv_base_titleleft:

                    showBackErrorDialog();
                    break;
            }
        });

        //  设置 项 点击
        idTbChoose.setItems(getResources().getStringArray(R.array.switch_mode));
        // Index 0 turns long press off and 1 turns it on; other values keep the flag. The grid is
        // redrawn either way.
        idTbChoose.setOnChooseItemListener((index, text) -> {

            if (index == 0) {
                settingEnabled = false;
            } else if (index == 1) {
                settingEnabled = true;
            }

            if (groupAdapter != null) {
                groupAdapter.notifyDataSetChanged();
            }

        });


        // 根据屏幕宽度计算每行的列数
        int gvNumColumns = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 20 * 2) - DisplayUtils.dp2px(this, 17 * 2)) / DisplayUtils.dp2px(this, 100);

        int gvPaddingHor = DisplayUtils.dp2px(this, 20);
        int gvPaddingVer = DisplayUtils.dp2px(this, 15);
        idGvGroup.setPadding(gvPaddingHor, gvPaddingVer, gvPaddingHor, gvPaddingVer);

        // Same column formula as the width calculation above: 1080 px at 3 px/dp gives (1080 − 120
        // − 102) / 300 = 2 columns.
        idGvGroup.setNumColumns(gvNumColumns);

        groupAdapter = new GroupAdapter(ComboSwitchActivity.this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        // Filled straight away, before the device lookup, so the grid has data even before any
        // status reply.
        groupAdapter.setData(Groups.getInstance().get());

        //  获取传参数

        meshAddress = getIntent().getIntExtra("ComboSwitchMeshAddress", -1);
        // A missing extra gives -1 and no match, which finishes the screen; the return stops the
        // rest of initData.
        comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);

        if (comboSwitch == null) {
            finish();
            return;
        }

        // Base-class fields that tell BaseSensorActivity which device and mode this screen serves.
        sensorMeshAddress = meshAddress;
        sensorType = comboSwitch.mode;

        // 设置设备名
        idTvName.setText(comboSwitch.name);

        // 设置ICON
        idIvIcon.setImageResource(R.drawable.ic_accessories_comboswitch_on);

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the same status request is sent three times; the success text follows on a
        // fixed 2 s timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 请求数据
                DeviceCommands.requestComboSwitchStatus(meshAddress);
                DeviceCommands.requestComboSwitchStatus(meshAddress);
                DeviceCommands.requestComboSwitchStatus(meshAddress);

                handler.postDelayed(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)), 2 * 1000);
            }
        }, 500);

    }


    /**
     * Grid adapter that highlights the one group whose mesh address equals selectedMeshAddress.
     */
    class GroupAdapter extends BaseListAdapter<Group>{

        /**
         * -1 matches no group, so nothing is highlighted.
         */
        private int selectedMeshAddress = -1;

        public GroupAdapter(Context context, int layoutId, List<Group> alarmList) {
            super(context, layoutId, alarmList);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        protected void convert(ViewHolder holder, Group group, int position) {

            holder.setText(R.id.id_tv_adapter_com, group.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(ComboSwitchActivity.this, group.icon));


            // Both branches set text color, selected state and check-mark visibility. A reused row
            // view therefore never keeps an earlier highlight.
            if (group.meshAddress == selectedMeshAddress) {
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
            // Narrows the base result to Group so callers can read meshAddress without casting.
            return (Group) super.getItem(position);

        }


        /**
         * Redraws the grid at once so the highlight follows the new value.
         */
        public void setSelectedMeshAddress(int selectedMeshAddress) {
            this.selectedMeshAddress = selectedMeshAddress;

            notifyDataSetChanged();
        }

        public int getSelectedMeshAddress() {
            return selectedMeshAddress;

        }

    }

}
