/*
 * Shows one wall switch and a grid of light groups so the user can pick which group, or every
 * group, the switch controls, then sends that choice to the device. On setup it looks up the
 * switch from the mesh address in the launching intent, fills the grid and asks the device three
 * times for its current control address. The reply arrives through the sensor callback registered
 * in onStart and marks the matching cell. Grid taps and device replies both write
 * selectedSwitch.ctrAddress and the adapter's selection together, with -1 meaning nothing chosen
 * and 0xFFFF meaning all groups. Saving, by button or by confirmed back, refuses to send while the
 * value is -1.
 */
package com.raldazo.sheng.model.ui_sensor.walkswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import app.util.DisplayUtils;
import app.IconUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class SwitchActivity extends BaseSensorActivity {

    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    GridView idGvGroup;
    Button idBtSave;

    private ComTitleBar titleBar;
    private SwitchActivity.GroupAdapter groupAdapter;

    /**
     * Grid adapter whose first cell is a synthetic All entry placed ahead of the group list, so
     * adapter position n maps to list index n-1; it highlights each cell whose address equals
     * selectedMeshAddress.
     */
    class GroupAdapter extends BaseListAdapter<Group> {
        /**
         * -1 highlights no cell and 0xFFFF highlights the All cell; any other value highlights the
         * group with that mesh address, so two groups sharing an address would both light up.
         */
        private int selectedMeshAddress = -1;

        public GroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public int getCount() {
            // One extra cell for All; with three groups the grid shows four cells.
            return super.getCount() + 1;
        }

        @Override
        protected void convert(ViewHolder helper, Group item, int position) {
            // Position 0 is drawn from fixed strings and a fixed icon and never reads item.
            if (position == 0) {
                // ALL
                helper.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                helper.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(SwitchActivity.this, "xml_group_on_or_off"));
                if (selectedMeshAddress == 0xFFFF) {
                    helper.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    helper.setSelected(R.id.id_iv_adapter_com, true);
                    helper.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    helper.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    helper.setSelected(R.id.id_iv_adapter_com, false);
                    helper.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                helper.setText(R.id.id_tv_adapter_com, item.name);
                helper.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(SwitchActivity.this, item.icon));
                // Example: with selectedMeshAddress 0x8002, only a group whose meshAddress is
                // 0x8002 gets the pressed text color, the selected icon state and the visible
                // check mark.
                if (item.meshAddress == selectedMeshAddress) {
                    helper.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    helper.setSelected(R.id.id_iv_adapter_com, true);
                    helper.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    helper.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    helper.setSelected(R.id.id_iv_adapter_com, false);
                    helper.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public Group getItem(int position) {
            // Position 0 has no Group behind it, so callers must handle null; onViewItemClicked
            // avoids this by branching on position 0 first.
            if (position == 0) return null;
            return (Group) super.getItem(position - 1);
        }

        /**
         * notifyDataSetChanged redraws the cells, so the old highlight is cleared in the same pass
         * that draws the new one.
         */
        public void setSelectedMeshAddress(int selectedMeshAddress) {
            this.selectedMeshAddress = selectedMeshAddress;
            notifyDataSetChanged();
        }

        public int getSelectedMeshAddress() {
            return selectedMeshAddress;
        }
    }

    /**
     * Mesh address of the switch being edited, read from the intent; -1 if the extra is absent.
     */
    private int switchMeshAddress;
    /**
     * Record from the Switchs singleton; taps and device replies edit its ctrAddress in place, and
     * that value is what a save sends.
     */
    private Switch selectedSwitch;

    private void saveSwitchSettings() {
        // -1 means no cell is chosen: the dialog shows a prompt, no command is sent and the
        // activity stays open.
        if (selectedSwitch.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_switch_please_select_a_room));
            return;
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        DeviceCommands.setSwitchControlAddress(switchMeshAddress, selectedSwitch.ctrAddress);
        // The success text and finish are driven by timers, 1 s and then another 1 s, not by any
        // reply from the device.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    /**
     * Reloads the group list from the Groups singleton; the null check covers calls made before
     * initData has created the adapter.
     */
    public void refreshGroups() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up group changes made while another screen was in front.
        refreshGroups();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view or the switch record may still be null depending on when this runs relative to
        // initData, hence the check.
        if (idTvName != null && selectedSwitch != null)
            idTvName.setText(selectedSwitch.name);

        // 注册灯的监听
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                // Mesh offline and error limit both show the same login failure text through
                // showLoading; connecting opens the dialog, and the later stages only change its
                // message.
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
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            // Retry, light updates and device notifications need no change on this screen.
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

        // Only the scene reply is used here; it carries the control address the switch currently
        // holds and answers the requests sent from initData.
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onSceneReceived(int ctrAddress) {
                // The adapter update redraws views, so the work is posted to the UI thread in case
                // the callback arrives on another thread.
                runOnUiThread(() -> {
                    if (selectedSwitch != null) {
                        // The device reports 0 when no control address is set; it becomes -1 so
                        // the grid shows no selection and saving prompts for a choice. Example: a
                        // reply of 0x8003 highlights that group, a reply of 0 clears the grid.
                        selectedSwitch.ctrAddress = (ctrAddress == 0) ? -1 : ctrAddress;
                        groupAdapter.setSelectedMeshAddress(selectedSwitch.ctrAddress);
                    }
                });
            }

            @Override
            public void onStatusReceived(int temperature, int mode, int keyVoice, int autoSend) {}

            @Override
            public void onExtendedStatusReceived(int param1, int param2, int param3, int param4, int param5, int param6) {}

            @Override
            public void onDynamicSceneReceived(int sceneId, int tempo, int sceneNumber, List<DynamicScene.ColorBean> colorBeans) {}

            @Override
            public void onPlaybackStatusReceived(int currentMark, int tempo, boolean isPlaying, int beginMark, int endMark, int sceneNumber) {}

            @Override
            public void onSceneListReceived(int switchId, List<Integer> sceneIds, int sceneCount) {}

            @Override
            public void onTimeReceived(Calendar calendar) {}

            @Override
            public void onSensorValueReceived(int value) {}

            @Override
            public void onAlertReceived(int alarmId, int alarmStatus, int alarmType, int s) {}

            @Override
            public void onPowerReceived(int ac, int energy, int actPower, int power) {}
        });
    }

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    public void onViewClickedBySave() {
        saveSwitchSettings();
    }

    /**
     * position is the raw grid position, with the All cell at 0 and groups from 1.
     */
    public void onViewItemClicked(int position) {
        if (position == 0) {
            // all
            selectedSwitch.ctrAddress = 0xFFFF;
            // Tapping the cell that is already selected toggles it off: with All highlighted
            // (0xFFFF), tapping All again sets -1 and clears the grid.
            if (selectedSwitch.ctrAddress == groupAdapter.getSelectedMeshAddress()) {
                selectedSwitch.ctrAddress = -1;
            }
            groupAdapter.setSelectedMeshAddress(selectedSwitch.ctrAddress);
        } else {
            // getItem shifts the position down by one, so position 1 is the first group in the
            // list.
            final Group item = groupAdapter.getItem(position);
            selectedSwitch.ctrAddress = item.meshAddress;

            if (selectedSwitch.ctrAddress == groupAdapter.getSelectedMeshAddress()) {
                selectedSwitch.ctrAddress = -1;
            }
            groupAdapter.setSelectedMeshAddress(selectedSwitch.ctrAddress);
        }
    }

    @Override
    protected void onBackConfirmed() {
        // Leaving through a confirmed back runs the same save, including the -1 check that blocks
        // sending.
        saveSwitchSettings();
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
        // The left title item opens the back confirmation dialog instead of closing the screen
        // directly.
        titleBar.setOnTitleItemListener((view) -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });


        // init gv_group
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int groupWidth = DisplayUtils.dp2px(this, 100);
        int gvGroupSpacingWidth = DisplayUtils.dp2px(this, 34);
        // Column count is the screen width minus a 40 dp margin and 34 dp of spacing, divided by
        // 100 dp per cell and rounded down. Example at 3 px per dp on a 1080 px screen: (1080 -
        // 120 - 102) / 300 = 2 columns.
        int line = (screenWidth - DisplayUtils.dp2px(this, 40) - gvGroupSpacingWidth) / groupWidth;
        int space = DisplayUtils.dp2px(this, 20);
        int space2 = DisplayUtils.dp2px(this, 15);
        idGvGroup.setPadding(space, space2, space, space2);
        idGvGroup.setNumColumns(line);
        // Created empty; the group list is filled only after the switch lookup below succeeds.
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        // get data
        Intent intent = getIntent();
        switchMeshAddress = intent.getIntExtra("SwitchMeshAddress", -1);
        selectedSwitch = Switchs.getInstance().getByMeshAddress(switchMeshAddress);
        // No switch with that address is known, so the activity closes before any field that
        // depends on the switch is set.
        if (selectedSwitch == null) {
            finish();
            return;
        }

        // Fills fields inherited from BaseSensorActivity with this switch's address and mode.
        sensorMeshAddress = this.switchMeshAddress;
        sensorType = selectedSwitch.mode;

        // icon name
        idTvName.setText(selectedSwitch.name);
        // icon
        idIvIcon.setImageResource(R.drawable.ic_accessories_wallswitch_on);

        groupAdapter.setData(Groups.getInstance().get());

        // init status
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the control address request goes out three times in a row; the answer is
        // handled by onSceneReceived, and the success text appears 2 s later whether or not a
        // reply has come.
        handler.postDelayed(() -> {
            DeviceCommands.requestSwitchControlAddress(switchMeshAddress);
            DeviceCommands.requestSwitchControlAddress(switchMeshAddress);
            DeviceCommands.requestSwitchControlAddress(switchMeshAddress);
            handler.postDelayed(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)), 2000);
        }, 500);

    }
}
