/*
 * Shows which group a dynamic scene device is bound to, lets the user change that binding, and
 * opens a per-group settings screen on long press. initData resolves the scene from the intent's
 * mesh address, fills the group grid, and sends status queries after a short delay. The
 * SensorNotifier callback registered in onStart writes the device's reply into the shared scene
 * object and the adapter's selection. Taps toggle scene.ctrAddress, and Save or a confirmed back
 * sends that address with bindDynamicSceneGroup. The view fields come from
 * DynamicSceneNewActivity_ViewBinding and must be bound before initData uses them.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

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
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import java.util.Calendar;
import java.util.List;

public class DynamicSceneNewActivity extends BaseSensorActivity {
    private ComTitleBar titleBar;

    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public GridView idGvGroup;
    public Button idBtSave;

    /**
     * Mesh address of the scene device, read from the "DynamicSceneMeshAddress" extra (-1 when
     * absent). It is also passed on to the settings screen.
     */
    private int meshAddress;
    /**
     * Registry scene object, updated both by grid taps and by replies from the device.
     */
    private DynamicScene scene;
    private DynamicSceneNewGroupAdapter groupAdapter;

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    public void onViewClickedBySave() {
        applyGroupBinding();
    }

    /**
     * Toggle selection. The "all" tile at position 0 maps to 65535, and other tiles map to their
     * group's meshAddress. Picking the address that is already selected clears it to -1. For
     * example, with group 7 selected, tapping group 7 gives -1, while tapping "all" gives 65535.
     */
    public void onViewItemClicked(int position) {
        if (position == 0) {
            scene.ctrAddress = 65535;
        } else {
            Group group = groupAdapter.getItem(position);
            scene.ctrAddress = group.meshAddress;
        }
        if (scene.ctrAddress == groupAdapter.getSelectedAddress()) scene.ctrAddress = -1;
        groupAdapter.setSelectedAddress(scene.ctrAddress);
    }

    /**
     * Long press opens the settings screen for one group without changing the saved binding. The
     * group is selected on the device first, and the label defaults to the "all" text for position
     * 0. Returning true consumes the long press, so the item click handler does not also fire.
     */
    public boolean onViewItemLongClicked(int position) {
        String groupName = getString(R.string.ac_assessories_all);
        int nmeshAddress;
        if (position == 0) {
            nmeshAddress = 65535;
        } else {
            Group group = groupAdapter.getItem(position);
            nmeshAddress = group.meshAddress;
            groupName = group.name;
        }
        DeviceCommands.selectGroup(nmeshAddress);
        Intent intent = new Intent(this, DynamicSceneNewSettingActivity.class);
        intent.putExtra("DynamicSceneMeshAddress", meshAddress);
        intent.putExtra("DynamicSceneGroupName", groupName);
        startActivity(intent);
        return true;
    }

    /**
     * Sends only the group binding. The -1 check stops the send and shows the select-a-room prompt
     * instead.
     */
    private void applyGroupBinding() {
        if (scene.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_pir_please_select_a_room));
            return;
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        DeviceCommands.bindDynamicSceneGroup(meshAddress, scene.ctrAddress);

        // Success is shown one second after sending, and the screen closes one second later.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(this::finish, 1000);
        }, 1000);
    }

    @Override
    protected void onBackConfirmed() {
        applyGroupBinding();
    }

    /**
     * Reloads groups every time the screen resumes, so groups changed elsewhere, for example on
     * the settings screen, appear in the grid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshGroups();
    }

    public void refreshGroups() {
        // The null check covers a call made before initData has created the adapter.
        if (groupAdapter != null) groupAdapter.setData(Groups.getInstance().get());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) showBackErrorDialog();
        });

        // Integer column count, (screen width − 74dp) / 100dp. For example, 1440px at 4x density
        // gives (1440 − 296) / 400 = 2.
        int viewWidth = (DisplayUtils.getScreenWidth(this)
                - DisplayUtils.dp2px(this, 40)
                - DisplayUtils.dp2px(this, 34))
                / DisplayUtils.dp2px(this, 100);
        int viewItemWidth = DisplayUtils.dp2px(this, 20);
        int viewItemHeight = DisplayUtils.dp2px(this, 15);
        idGvGroup.setPadding(viewItemWidth, viewItemHeight, viewItemWidth, viewItemHeight);
        idGvGroup.setNumColumns(viewWidth);
        groupAdapter = new DynamicSceneNewGroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        meshAddress = getIntent().getIntExtra("DynamicSceneMeshAddress", -1);
        scene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
        // finish() does not end this method, so the return keeps the lines below from
        // dereferencing a null scene.
        if (scene == null) {
            finish();
            return;
        }
        // Inherited from BaseSensorActivity, these tell the base class which sensor device and
        // type this screen serves.
        sensorMeshAddress = meshAddress;
        sensorType = scene.mode;

        idTvName.setText(scene.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_dynamic_scene_on);

        groupAdapter.setData(Groups.getInstance().get());

        // The loading dialog opened here is updated to a success message after the query delay.
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // Queries go out 500 ms after setup, and the same query is sent three times. The success
        // text appears 2000 ms after they are sent, whether or not a reply arrived. Replies are
        // handled by the SensorNotifier callback set in onStart.
        handler.postDelayed(() -> {
            DeviceCommands.queryDynamicScene(meshAddress);
            DeviceCommands.queryDynamicScene(meshAddress);
            DeviceCommands.queryDynamicScene(meshAddress);
            handler.postDelayed(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)), 2000);
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the name on each start. The null checks cover a screen that finished early or
        // has unbound views.
        if (idTvName != null && scene != null) idTvName.setText(scene.name);
        // Hands this screen's progress callback to the LoginListener singleton on every start, so
        // connection and login stages are shown in the loading dialog.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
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
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            // A login error limit and an offline mesh both end with the same login-failure
            // message.
            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onLightsUpdated() {
            }

            @Override
            public void onDeviceNotified() {
            }
        });
        // Registers this screen as the SensorNotifier receiver. Only dynamic scene replies are
        // used, and the other notifications are left empty.
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onDynamicSceneReceived(int bindAddress, int mode, int speed, List<DynamicScene.ColorBean> colors) {
                // The device's reply overwrites the scene's bound address, mode, speed and
                // colours, replacing any unsaved tap selection.
                scene.ctrMode = mode;
                scene.ctrAddress = bindAddress;
                scene.ctrSpeed = speed;
                scene.ctrColorIndexs = colors;
                // The adapter redraw is moved onto the UI thread, because view updates must run
                // there and the callback gives no thread guarantee.
                runOnUiThread(() -> groupAdapter.setSelectedAddress(scene.ctrAddress));
            }

            @Override
            public void onSensorValueReceived(int sensorValue) {

            }

            @Override
            public void onSceneReceived(int sceneId) {
            }

            @Override
            public void onPowerReceived(int brightness, int temperature, int deviceOnOff, int sceneId) {
            }

            @Override
            public void onStatusReceived(int meshAddress, int brightness, int temperature, int status) {
            }

            @Override
            public void onTimeReceived(Calendar calendar) {
            }

            @Override
            public void onAlertReceived(int address, int brightness, int temperature, int alert) {
            }

            @Override
            public void onExtendedStatusReceived(int status0, int status1, int status2, int status3, int status4, int status5) {
            }

            @Override
            public void onPlaybackStatusReceived(int status0, int status1, boolean status2, int status3, int status4, int status5) {
            }

            @Override
            public void onSceneListReceived(int currentScene, List<Integer> scenes, int maxLedCount) {
            }
        });
    }

    /**
     * Grid adapter with a synthetic "all" tile at position 0 ahead of the groups. The tile whose
     * address equals selectedAddress is highlighted.
     */
    class DynamicSceneNewGroupAdapter extends BaseListAdapter<Group> {
        /**
         * 65535 highlights the "all" tile, a group meshAddress highlights that group, and -1
         * highlights none.
         */
        private int selectedAddress = -1;

        public DynamicSceneNewGroupAdapter(Context context, int itemLayoutId, List<Group> data) {
            super(context, itemLayoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, Group item, int position) {
            // The "all" tile has no Group, so its label and icon come from resources, and 65535
            // decides its highlight.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, DynamicSceneNewActivity.this.getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(DynamicSceneNewActivity.this, "xml_group_on_or_off"));
                if (selectedAddress == 65535) {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
                return;
            }
            holder.setText(R.id.id_tv_adapter_com, item.name);
            holder.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(DynamicSceneNewActivity.this, item.icon));
            // Text colour, selected state and check mark are set in both branches, so recycled
            // item views never keep the previous tile's highlight.
            if (item.meshAddress == selectedAddress) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setSelected(R.id.id_iv_adapter_com, true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        // One extra leading item for "all groups"
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        /**
         * Position 0 yields null, and later positions map to list index position − 1.
         */
        @Override
        public Group getItem(int position) {
            if (position == 0) return null;
            return super.getItem(position - 1);
        }

        /**
         * Redraws the whole grid so that only one tile stays highlighted.
         */
        public void setSelectedAddress(int selectedAddress) {
            this.selectedAddress = selectedAddress;
            notifyDataSetChanged();
        }

        public int getSelectedAddress() {
            return selectedAddress;
        }
    }
}
