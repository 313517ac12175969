/*
 * Shows a photocell PIR sensor and lists the light groups in a grid, with an extra all-groups
 * entry in front. The user picks one entry as the sensor's controlled address and sends it to the
 * device. initData loads the sensor by the mesh address passed in the intent and asks the device
 * for its settings. onStart registers login and sensor callbacks, and the extended-status reply
 * fills the sensor's fields and highlights the entry it controls. A tap toggles an entry, a long
 * press opens the settings screen for it, and save or a confirmed back sends the chosen address
 * and closes after a delay. The choice is held in both currentPir.ctrAddress and the adapter's
 * selectedMesh, with -1 meaning nothing chosen.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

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
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class PhotoCellPirActivity extends BaseSensorActivity {
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public GridView idGvGroup;
    public Button idBtSave;
    private PhotoCellPirActivity.GroupAdapter groupAdapter;
    /**
     * Sensor address taken from the launching intent, -1 when absent; it is the target of the save
     * command.
     */
    private int meshAddress;
    /**
     * Sensor record looked up by meshAddress; its ctrAddress holds the current choice, 65535 for
     * all groups and -1 for none.
     */
    private PhotoCellPir currentPir;
    private ComTitleBar titleBar;
    /**
     * Reloads the grid from the shared group list, and skips the reload while the adapter is still
     * null.
     */
    public void refreshGroups() {
        if (groupAdapter != null) {
            List<Group> allGroups = Groups.getInstance().get();
            groupAdapter.setData(allGroups);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        refreshGroups();
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Re-applies the sensor's name on every start, not only in initData, and only once the
        // view and the record both exist.
        if (idTvName != null && currentPir != null) {
            idTvName.setText(currentPir.name);
        }

        // Replaces the login callback with one that reports connection progress in the loading
        // dialog; the events with empty bodies are ignored.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onLightsUpdated() {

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
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onErrorLimit() {
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onRetry() {

            }
        });

        // Registers this screen as the sensor callback; of all these events, only the
        // extended-status reply is acted on.
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onStatusReceived(int meshAddress, int switchState, int lightness, int color) {

            }

            @Override
            public void onSceneReceived(int sceneId) {

            }

            @Override
            public void onDynamicSceneReceived(int meshAddress, int brightness, int temperature, List<DynamicScene.ColorBean> colorBeans) {

            }

            @Override
            public void onExtendedStatusReceived(int meshAddress, int pro, int oProcess, int time, int timeConf, int unused) {
                // Applied on the UI thread because it ends by updating the adapter, which redraws
                // the grid.
                runOnUiThread(() -> {
                    if (currentPir != null) {
                        // A device address of 0 is stored as -1, the no-selection value, so save
                        // will prompt for a group. For example, 0 gives -1, while 5 stays 5 and
                        // group 5 is highlighted.
                        currentPir.ctrAddress = (meshAddress == 0 ? -1 : meshAddress);
                        currentPir.OnProgress = pro;
                        currentPir.OffProgress = oProcess;
                        currentPir.time = time;
                        currentPir.setLux = timeConf;
                        groupAdapter.setSelectedMesh(currentPir.ctrAddress);
                    }
                });
            }

            @Override
            public void onPlaybackStatusReceived(int meshAddress, int sceneId, boolean isPlaying, int loopCount, int interval, int timeLeft) {

            }

            @Override
            public void onSceneListReceived(int meshAddress, List<Integer> sceneIds, int index) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSensorValueReceived(int value) {

            }

            @Override
            public void onAlertReceived(int meshAddress, int what, int delay, int repeat) {

            }

            @Override
            public void onPowerReceived(int value, int times, int loadCurrent, int powerFactor) {

            }

        });

    }
    public void onViewClickedByMenu() {
        showSettingsMenu();
    }
    /**
     * Position 0 stands for all groups (65535), and other positions go through the adapter's
     * shifted getItem. Tapping the entry that is already highlighted clears it: with 5 selected, a
     * tap on group 5 first sets 5, finds it equal to selectedMesh and stores -1.
     */
    public void onViewItemClicked(int position) {
        if (position == 0) {
            currentPir.ctrAddress = 65535;
        } else {
            Group group = groupAdapter.getItem(position);
            currentPir.ctrAddress = group.meshAddress;
        }
        if (currentPir.ctrAddress == groupAdapter.getSelectedMesh()) {
            currentPir.ctrAddress = -1;
        }
        // Keeps the adapter's highlight in step with currentPir.ctrAddress.
        groupAdapter.setSelectedMesh(currentPir.ctrAddress);
    }
    /**
     * Resolves the pressed entry's address and display name the same way as a tap, but leaves the
     * saved choice unchanged. It then opens the settings screen with the sensor's time and on/off
     * progress values packed into one bundle.
     */
    public boolean onViewItemLongClicked(int position) {
        int selectMesh;
        String name = getString(R.string.ac_assessories_all);
        if (position == 0) {
            selectMesh = 65535;
        } else {
            Group group = groupAdapter.getItem(position);
            selectMesh = group.meshAddress;
            name = group.name;
        }
        // Sends the group-select command for the pressed entry before the settings screen starts.
        DeviceCommands.selectGroup(selectMesh);
        Intent intent = new Intent(PhotoCellPirActivity.this, PhotoCellPirSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PhotoCellPirMeshAddress", currentPir.meshAddress);
        bundle.putInt("GroupMeshAddress", selectMesh);
        bundle.putInt("PhotoCellPirChoiceTime", currentPir.time);
        bundle.putInt("PhotoCellPirONPro", currentPir.OnProgress);
        bundle.putInt("PhotoCellPirOFFPro", currentPir.OffProgress);
        bundle.putString("PhotoCellPirGroupName", name);
        intent.putExtra("PhotoCellPirChoiceInfo", bundle);
        startActivity(intent);
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
    public void onViewClickedBySave() {
        saveSelection();
    }
    /**
     * A confirmed back press saves the same way the save button does.
     */
    @Override
    protected void onBackConfirmed() {
        saveSelection();
    }
    private void saveSelection() {
        // With no entry chosen (-1), nothing is sent; the dialog shows a prompt to select a room
        // and the screen stays open.
        if(currentPir.ctrAddress == -1){
            showLoadingDialog();
            showLoading(getString(R.string.ac_pir_please_select_a_room));
            return;
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        // Sends the sensor's own address together with the chosen address. Success is shown after
        // a fixed 1 s delay, not on a device reply, and the screen closes 1 s after that.
        DeviceCommands.setPhotoCellPirGroup(meshAddress, currentPir.ctrAddress);
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        setContentView(R.layout.activity_sensor_first_page);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });
        // Fits as many 100 dp columns as the width allows after taking off 40 dp and 34 dp. With
        // integer division, a 1080 px screen where these come to 120, 102 and 300 px gives
        // (1080-120-102)/300 = 858/300 = 2 columns.
        int column = (DisplayUtils.getScreenWidth(this)
                - DisplayUtils.dp2px(this, 40.0F)
                - DisplayUtils.dp2px(this, 34.0F)) / DisplayUtils.dp2px(this, 100.0F);

        int paddingH = DisplayUtils.dp2px(this, 20.0F);
        int paddingV = DisplayUtils.dp2px(this, 15.0F);
        idGvGroup.setPadding(paddingH, paddingV, paddingH, paddingV);
        idGvGroup.setNumColumns(column);
        // Created with no data; the group list is set only after the sensor has been found below.
        groupAdapter = new PhotoCellPirActivity.GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);
        meshAddress = getIntent().getIntExtra("PhotoCellPirMeshAddress", -1);
        currentPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
        // An unknown or missing sensor address closes the screen before any request is sent.
        if (currentPir == null) {
            finish();
            return;
        }
        // Stores the address and mode in fields inherited from BaseSensorActivity.
        sensorMeshAddress = meshAddress;
        sensorType = currentPir.mode;
        idTvName.setText(currentPir.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_photo_cell_pir_on);
        List<Group> groups = Groups.getInstance().get();
        groupAdapter.setData(groups);
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // Waits 500 ms and sends the settings request three times in a row. It then reports
        // success 2 s later whether or not a reply came; the values themselves arrive through
        // onExtendedStatusReceived.
        handler.postDelayed(() -> {
            DeviceCommands.requestPirSettings(meshAddress);
            DeviceCommands.requestPirSettings(meshAddress);
            DeviceCommands.requestPirSettings(meshAddress);
            handler.postDelayed(() -> {
                updateLoading(getString(R.string.loading_ac_assessories_get_data_success));
            }, 2000);
        }, 500);
    }
    /**
     * Grid adapter whose positions are shifted by one to make room for the leading all-groups
     * entry; it highlights any entry whose address equals selectedMesh.
     */
    class GroupAdapter extends BaseListAdapter<Group> {
        /**
         * Starts at -1, so nothing is highlighted until a status reply or a tap sets it.
         */
        private int selectedMesh = -1;

        // Position 0 is an extra "all groups" entry (mesh address 65535).
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        public GroupAdapter(Context context, int layoutId, List<Group> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, Group group, int position) {
            // Position 0 is drawn from fixed resources and is highlighted only when selectedMesh
            // is 65535; it does not read the group argument.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(PhotoCellPirActivity.this, "xml_group_on_or_off"));
                if (selectedMesh == 65535) {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                holder.setText(R.id.id_tv_adapter_com, group.name);
                holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(PhotoCellPirActivity.this, group.icon));
                // A group is highlighted when its mesh address equals selectedMesh, and every
                // other group is set back to the normal text colour, icon state and hidden check
                // mark.
                if (group.meshAddress == selectedMesh) {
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
        public Group getItem(int position) {
            // Returns null for the all-groups entry; both click handlers deal with position 0
            // before calling this.
            if (position == 0) {
                return null;
            }
            // Shifts by one, so position 1 maps to the first group in the data.
            return (Group) super.getItem(position - 1);
        }

        /**
         * Redraws the grid so the highlight follows the new address.
         */
        public void setSelectedMesh(int meshAddress){
            this.selectedMesh = meshAddress;
            notifyDataSetChanged();
        }
        public int getSelectedMesh(){
            return selectedMesh;
        }
    }
}
