/*
 * Shows one PIR sensor and a grid of groups, and lets the user choose which group, or all groups,
 * the sensor controls. initData finds the sensor by the "PirMeshAddress" extra and builds an
 * AllGroupAdapter, or a GroupAdapter for a mode-58 sensor opened with chooseMode 2 while sceneMode
 * is off. It then asks the device for its current settings. The selection is held in
 * pir.ctrAddress: taps set or toggle it, status replies through SensorNotifier overwrite it, and
 * saving sends it with setPirControlAddress. A long press selects a group on the mesh and opens a
 * settings screen, chosen by sensor mode, with the sensor's current time and brightness.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.content.Intent;
import android.os.Bundle;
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
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import app.ui.adapter.AllGroupAdapter;
import app.ui.adapter.GroupAdapter;
import app.util.DisplayUtils;

import java.util.Calendar;
import java.util.List;

public class PirActivity extends BaseSensorActivity {

    public ImageView idIvMenu;
    public ImageView idIvIcon;
    public TextView idTvName;
    public GridView idGvGroup;
    public Button idBtSave;

    private ComTitleBar titleBar;

    private Pir pir;

    /**
     * Static, so one value is shared by every instance. This class only reads it; when true, a
     * mode-58 sensor takes the AllGroupAdapter path whatever chooseMode is.
     */
    public static boolean sceneMode = false;

    private AllGroupAdapter groupGridAdapter;
    //为2时场景PIR使用GroupAdapter
    public int chooseMode = 1;

    private GroupAdapter groupAdapter;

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
        titleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showBackErrorDialog();
            }
        });


        // Column count is the screen width minus 40 dp and two 17 dp margins, divided by a 100 dp
        // cell with integer division. Example: 1080 px at 3 px per dp gives (1080 - 120 - 102) /
        // 300 = 2 columns.
        int w = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 40) - DisplayUtils.dp2px(this, 17 * 2)) / DisplayUtils.dp2px(this, 100);
        int hp = DisplayUtils.dp2px(this, 20);
        int vp = DisplayUtils.dp2px(this, 15);
        idGvGroup.setPadding(hp, vp, hp, vp);
        idGvGroup.setNumColumns(w);
        int pirMeshAddress = getIntent().getIntExtra("PirMeshAddress", -1);
        pir = Pirs.getInstance().getByMeshAddress(pirMeshAddress);
        // Every handler below reads pir, so a sensor that cannot be found closes the screen here.
        if (pir == null) {
            finish();
            return;
        }

        // Fields of BaseSensorActivity, set from the sensor before any command is sent.
        sensorMeshAddress = pir.meshAddress;
        sensorType = pir.mode;


        chooseMode = getIntent().getIntExtra("PirChooseMode", -1);
        //58为带场景的PIR
        if (pir.mode == 58) {
            // Only one adapter is created. groupAdapter is used only for mode 58 with sceneMode
            // false and chooseMode 2; every other case uses groupGridAdapter, and the other field
            // stays null.
            if (sceneMode == true) {
                groupGridAdapter = new AllGroupAdapter(this, R.layout.adapter_item_com_gv, null);
                idGvGroup.setAdapter(groupGridAdapter);
                refreshGroups();

            } else if (chooseMode == 2) {
                groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
                idGvGroup.setAdapter(groupAdapter);
                refreshGroups();
            } else {
                groupGridAdapter = new AllGroupAdapter(this, R.layout.adapter_item_com_gv, null);
                idGvGroup.setAdapter(groupGridAdapter);
                refreshGroups();
            }
        } else {

            groupGridAdapter = new AllGroupAdapter(this, R.layout.adapter_item_com_gv, null);
            idGvGroup.setAdapter(groupGridAdapter);
            refreshGroups();
        }


        idTvName.setText(pir.name);

        if (pir.mode == 58) {
            idIvIcon.setImageResource(R.drawable.ic_accessories_pir_scene_on);
        } else {
            idIvIcon.setImageResource(R.drawable.ic_accessories_pir_on);
        }

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the settings request is sent three times in a row. The success text appears
        // 2 s later on a timer, while the values themselves arrive through the SensorNotifier
        // callback registered in onStart.
        handler.postDelayed(() -> {
            DeviceCommands.requestPirSettings(pir.meshAddress);
            DeviceCommands.requestPirSettings(pir.meshAddress);
            DeviceCommands.requestPirSettings(pir.meshAddress);
            handler.postDelayed(() -> {
                updateLoading(getString(R.string.loading_ac_assessories_get_data_success));
            }, 2000L);
        }, 500L);
    }

    /**
     * Feeds the current group list into whichever adapter initData created, branching the same
     * way; the null checks skip the adapter that was never built.
     */
    public void refreshGroups() {
        if (pir.mode == 58) {
            if (sceneMode == true) {
                if (groupGridAdapter != null) {
                    groupGridAdapter.setData(Groups.getInstance().get());
                }
            } else {
                if (chooseMode == 2) {
                    if (groupAdapter != null) {
                        groupAdapter.setData(Groups.getInstance().get());

                    }
                } else {
                    if (groupGridAdapter != null) {
                        groupGridAdapter.setData(Groups.getInstance().get());

                    }
                }
            }
        } else {
            if (groupGridAdapter != null) {
                groupGridAdapter.setData(Groups.getInstance().get());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so groups changed while another screen was on top are shown when
        // the user comes back.
        refreshGroups();
    }

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    public void onViewClickedBySave() {
        saveControlAddress();
    }

    /**
     * In the AllGroupAdapter branches, position 0 is the "all" cell and maps to 0xffff;
     * GroupAdapter has no such cell and maps every position to a group. Tapping the cell that is
     * already chosen clears the choice: with 0x8002 chosen, tapping it again sets -1 and passes -1
     * to the adapter.
     */
    public void onViewItemClicked(int position) {
        if (pir.mode == 58) {
            if (sceneMode == true) {
                if (position == 0) {
                    pir.ctrAddress = 0xffff;
                } else {
                    Group ga = groupGridAdapter.getItem(position);
                    pir.ctrAddress = ga.meshAddress;
                }
                if (pir.ctrAddress == groupGridAdapter.getChoiceAddress()) {
                    pir.ctrAddress = -1;
                }
                groupGridAdapter.setChoiceAddress(pir.ctrAddress);
            } else {
                if (chooseMode == 2) {
                    Group ga = groupAdapter.getItem(position);
                    pir.ctrAddress = ga.meshAddress;
                    if (pir.ctrAddress == groupAdapter.getSelectedAddress()) {
                        pir.ctrAddress = -1;
                    }
                    groupAdapter.setSelectedAddress(pir.ctrAddress);
                } else {
                    if (position == 0) {
                        pir.ctrAddress = 0xffff;
                    } else {
                        Group ga = groupGridAdapter.getItem(position);
                        pir.ctrAddress = ga.meshAddress;
                    }
                    if (pir.ctrAddress == groupGridAdapter.getChoiceAddress()) {
                        pir.ctrAddress = -1;
                    }
                    groupGridAdapter.setChoiceAddress(pir.ctrAddress);
                }
            }
        } else {
            if (position == 0) {
                pir.ctrAddress = 0xffff;
            } else {
                Group ga = groupGridAdapter.getItem(position);
                pir.ctrAddress = ga.meshAddress;
            }
            if (pir.ctrAddress == groupGridAdapter.getChoiceAddress()) {
                pir.ctrAddress = -1;
            }
            groupGridAdapter.setChoiceAddress(pir.ctrAddress);
        }
    }

    /**
     * In an AllGroupAdapter, position 0 stands for all groups (0xffff with the localized "all"
     * name) and any other cell for its group; with GroupAdapter every position is a group.
     */
    public boolean onViewItemLongClicked(int position) {
        String groupName = getString(R.string.ac_assessories_all);
        int groupMeshAddress = 0xffff;
        if (pir.mode == 58) {
            if (sceneMode == true) {
                if (position != 0) {
                    Group group = groupGridAdapter.getItem(position);
                    groupMeshAddress = group.meshAddress;
                    groupName = group.name;
                }
            } else {
                if (chooseMode == 2) {
                    Group group = groupAdapter.getItem(position);
                    groupMeshAddress = group.meshAddress;
                    groupName = group.name;
                } else {
                    if (position != 0) {
                        Group group = groupGridAdapter.getItem(position);
                        groupMeshAddress = group.meshAddress;
                        groupName = group.name;
                    }
                }
            }
        } else {
            if (position != 0) {
                Group group = groupGridAdapter.getItem(position);
                groupMeshAddress = group.meshAddress;
                groupName = group.name;
            }
        }
        // The group is selected on the mesh before the settings screen opens, using the same
        // address that goes into the bundle.
        DeviceCommands.selectGroup(groupMeshAddress);
        Intent intent;
        // Mode 32 opens PirSettingActivity; every other mode, 58 included, opens
        // PirSettingHasSceneActivity.
        if (pir.mode == 32) {
            intent = new Intent(PirActivity.this, PirSettingActivity.class);
        } else {
            intent = new Intent(PirActivity.this, PirSettingHasSceneActivity.class);
        }
        // The time and on and off brightness come from the model, which onExtendedStatusReceived
        // updates when the device replies.
        Bundle bundle = new Bundle();
        bundle.putInt("PirMeshAddress", pir.meshAddress);
        bundle.putInt("GroupMeshAddress", groupMeshAddress);
        bundle.putString("PirGroupName", groupName);
        bundle.putInt("PirChooseMode", chooseMode);
        bundle.putInt("PirChoiceTime", pir.time);
        bundle.putInt("PirONPro", pir.OnProgress);
        bundle.putInt("PirOFFPro", pir.OffProgress);
        intent.putExtra("PirChoiceInfo", bundle);
        PirActivity.this.startActivity(intent);
        // Returning true reports the long press as handled.
        return true;
    }

    /**
     * #######################################################################
     * ################################以下为功能方法####################################
     * ######################################################################
     */

    @Override
    protected void onKeyBack() {
        // The base handling runs first, then the same dialog that the title-bar back button opens.
        super.onKeyBack();
        showBackErrorDialog();
    }

    @Override
    protected void onBackConfirmed() {
        saveControlAddress();
    }

    /**
     * 保存控制地址
     */
    private void saveControlAddress() {
        // -1 means no group is chosen, whether cleared by a repeat tap or by a status report with
        // control address 0. The dialog shows a prompt and nothing is sent.
        if (pir.ctrAddress == -1) {
            showLoadingDialog();
            showLoading(getString(R.string.ac_pir_please_select_a_room));
            return;
        }

        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));

        // Sent once. As in PhotoCellPirSettingActivity.saveSettings, success is shown 1 s later on
        // a timer and the screen closes 1 s after that.
        DeviceCommands.setPirControlAddress(pir.meshAddress, pir.ctrAddress);

        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> {
                finish();
            }, 1000L);
        }, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the name from the model each time the screen starts; the checks skip this when
        // pir was not found.
        if (idTvName != null) {
            if (pir != null) {
                idTvName.setText(pir.name);
            }
        }
        // Login progress drives this screen's loading dialog; unlike the photocell screen, device
        // notifications are ignored here.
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
        // Only onExtendedStatusReceived acts on its data; the other callbacks are left empty, so
        // those reports change nothing on this screen.
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onExtendedStatusReceived(final int controlAdd, final int onProgress, final int offProgress, final int time, final int status, final int mode) {
                runOnUiThread(() -> {
                    if (pir != null) {
                        // A control address of 0 is stored as -1, the same no-selection value that
                        // saveControlAddress rejects.
                        pir.ctrAddress = controlAdd;
                        if (controlAdd == 0) {
                            pir.ctrAddress = -1;

                        }
                        int lightness = onProgress;
                        // In mode 5 the two progress fields carry scene ids: onProgress 3 and
                        // offProgress 4 give ctrSceneId 3 and ctrSceneIdOff 4, with fixed
                        // brightness of 100 on and 10 off. Any other mode copies the brightness
                        // and sets both scene ids to -1.
                        if (mode == 5) {
                            pir.OnProgress = 100;
                        } else {
                            pir.OnProgress = lightness;
                        }
                        pir.ctrSceneId = mode == 5 ? onProgress : -1;
                        pir.ctrSceneIdOff = mode == 5 ? offProgress : -1;
                        pir.OffProgress = mode == 5 ? 10 : offProgress;
                        pir.time = time;
                        int minute = (time - time / 3600 * 3600) / 60;
                        pir.normalOrOtherMode = mode;
                        // The reported address goes to the adapter that initData chose, so the
                        // grid shows the device's current choice. With sceneMode on,
                        // normalOrOtherMode is forced to 0 whatever mode was reported.
                        if (pir.mode == 58) {
                            if (sceneMode == true) {
                                pir.normalOrOtherMode = 0;
                                groupGridAdapter.setChoiceAddress(pir.ctrAddress);
                            } else {
                                if (chooseMode == 2) {
                                    groupAdapter.setSelectedAddress(pir.ctrAddress);
                                } else {
                                    groupGridAdapter.setChoiceAddress(pir.ctrAddress);
                                }
                            }
                        } else {
                            groupGridAdapter.setChoiceAddress(pir.ctrAddress);
                        }
                    }
                });
            }

            @Override
            public void onSensorValueReceived(int deviceTypeSwitch) {

            }

            @Override
            public void onStatusReceived(int deviceType, int controlMeshAddress, int softwareVersion, int hardwareVersion) {

            }

            @Override
            public void onSceneReceived(int deviceType) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSceneListReceived(int sceneId, List<Integer> ctrAdds, int time) {

            }

            @Override
            public void onDynamicSceneReceived(int pirId, int direction, int speed, List<DynamicScene.ColorBean> colors) {

            }

            @Override
            public void onPlaybackStatusReceived(int sceneId, int controlAddress, boolean isTriggerUi, int r1, int r2, int r3) {

            }

            @Override
            public void onAlertReceived(int controlType, int playColorCmd, int bri, int cct) {

            }

            @Override
            public void onPowerReceived(int controlType, int playColorCmd, int lux, int cct) {

            }
        });
    }
}
