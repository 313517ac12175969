/*
 * Shows one HCL device, reads its time-set entries one at a time over the mesh, and lets the user
 * pick which group, or all lights, the device controls before sending that choice back. initData
 * looks up the Hcl by the mesh address in the intent and fills the group grid. After a short delay
 * it queries time set pollIndex, and pollTask repeats that query until the SensorNotifier callback
 * gets the reply for that index. Each matching reply fills the Hcl's time-bar map, sets the grid
 * selection and moves to the next index; a timeout ends the read early if the replies stop. The
 * fields polling, pollIndex and hcl are shared by the handlers, the callback and the click
 * methods.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class HclActivity extends BaseSensorActivity {


    private ComTitleBar titleBar32;
    /**
     * Mesh address of the device being edited, taken from the "HclMeshAddress" extra; it is -1
     * when the extra is absent.
     */
    private int meshAddress;
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public GridView idGvGroup;
    public Button idBtSave;
    private GroupAdapter groupAdapter;
    /**
     * polling stops pollTask from resending once false; pollIndex is the time-set index whose
     * reply is awaited, and -1 when no read is running.
     */
    private boolean polling = false;
    private int pollIndex = -1;
    /**
     * Resends and the timeout use separate handlers, so clearing every pending resend on
     * pollHandler leaves the timeout in place.
     */
    private Handler pollHandler = new Handler();
    /**
     * Its ctrAddress holds the current selection: -1 for none, 65535 for the "all" entry,
     * otherwise a group's mesh address.
     */
    private Hcl hcl;
    private Handler timeoutHandler = new Handler();

    // Re-sends the request for the current time set until a reply arrives
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // A resend that is already queued does nothing once a reply or the timeout has cleared
            // polling, and it does not reschedule itself.
            if (polling) {
                DeviceCommands.queryHclTimeSet(meshAddress, pollIndex);
                pollHandler.postDelayed(this, 500);
            }
        }
    };


    public void onViewClickedByMenu() {
        showSettingsMenu();
    }


    public void onViewClickedBySave() {
        saveSettings();
    }

    /**
     * The grid position maps to a group through GroupAdapter.getItem, which shifts by one, so
     * position 3 gives the group at list index 2.
     */
    public void onViewItemClicked(int position) {
        // Position 0 is the "all" entry, which controls every light
        if (position == 0) {
            // GroupAdapter highlights position 0 when the selection equals this value.
            hcl.ctrAddress = 65535;
        } else {
            Group group = groupAdapter.getItem(position);
            hcl.ctrAddress = group.meshAddress;
        }
        // Tapping the selected entry again clears the selection
        if (hcl.ctrAddress == groupAdapter.getSelectedAddress()) {
            hcl.ctrAddress = -1;
        }
        groupAdapter.setSelectedAddress(hcl.ctrAddress);
    }

    /**
     * Opens HclSettingActivity for the device, passing the name of the pressed entry; returning
     * true consumes the long press, so the grid does not also deliver a click.
     */
    public boolean onViewItemLongClicked(int position) {
        String groupName;
        if (position == 0) {
            groupName = getString(R.string.ac_assessories_all);
        } else {
            Group group = groupAdapter.getItem(position);
            groupName = group.name;
        }
        Intent intentHclSetting = new Intent(this, HclSettingActivity.class);
        intentHclSetting.putExtra("HclMeshAddress", meshAddress);
        intentHclSetting.putExtra("HclGroupName", groupName);
        startActivity(intentHclSetting);
        return true;
    }

    @Override
    protected void onBackConfirmed() {
        saveSettings();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar32 = getTitleBar();
        titleBar32.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar32.setTitleAllTextColor(R.color.white);
        titleBar32.setOnTitleItemListener(view -> {
            switch (view.getId()) {
                case R.id.id_tv_base_titleleft:
                    showBackErrorDialog();
                    break;
            }
        });

        // Columns are the screen width less the padding, divided by 100 dp and truncated; at 3 px
        // per dp on a 1080 px screen: (1080 - 120 - 102) / 300 = 2.
        int numColumns = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40.0F) - DisplayUtils.dp2px(this, 34.0F)) / DisplayUtils.dp2px(this, 100.0F);
        int pad = DisplayUtils.dp2px(this, 20.0F);
        int padV = DisplayUtils.dp2px(this, 15.0F);
        idGvGroup.setPadding(pad, padV, pad, padV);
        idGvGroup.setNumColumns(numColumns);
        // The adapter starts without a list; its data is set once the groups are loaded below.
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        meshAddress = getIntent().getIntExtra("HclMeshAddress", -1);
        hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
        // The activity closes when no Hcl has this address, including the -1 case, and the return
        // keeps the rest of setup from using a null hcl.
        if (hcl == null) {
            finish();
            return;
        }
        // Passes the device address and mode to the inherited sensor fields.
        sensorMeshAddress = meshAddress;
        sensorType = hcl.mode;
        idTvName.setText(hcl.name);
        // Mode 35 gets one icon and any other mode the other; the same test chooses the time-set
        // map, the last index and the timeout.
        if (hcl.mode == 35)
            idIvIcon.setImageResource(R.drawable.ic_accessories_hcl_on);
        else
            idIvIcon.setImageResource(R.drawable.ic_accessories_hcl24_on);

        groupAdapter.setData(Groups.getInstance().get());
        DeviceCommands.resetStatus();

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the read starts at index 1: one query now, then pollTask resends after 800
        // ms and every 500 ms after that until a reply clears polling.
        handler.postDelayed(() -> {
            polling = true;
            pollIndex = 1;
            DeviceCommands.queryHclTimeSet(meshAddress, pollIndex);
            pollHandler.postDelayed(pollTask, 800);
        }, 500);
        // Stop reading after a fixed time even if not all time sets replied
        timeoutHandler.postDelayed(() -> {
            pollIndex = -1;
            polling = false;
            pollHandler.removeCallbacksAndMessages(null);
            handler.post(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)));
        }, hcl.mode == 35 ? 5000 : 6000);

    }

    /**
     * A selection of -1 sends nothing and only shows a prompt. Otherwise it sends the control
     * address, shows success after 1 s and closes the screen a further 1 s later, without waiting
     * for a reply from the device.
     */
    private void saveSettings() {
        if (hcl.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_hcm_please_select_a_room));
        } else {
            showLoadingDialog();
            showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
            DeviceCommands.setHclControlAddress(meshAddress, hcl.ctrAddress);

            handler.postDelayed(() -> {
                updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(() -> finish(), 1000);
            }, 1000);
        }
    }

    /**
     * Runs on every resume so that group changes from another screen show up; the null check
     * covers a call made before initData creates the adapter.
     */
    public void refreshGroups() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGroups();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The checks cover a start after initData has closed the screen because no Hcl was found.
        if (idTvName != null && hcl != null) {
            idTvName.setText(hcl.name);
        }
        // Registers handlers on the shared login listener so that changes in the mesh connection
        // drive the loading dialog text; the empty methods ignore those events.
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
            public void onLightsUpdated() {

            }

            @Override
            public void onLoggingIn() {
                showLoadingMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onLoginSucceeded() {
                showLoadingMessage(getString(R.string.loading_login_success));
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
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {

            }
        });
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onPlaybackStatusReceived(int address, int index, boolean enable, int time, int lumSet, int tempSet) {
                // Only the reply for the awaited index is used: with pollIndex 3, a reply for
                // index 2 is ignored and polling goes on.
                if (pollIndex == index) {
                    polling = false;
                    pollHandler.removeCallbacksAndMessages(null);
                    Hcl.TimeBarSet barSet;
                    // Mode 35 stores the reply in mTimeSetMaps, and other modes in mTimeSetMaps24.
                    // If there is no entry for the index, the reply is dropped with polling
                    // already stopped, and the timeout ends the read.
                    if (hcl.mode == 35)
                        barSet = hcl.mTimeSetMaps.get(index);
                    else
                        barSet = hcl.mTimeSetMaps24.get(index);
                    if (barSet == null) return;
                    barSet.setEnable(enable);
                    // Each reply overwrites the single time value, so the last reply read is the
                    // one kept.
                    hcl.time = time;
                    barSet.setBarLumSet(lumSet);
                    barSet.setBarTempSet(tempSet);
                    // The selection change and the next query run on the UI thread. An address of
                    // 0 in the reply is stored as -1, which means no selection.
                    runOnUiThread(() -> {
                        hcl.ctrAddress = address == 0 ? -1 : address;
                        groupAdapter.setSelectedAddress(hcl.ctrAddress);
                        // Advance to the next time set, or finish after the last one
                        if (pollIndex == index) {
                            if (hcl.mode == 35) {
                                // Mode 35 ends after index 13 and other modes after index 24.
                                // Ending cancels the timeout and shows success; any earlier index,
                                // such as 5, moves on to 6.
                                if (pollIndex >= 13) {
                                    pollIndex = -1;
                                    polling = false;
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    pollHandler.removeCallbacksAndMessages(null);
                                    handler.post(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)));
                                    return;
                                }
                                pollIndex++;
                            } else {
                                if (pollIndex >= 24) {
                                    pollIndex = -1;
                                    polling = false;
                                    timeoutHandler.removeCallbacksAndMessages(null);
                                    pollHandler.removeCallbacksAndMessages(null);
                                    handler.post(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)));
                                    return;
                                }
                                pollIndex++;
                            }
                        } else return; // a late reply, e.g. after the read timed out, polls nothing
                        // Restarts polling for the new index the same way the first read did: one
                        // query now, then resends from pollTask.
                        polling = true;
                        DeviceCommands.queryHclTimeSet(meshAddress, pollIndex);
                        pollHandler.postDelayed(pollTask, 800);

                    });
                }

            }

            @Override
            public void onSceneReceived(int sceneId) {

            }

            @Override
            public void onStatusReceived(int address, int sid, int p1, int p2) {

            }

            @Override
            public void onExtendedStatusReceived(int address, int sid, int scene, int p2, int p3, int p4) {

            }

            @Override
            public void onDynamicSceneReceived(int address, int lightModel, int index, List<DynamicScene.ColorBean> dynamicsColor) {

            }

            @Override
            public void onSceneListReceived(int address, List<Integer> sceneIds, int model) {

            }

            @Override
            public void onTimeReceived(Calendar c) {

            }

            @Override
            public void onSensorValueReceived(int value) {

            }

            @Override
            public void onAlertReceived(int sid, int type, int status, int value) {

            }

            @Override
            public void onPowerReceived(int sid, int type, int status, int value) {

            }
        });
    }

    // Lists the groups after a leading "all" entry
    class GroupAdapter extends BaseListAdapter<Group> {

        /**
         * Uses the same values as hcl.ctrAddress: -1 highlights nothing, and 65535 highlights the
         * "all" entry.
         */
        private int selectedAddress = -1;

        public GroupAdapter(Context context, int listViewLayoutId, List<Group> list) {
            super(context, listViewLayoutId, list);
        }

        @Override
        public int getCount() {
            // One extra row for the "all" entry, which is drawn at position 0 ahead of the list.
            return super.getCount() + 1;
        }

        @Override
        protected void convert(ViewHolder holder, Group itemData, int itemPosition) {
            // Position 0 is drawn from string and icon resources, and itemData is not used.
            if (itemPosition == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(HclActivity.this, "xml_group_on_or_off"));
                if (selectedAddress == 65535) {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                holder.setText(R.id.id_tv_adapter_com, itemData.name);
                holder.setImageResource(R.id.id_iv_adapter_com, IconUtils.getIconRes(HclActivity.this, itemData.icon));
                if (itemData.meshAddress == selectedAddress) {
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
            // Grid position n maps to list index n - 1. Position 0 returns null, so callers handle
            // it apart from the groups.
            return position == 0 ? null : super.getItem(position - 1);
        }

        /**
         * Redraws the grid so that the highlight moves to the new address.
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
