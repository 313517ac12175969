/*
 * Lets the user choose which room (group) a light sensor controls. initData finds the sensor by
 * the mesh address in the intent, fills a grid with the groups plus a leading "All" cell, and
 * requests the sensor's settings three times after a delay. The SensorNotifier callback registered
 * in onStart writes the reported control address, set lux and clamped user lum into the sensor,
 * then highlights that cell. Taps toggle the selection, a long press opens
 * LightSensorGroupActivity for that group, and save or a confirmed back sends the control address,
 * then closes the screen. In sensor.ctrAddress, -1 means no room and 0xFFFF means all.
 */
package com.raldazo.sheng.model.ui_sensor.lightsensor;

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

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class LightSensorActivity extends BaseSensorActivity {

    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public GridView idGvGroup;
    public Button idBtSave;
    // Intent传入的Mesh地址
    private int lightSensorMeshAddress;
    // 对应的传感器信息
    private LightSensor sensor;
    // 房间的Adapter
    private GroupAdapter groupAdapter;
    // TitleBar
    private ComTitleBar titleBar;

    /**
     * Shows the groups shifted one position right, with a synthetic "All" cell at position 0, and
     * highlights the cell whose address equals selectedMeshAddress.
     */
    class GroupAdapter extends BaseListAdapter<Group> {

        /**
         * -1 is the value the activity uses for "nothing selected".
         */
        private int selectedMeshAddress = -1;

        public GroupAdapter(Context context, int layoutId, List<Group> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(ViewHolder holder, Group group, int position) {
            // Position 0 ignores the group argument and always draws the All cell.
            if (position == 0) {
                // 全部
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(LightSensorActivity.this, "xml_group_on_or_off"));
                // 65535 is 0xFFFF, the address onViewItemClicked stores when All is tapped.
                if (selectedMeshAddress == 65535) {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                // 其他房间
                holder.setText(R.id.id_tv_adapter_com, group.name);
                holder.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(LightSensorActivity.this, group.icon));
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
        }

        @Override
        public int getCount() {
            // One extra cell for All; for example, 3 groups give 4 cells.
            return super.getCount() + 1;
        }

        @Override
        public Group getItem(int position) {
            // Position 0 returns null, so callers must handle it before dereferencing, as both
            // click handlers do; position 2 maps to the group at list index 1.
            if (position == 0) {
                // 全部
                return null;
            } else {
                return super.getItem(position - 1);
            }
        }

        /**
         * 设置选中的Mesh地址
         *
         * @param selectedMeshAddress 选中的Mesh地址
         */
        public void setSelectedMeshAddress(int selectedMeshAddress) {
            this.selectedMeshAddress = selectedMeshAddress;
            // Redraws the grid so the highlight moves to the new address.
            notifyDataSetChanged();
        }

        public int getSelectedMeshAddress() {
            return selectedMeshAddress;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 名字
        if (idTvName != null && sensor != null) {
            idTvName.setText(sensor.name);
        }

        // Registered on each start so this screen shows login and connection progress in its
        // loading dialog while visible.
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
            public void onLightsUpdated() {

            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {

            }
        });

        // Of all these callbacks, only onPowerReceived acts; the rest are left empty.
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onPowerReceived(int ctrAddress, int setLux, int setLum, int sensorMeshAddress) {
                // Runs on the UI thread because it changes the sensor and redraws the adapter.
                runOnUiThread(() -> {
                    int userLum = setLum;
                    // Reports from other sensors are ignored.
                    if (sensorMeshAddress == lightSensorMeshAddress) {
                        sensor.setLux = setLux;
                        // A reported address of 0 is stored as -1 (no room), so saving asks the
                        // user to pick one.
                        sensor.ctrAddress = ctrAddress == 0 ? -1 : ctrAddress;
                        // Clamps to 1..100: 0 becomes 1, 150 becomes 100, and 40 stays 40.
                        userLum = userLum <= 0 ? 1 : userLum >= 100 ? 100 : userLum;
                        sensor.userLum = userLum;

                        // Highlights the reported room, or nothing when the address is -1.
                        groupAdapter.setSelectedMeshAddress(sensor.ctrAddress);
                    }
                });
            }

            @Override
            public void onSceneReceived(int sceneId) {

            }

            @Override
            public void onStatusReceived(int uid, int opCode, int sensorNumber, int state) {

            }

            @Override
            public void onExtendedStatusReceived(int ctrAddress, int lux, int deltaLux, int controlMeshAddress, int allTime, int onTime) {

            }

            @Override
            public void onDynamicSceneReceived(int dynamicId, int duration, int ctrAddress, List<DynamicScene.ColorBean> colors) {

            }

            @Override
            public void onPlaybackStatusReceived(int type, int ctrAddress, boolean hold, int deltaTime, int continueTime, int lux) {

            }

            @Override
            public void onSceneListReceived(int meshAddress, List<Integer> sensitiveKey, int delayTime) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSensorValueReceived(int percent) {

            }

            @Override
            public void onAlertReceived(int uid, int type, int meshAddress, int data) {

            }
        });
    }

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    /**
     * Writes the tapped address into sensor.ctrAddress, then toggles. With group 5 selected,
     * tapping group 5 gives 5 == 5, so the value becomes -1 and the highlight clears; tapping
     * group 7 selects 7.
     */
    public void onViewItemClicked(int position) {
        if (position == 0) {
            // 全部
            sensor.ctrAddress = 0xFFFF;
        } else {
            Group group = groupAdapter.getItem(position);
            sensor.ctrAddress = group.meshAddress;
        }
        // 再次点击已选中的项则取消选中
        if (sensor.ctrAddress == groupAdapter.getSelectedMeshAddress()) {
            sensor.ctrAddress = -1;
        }
        groupAdapter.setSelectedMeshAddress(sensor.ctrAddress);

    }

    // 长按事件打开区域亮度调整界面
    public boolean onViewItemLongClicked(int position) {
        // Long press resolves the address and name of the pressed cell, using 0xFFFF for All.
        int groupMeshAddress;
        String groupName;
        if (position == 0) {
            // 全部
            groupMeshAddress = 0xFFFF;
            groupName = getString(R.string.ac_assessories_all);
        } else {
            Group group = groupAdapter.getItem(position);
            groupMeshAddress = group.meshAddress;
            groupName = group.name;
        }
        DeviceCommands.selectGroup(groupMeshAddress);

        // 跳转
        Intent intent = new Intent(this, LightSensorGroupActivity.class);
        // These keys are read back by LightSensorGroupActivity.initData from the
        // "SensorChoiceInfo" bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("LightSensorMeshAddress", sensor.meshAddress);
        bundle.putInt("GroupMeshAddress", groupMeshAddress);
        bundle.putString("GroupName", groupName);
        intent.putExtra("SensorChoiceInfo", bundle);
        startActivity(intent);
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    public void onViewClickedBySave() {
        saveSettings();
    }

    private void saveSettings() {
        // With no room chosen, a prompt is shown and no command is sent.
        if (sensor.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_lightsensor_please_select_a_room));
            return;
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        // The success message comes after a fixed 1 s, not after a reply, and the screen closes 1
        // s after that.
        DeviceCommands.setLightSensorControlAddress(lightSensorMeshAddress, sensor.ctrAddress);
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    @Override
    protected void onBackConfirmed() {
        saveSettings();
    }

    // 初始化数据
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The layout is set before any view field below is used.
        setContentView(R.layout.activity_sensor_first_page);
        // 背景
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        // TitleBar
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });
        // GridView
        int gridViewWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40F)
                - DisplayUtils.dp2px(this, 34F);
        int numColumns = gridViewWidth / DisplayUtils.dp2px(this, 100F);
        int gvPaddingHor = DisplayUtils.dp2px(this, 20F);
        int gvPaddingVer = DisplayUtils.dp2px(this, 15F);
        idGvGroup.setPadding(gvPaddingHor, gvPaddingVer, gvPaddingHor, gvPaddingVer);
        idGvGroup.setNumColumns(numColumns);
        // Starts empty; groups are loaded only after the sensor is found.
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        // 获取对应的传感器
        lightSensorMeshAddress = getIntent().getIntExtra("LightSensorMeshAddress",
                -1);
        sensor = LightSensors.getInstance().getByMeshAddress(lightSensorMeshAddress);
        if (sensor == null) {
            finish();
            return;
        }

        // Fields inherited from the base class, filled from the sensor found here.
        sensorMeshAddress = lightSensorMeshAddress;
        sensorType = sensor.mode;

        // 设置名字
        idTvName.setText(sensor.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_lightsensor_on);
        // 设置区域
        groupAdapter.setData(Groups.getInstance().get());

        // The loading dialog stays up until the delayed update below.
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // 延时500毫秒发数据
        handler.postDelayed(() -> {
            // 发送获取数据命令3次
            DeviceCommands.readLightSensorSettings(lightSensorMeshAddress);
            DeviceCommands.readLightSensorSettings(lightSensorMeshAddress);
            DeviceCommands.readLightSensorSettings(lightSensorMeshAddress);
            // 2秒后更新
            handler.postDelayed(() -> updateLoading(getString(R.string.
                    loading_ac_assessories_get_data_success)), 2000);
        }, 500);
    }
}
