/*
 * Lets the user pick a firmware file from local storage, scan for mesh lights, choose which ones
 * to update, and then send the file to the chosen lights one after another. The title bar's right
 * action loads the selected file into firmwareBytes, opens the device chooser and starts a scan.
 * Scan callbacks feed allLights, and ModuleGroupAdapter sorts those lights into chooser groups by
 * module type. Confirming the chooser fills selectedLights and connects to the light at
 * currentIndex. Status callbacks then start the transfer and, through onOtaSuccess, onOtaError and
 * onOtaFailure, move currentIndex, update the completed, failed and skipped counters and connect
 * to the next light after one second. When the counters cover the whole selection, finishOta
 * closes the progress log and shows a summary.
 */
package com.raldazo.sheng.model.ui_ota;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.BaseGroupAdapter;
import base.android.adapter.common.GroupViewHolder;
import base.android.adapter.common.ViewHolder;
import app.util.DisplayUtils;
import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.AllShowGridView;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.ScanEventHandler;
import com.raldazo.sheng.appconfig.event.StatusEventHandler;
import com.raldazo.sheng.appconfig.persist.OtaFileFinder;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.SearchLight;
import com.raldazo.sheng.model.bean.light.SearchLights;
import com.telink.util.Logger;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.model.ModuleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class OtaActivity extends BaseActivity {
    public static final String TAG = OtaActivity.class.getSimpleName();
    public ExpandableListView idElvFile;
    private ComTitleBar titleBar;
    /**
     * Expandable list of firmware files grouped by name; its selected file is what the title bar's
     * right action reads.
     */
    private FileListAdapter fileAdapter;
    private List<File> fileList;
    /**
     * Name of the loaded firmware file; it is the progress dialog title and the input from which
     * getModuleType derives firmwareModule.
     */
    private String firmwareName;
    /**
     * Whole content of the chosen file, handed to StatusEventHandler.startOta for each light once
     * that light reports its version.
     */
    private byte[] firmwareBytes;
    private Dialog chooseDialog;
    private Button selectAllButton;
    private Button deselectAllButton;
    private ListView moduleListView;
    private ModuleGroupAdapter moduleGroupAdapter;
    /**
     * Module type derived from the file name; MODULE_NULL lets the firmware fit any light,
     * otherwise lights of a different known type are kept out of the selection.
     */
    private ModuleType firmwareModule;
    /**
     * Four chooser groups in the fixed order 8250, 8266, 8269, other;
     * ModuleGroupAdapter.updateLights addresses them by that order.
     */
    private List<ModuleGroup> moduleGroups;
    /**
     * Lights found by the current scan, one per mesh address; a light is removed from this set
     * once its update ends in success or error.
     */
    private SearchLights allLights;
    /**
     * Lights ticked in the chooser, in the order they are updated; currentIndex points into this
     * set.
     */
    private SearchLights selectedLights;
    /**
     * completed counts success and error endings, failed counts only error endings, and skipped
     * counts lights abandoned after five failures; the run ends once completed + skipped reaches
     * the selection size or currentIndex runs past it.
     */
    private int completed, failed, skipped;
    /**
     * Position in selectedLights of the light now being connected; success, error and skip advance
     * it, while a retry leaves it unchanged.
     */
    private int currentIndex;
    /**
     * Whether this dialog is showing gates onOtaFailure: once the dialog is dismissed, failure
     * events no longer retry or skip.
     */
    private Dialog progressDialog;
    private TextView messageTitleView;
    /**
     * Scrolling run log inside the progress dialog; it stays null until showProgressDialog runs,
     * and until then appendLog writes nothing.
     */
    private TextView logView;
    private SimpleDateFormat timeFormat;
    /**
     * Set true when an update session starts, and handed back to the caller in the isAutoConnect
     * extra when the user leaves by the back arrow.
     */
    private boolean autoConnect;

    /**
     * App version and device build data, printed by logDeviceInfo; the Build values are read once,
     * when the activity object is created.
     */
    String versionName;
    int versionCode;
    Date currentTime;
    String modelName = android.os.Build.MODEL;
    String brandName = android.os.Build.BRAND;
    String manufacturerName = android.os.Build.MANUFACTURER;;
    int sdkVersion = android.os.Build.VERSION.SDK_INT;
    String releaseVersion = android.os.Build.VERSION.RELEASE;

    /**
     * Prints device build fields, the current time and the app version to standard output;
     * initData calls it once, as its last step.
     */
    private void logDeviceInfo() {
        System.out.println(TAG + " == modelName == " + modelName);
        System.out.println(TAG + " == brandName == " + brandName);
        System.out.println(TAG + " == manufacturerName == " + manufacturerName);
        System.out.println(TAG + " == sdkVersion == " + sdkVersion);
        System.out.println(TAG + " == releaseVersion == " + releaseVersion);

        // A Date holds only an instant, so taking it from a UTC calendar does not change how it
        // prints; toString renders it in the default zone.
        TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(timeZoneUTC);
        currentTime = calendar.getTime();

        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            // From API 28 the version code is a long; the cast keeps only its low 32 bits.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = (int) pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        System.out.println(TAG + " == currentTime == " + currentTime);
        System.out.println(TAG + " == versionName == " + versionName);
        System.out.println(TAG + " == versionCode == " + versionCode);
    }

    /**
     * 显示选择提示对话框
     */
    public void showChooseDialog() {
        // The buttons and the list are stored in fields because ModuleGroupAdapter's item click
        // restyles selectAllButton and deselectAllButton from outside this method.
        chooseDialog = DialogFactory.show(OtaActivity.this,
                R.layout.ppw_ac_account_second,
                R.style.LightNoInAnim2);
        LinearLayout poplayout = (LinearLayout) chooseDialog.findViewById(R.id.id_ll_pop);
        Button chooseDialogOk = (Button) chooseDialog.findViewById(R.id.id_bt_pop_1);
        selectAllButton = (Button) chooseDialog.findViewById(R.id.id_bt_pop_2);
        deselectAllButton = (Button) chooseDialog.findViewById(R.id.id_bt_pop_3);
        TextView message = (TextView) chooseDialog.findViewById(R.id.id_tv_pop_2);
        GridView gridView = (GridView) chooseDialog.findViewById(R.id.id_gv_pop);
        Button chooseDialogCancel = (Button) chooseDialog.findViewById(R.id.id_bt_ota_chosedialog_cancel);
        moduleListView = (ListView) chooseDialog.findViewById(R.id.id_lv_pop);
        moduleListView.setVisibility(View.VISIBLE);
        // Initial look: select-all normal and deselect-all pressed, which matches a fresh chooser
        // in which nothing is ticked.
        setRoundBackground(chooseDialogOk, 2, R.color.ac_account_choose_pop_bt_bg_box_color, R.color.ac_account_choose_pop_bt_bg_inner_color);
        setRoundBackground(selectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
        selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
        setRoundBackground(deselectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
        deselectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
        setRoundBackground(chooseDialogCancel, 2, R.color.ac_account_choose_pop_bt_bg_box_color, R.color.ac_account_choose_pop_bt_bg_inner_color);
        // 20 dp converted to pixels, used as the list's left and right padding.
        int padding = DisplayUtils.dp2px(OtaActivity.this, 20.0F);

        // updateLights depends on this order: it puts 8250 lights in item 0, 8266 in item 1, 8269
        // in item 2 and every other type in item 3.
        moduleGroups = new ArrayList<>();
        moduleGroups.add(new ModuleGroup(
                getString(R.string.ac_ota_dialog_elv_title_8250),
                ModuleType.MODULE_8250));
        moduleGroups.add(new ModuleGroup(
                getString(R.string.ac_ota_dialog_elv_title_8266),
                ModuleType.MODULE_8266));
        moduleGroups.add(new ModuleGroup(
                getString(R.string.ac_ota_dialog_elv_title_8269),
                ModuleType.MODULE_8269));
        moduleGroups.add(new ModuleGroup(
                getString(R.string.ac_ota_dialog_elv_title_other),
                ModuleType.MODULE_NULL));

        // The adapter keeps its own reference to the current firmwareModule; choosing another file
        // calls this method again, which builds a fresh adapter.
        moduleGroupAdapter = new ModuleGroupAdapter(OtaActivity.this, R.layout.adapter_item_ota_device_group_lv, null, firmwareModule);
        moduleGroupAdapter.setData(moduleGroups);

        moduleListView.setPadding(padding, 0, padding, 0);
        moduleListView.setAdapter(moduleGroupAdapter);
        // The dialog spans the screen width less 15 dp and the height below the status bar less 70
        // dp; for example, a 1080 px wide screen at density 3 gives a width of 1035 px.
        chooseDialog.getWindow().
                setLayout(DisplayUtils.getScreenWidth(OtaActivity.this) - DisplayUtils.dp2px(OtaActivity.this, 15.0F),
                        DisplayUtils.getScreenHeight(this) - DisplayUtils.getStatusBarHeight(this) - DisplayUtils.dp2px(this, 70.0F));
        chooseDialog.setCanceledOnTouchOutside(false);
        // The listener returns true, so every key is consumed; only Back does anything, closing
        // the chooser and stopping both scan delivery and auto-connect.
        chooseDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (chooseDialog != null) {
                    if (chooseDialog.isShowing()) {
                        chooseDialog.dismiss();
                    }
                }

                ScanEventHandler.getInstance().unregisterListener();
                ComLightService.getInstance().setAutoConnect(false);
            }
            return true;
        });

        chooseDialog.show();
        // One listener serves OK, select-all, deselect-all and the message text, telling them
        // apart by view identity.
        View.OnClickListener clickListener = v -> {
            if (v == chooseDialogOk) {
                // OK does nothing while poplayout is still visible; tapping the message text hides
                // that layout, so the user must pass that step before starting.
                if (poplayout != null) {
                    if (poplayout.getVisibility() != View.GONE) {
                        return;
                    }
                }
                // Counters and the index are reset before each run, so a second run on the same
                // screen starts from zero.
                completed = 0;
                failed = 0;
                skipped = 0;
                currentIndex = 0;
                selectedLights.clear();
                // Scan delivery stops here so that the light list no longer changes while the run
                // walks through it.
                ScanEventHandler.getInstance().unregisterListener();
                Lights.getInstance().clear();
                // The selection is read from the adapter's own light set, which holds the set last
                // passed to updateLights.
                for (int i = 0; i < moduleGroupAdapter.allLights.get().size(); i++) {
                    SearchLight light = moduleGroupAdapter.allLights.get().get(i);
                    if (light.isOtaChoose) {
                        selectedLights.add(light);
                    }
                }
                // With nothing ticked, the chooser stays open and a hint is shown.
                if (selectedLights == null || selectedLights.size() == 0) {
                    showSnackbarRes(R.string.custom_please_choose_one_device);
                } else {
                    chooseDialog.dismiss();
                    showProgressDialog();
                    // Status events are registered before the connect, so the connection, version
                    // and progress callbacks installed in onStart reach this run.
                    StatusEventHandler.getInstance().registerStatusEvent();
                    appendLog("*** " + selectedLights.get(currentIndex).meshAddress + " ***");
                    appendLog("***" + getString(R.string.ac_ota_start) + " ***");
                    // The connect is posted one second after the dialogs change; from then on the
                    // status callbacks drive the run.
                    handler.postDelayed(() -> ComLightService.getInstance().connect(selectedLights.get(currentIndex).macAddress, 10), 1000);
                }
            } else if (v == selectAllButton) {
                // Select-all ticks only lights that fit the firmware: a light is passed over when
                // it and the firmware both have a known module type and the two differ. For
                // example, with 8266 firmware an 8250 light stays unticked, while a MODULE_NULL
                // light is ticked.
                for (int i = 0; i < allLights.size(); i++) {
                    SearchLight light = allLights.get(i);
                    if (light != null) {
                        if (light.moduleType != ModuleType.MODULE_NULL
                                && firmwareModule != ModuleType.MODULE_NULL
                                && light.moduleType != firmwareModule) {
                            continue;
                        }

                        light.isOtaChoose = true;
                    }
                }

                if (moduleGroupAdapter != null) {
                    moduleGroupAdapter.updateLights(allLights);
                }
                // Moves the pressed look from deselect-all to select-all.
                setRoundBackground(selectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
                setRoundBackground(deselectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                deselectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
            } else if (v == deselectAllButton) {
                // Deselect-all clears every light, whatever its module type.
                for (int i = 0; i < allLights.size(); i++) {
                    SearchLight light = allLights.get(i);
                    if (light != null) {
                        light.isOtaChoose = false;
                    }
                }

                if (moduleGroupAdapter != null) {
                    moduleGroupAdapter.updateLights(allLights);
                }
                setRoundBackground(selectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                setRoundBackground(deselectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                deselectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
            } else if (v == message) {
                // Hiding the prompt layout unlocks OK; scan delivery and auto-connect are stopped
                // at the same time.
                poplayout.setVisibility(View.GONE);

                ScanEventHandler.getInstance().unregisterListener();
                ComLightService.getInstance().setAutoConnect(false);
            }
        };
        chooseDialogOk.setOnClickListener(clickListener);
        selectAllButton.setOnClickListener(clickListener);
        deselectAllButton.setOnClickListener(clickListener);
        message.setOnClickListener(clickListener);
        // Cancel only closes the chooser; the scan listener and the auto-connect setting stay as
        // they are.
        chooseDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(TAG + "idTvCancel click === ");
                chooseDialog.dismiss();
            }
        });
    }

    /**
     * 显示进度条对话框
     */
    public void showProgressDialog() {
        // Both dimensions come from AppManager.widthThreeQuarters; the dialog holds the firmware
        // name as its title and the run log below it.
        progressDialog = DialogFactory.createDialog(OtaActivity.this, R.layout.base_dialog_item_1,
                DialogFactory.DEFAULT_GRAVITY, DialogFactory.DEFAULT_ANIM, AppManager.widthThreeQuarters, AppManager.widthThreeQuarters);
        messageTitleView = (TextView) progressDialog.findViewById(R.id.id_tv_base_dialog_item_1_1);
        messageTitleView.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_title_text_color));
        messageTitleView.setText(firmwareName);
        logView = (TextView) progressDialog.findViewById(R.id.id_tv_base_dialog_item_1_2);
        logView.setTextColor(getResources().getColor(R.color.ac_about_ota_tv_message_content_text_color));
        logView.setTextSize(12);
        Button messageCancelDialog = (Button) progressDialog.findViewById(R.id.id_bt_base_dialog_item_1_1);
        messageCancelDialog.setText(getString(R.string.ac_ota_cancel));
        progressDialog.getWindow().setLayout(AppManager.widthThreeQuarters, AppManager.widthThreeQuarters);
        progressDialog.setCanceledOnTouchOutside(false);
        // All keys, Back included, are swallowed, so the dialog can only be closed with its cancel
        // button.
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> true);
        // Cancel closes the log and turns auto-connect back on; with the dialog gone, later
        // onOtaFailure calls return at once, but success and error callbacks still run.
        messageCancelDialog.setOnClickListener(v -> {
            progressDialog.dismiss();
            ComLightService.getInstance().setAutoConnect(true);
        });
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops both event sources and removes the callbacks that point back into this activity.
        super.onDestroy();
        ScanEventHandler.getInstance().unregisterListener();
        StatusEventHandler.getInstance().unregister();
        ScanEventHandler.getInstance().setCallback((ScanEventHandler.ScanCallback2) null);
        StatusEventHandler.getInstance().setCallback((StatusEventHandler.StatusCallback) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The file list is rebuilt each time the screen resumes, so files added while another
        // screen was open appear here.
        refreshFileList();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart installs these callbacks each time it runs; onDestroy clears them again.
        ScanEventHandler.getInstance().setCallback(new ScanEventHandler.ScanCallback2() {
            @Override
            public void onDeviceScanned(DeviceInfo deviceInfo) {
                final String MACADDRESS = deviceInfo.macAddress;
                final int MESHADDRESS = deviceInfo.meshAddress;
                final int MODEL = deviceInfo.productUUID;
                final int MANUFACTUREID = deviceInfo.manufacturerId;
                final int PRODUCTID = deviceInfo.productId;
                final ModuleType MODULETYPE = deviceInfo.moduleType;
                final String MODULEVERISON = deviceInfo.moduleVersion;
                try {
                    // A light whose mesh address is already in allLights is not added again, so
                    // repeated reports of the same device leave a single entry.
                    if (!allLights.contains(MESHADDRESS)) {//过滤掉重复的灯
                        SearchLight newLight = new SearchLight();
                        newLight.meshAddress = MESHADDRESS;
                        newLight.macAddress = MACADDRESS;
                        newLight.mode = MODEL;
                        newLight.manufacturerId = MANUFACTUREID;
                        newLight.productId = PRODUCTID;
                        newLight.moduleType = MODULETYPE;
                        newLight.moduleVersion = MODULEVERISON;

                        // Icon and name are derived from the type fields set just above, so those
                        // fields must be filled first.
                        newLight.updateIcon();
                        newLight.updateName();
                        allLights.add(newLight);
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "Try-->", e.toString());
                }

                // The groups are re-sorted after every scan result, including duplicates; the null
                // check skips this step until the chooser has built its adapter.
                if (moduleGroupAdapter != null) {
                    moduleGroupAdapter.updateLights(allLights);
                }
            }

            @Override
            public void onScanTimeout() {
            }

            @Override
            public void onScanCompleted() {
            }
        });
        StatusEventHandler.getInstance().setCallback(new StatusEventHandler.StatusCallback() {
            @Override
            public void onOtaStateChanged(int mesh, int state) {
                // Codes 53, 54 and 55 each get their own log line; every state value, listed here
                // or not, then ends in onOtaError.
                if (state == 53) {
                    Logger.log("d", TAG, "state = 文件长度有误");
                } else if (state == 54) {
                    Logger.log("d", TAG, "state = 8269和8266有冲突");
                } else if (state == 55) {
                    Logger.log("d", TAG, "state = 设备类型有误");
                }
                onOtaError(mesh);
            }

            @Override
            public void onOtaProgress(int mesh, int progress) {
                // Only logs the percentage; progress does not change any counters.
                appendLog("*** " + mesh + " : progress : " + progress + "% ***");
            }

            @Override
            public void onDeviceDisconnected(int mesh) {
                // A disconnect is logged and then handled by the retry path, which reconnects or
                // skips.
                appendLog(getString(R.string.ac_ota_get_firmware_version_failure));
                onOtaFailure(mesh);
            }

            @Override
            public void onDeviceReady(int mesh) {
                // Device-ready events go to onOtaFailure and are handled like any other failure.
                onOtaFailure(mesh);
            }

            @Override
            public void onOtaCompleted(int mesh) {
                // Completion events also go to onOtaFailure, which reconnects the light at
                // currentIndex or skips it.
                onOtaFailure(mesh);
            }

            @Override
            public void onOtaStarted(int mesh) {
                System.out.println(TAG + " onOtaComlete === " + mesh);
                // A started event counts the light as finished, through onOtaSuccess.
                onOtaSuccess(mesh);

            }

            @Override
            public void onDeviceInfoReceived(String macAddress, int meshAddress, String version) {
                // The title shows the firmware name with the device's reported version beneath it;
                // onOtaSuccess restores the plain name before the next light.
                if (messageTitleView != null) {
                    messageTitleView.setText(firmwareName + "\n" + version);
                    System.out.println(TAG + " idTvDialogMessageTitle != null === " + macAddress + " " + meshAddress + " " + version);
                }
                System.out.println(TAG + " onOtaGetVersionComlete === " + macAddress + " " + meshAddress);

                appendLog(getString(R.string.ac_ota_device) + meshAddress + " ***");
                appendLog(getString(R.string.ac_ota_get_firmware_version_success) + version + "***");
                appendLog("--------------------------------------------");
                appendLog(getString(R.string.ac_ota_start) + meshAddress + " ***");
                // The transfer starts only after the version arrives, and sends the whole buffer
                // read in initData.
                StatusEventHandler.getInstance().startOta(macAddress, firmwareBytes);
            }

            @Override
            public void onDeviceConnected(int meshAddress) {
                appendLog(getString(R.string.ac_ota_device_login) + meshAddress + " ***");
            }

        });

        // Login progress is mirrored in the loading overlay; offline and error-limit events both
        // show the login-failure text.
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
            public void onRetry() {
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }
        });
    }

    /**
     * Rescans storage and sorts the files by name into seven fixed groups; fileList must already
     * exist, and initData creates it before its first call.
     */
    public void refreshFileList() {
        fileList.clear();
        fileList.addAll(OtaFileFinder.listOtaBinFiles(OtaActivity.this));
        if (fileAdapter != null) {
            List<String> groupNames = new ArrayList<>();
            // The group titles also serve as the keys into childFiles; getChildView,
            // getChildrenCount and getChild look children up by these strings.
            groupNames.add("SC");
            groupNames.add("CX");
            groupNames.add("RGB");
            groupNames.add("RGBCX");
            groupNames.add("Relay");
            groupNames.add("Control");
            groupNames.add("Sensor");

            // An initial capacity of 15 holds the seven keys without resizing.
            Map<String, List<File>> childFiles = new HashMap<>(15);
            List<File> fileListSC = new ArrayList<>();
            List<File> fileListCX = new ArrayList<>();
            List<File> fileListRGB = new ArrayList<>();
            List<File> fileListRGBCX = new ArrayList<>();
            List<File> fileListRelay = new ArrayList<>();
            List<File> fileListControl = new ArrayList<>();
            List<File> fileListSensor = new ArrayList<>();

            childFiles.put("SC", fileListSC);
            childFiles.put("CX", fileListCX);
            childFiles.put("RGB", fileListRGB);
            childFiles.put("RGBCX", fileListRGBCX);
            childFiles.put("Relay", fileListRelay);
            childFiles.put("Control", fileListControl);
            childFiles.put("Sensor", fileListSensor);

            // The first match wins, in this order, and matching is case-sensitive. For example,
            // Lamp-RGBCX-1.bin goes to RGBCX, WallSwitch-2.bin to Control, and a name that matches
            // no pattern, such as Motion.bin, falls through to Sensor.
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                if (file.getName().indexOf("-RGBCX-") != -1) {
                    fileListRGBCX.add(file);
                } else if (file.getName().indexOf("-RGB-") != -1) {
                    fileListRGB.add(file);
                } else if (file.getName().indexOf("-CX-") != -1) {
                    fileListCX.add(file);
                } else if (file.getName().indexOf("-SC-") != -1) {
                    fileListSC.add(file);
                } else if (file.getName().indexOf("-Relay-") != -1) {
                    fileListRelay.add(file);
                } else if (file.getName().indexOf("Remote") != -1) {
                    fileListControl.add(file);
                } else if (file.getName().indexOf("Controller") != -1) {
                    fileListControl.add(file);
                } else if (file.getName().indexOf("DSC") != -1) {
                    fileListControl.add(file);
                } else if (file.getName().indexOf("FanLight") != -1) {
                    fileListControl.add(file);
                } else if (file.getName().indexOf("HCM") != -1) {
                    fileListControl.add(file);
                } else if (file.getName().indexOf("SceneSwitch") != -1) {
                    fileListControl.add(file);
                } else if (file.getName().indexOf("WallSwitch") != -1) {
                    fileListControl.add(file);
                } else if (file.getName().indexOf("Socket") != -1) {
                    fileListControl.add(file);
                } else {
                    fileListSensor.add(file);
                }
            }
            // The adapter copies the names and map entries into its own containers and redraws the
            // list.
            fileAdapter.setData(groupNames, childFiles);
        }
    }

    /**
     * Each entry is a star, the time as HH:mm:ss and the text, ending in CRLF, for example
     * *14:02:07*** 3 ***.
     */
    private void appendLog(String log) {
        if (logView != null) {
            String time = timeFormat.format(new Date());

            logView.append("*" + time);
            logView.append(log + "\r\n");

            // Once the text outgrows the view, it scrolls so the newest line sits at the bottom:
            // 20 lines of 30 px give 600 px, and with a 450 px view it scrolls to 150.
            int offset = logView.getLineCount() * logView.getLineHeight();
            if (offset > logView.getHeight()) {
                logView.scrollTo(0, offset - logView.getHeight());
            }
        }
    }

    /**
     * Records a finished light, removes it from the chooser data and then either schedules the
     * next connect or ends the run; synchronized on the activity so that counter updates from the
     * three outcome handlers do not interleave.
     */
    private synchronized void onOtaSuccess(int mesh) {
        appendLog("*** " + mesh + " : ota success ***");
        currentIndex++;
        completed++;
        // Marking the light complete makes onOtaFailure ignore any later failure events for it.
        SearchLight light2 = selectedLights.getByMeshAddress(mesh);
        if (light2 != null) {
            if (light2.isComplete == false) {
                light2.isComplete = true;
            }
        }
        // Only the first entry with this mesh address is removed; because scanning de-duplicates
        // by mesh address, there is at most one.
        for (int i = 0; i < allLights.size(); i++) {
            if (allLights.get(i).meshAddress == mesh) {
                allLights.remove(i);
                moduleGroupAdapter.updateLights(allLights);
                break;
            }
        }

        // The run continues only while both the index and the finished count are below the
        // selection size. For example, with 3 selected, after the second success currentIndex is 2
        // and completed is 2, so the third light is scheduled.
        if (currentIndex < selectedLights.size() && (completed + skipped) < selectedLights.size()) {
            // Pending delayed connects are dropped first, so a queued retry cannot fire alongside
            // this connect.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (messageTitleView != null) {
                        messageTitleView.setText(firmwareName);
                    }
                    // The index is checked again when the task runs, because it may have moved
                    // during the one-second wait.
                    if (currentIndex < selectedLights.size()) {
                        appendLog("*** " + selectedLights.get(currentIndex).meshAddress + " ***");
                        appendLog("*** " + getString(R.string.ac_ota_start));

                        ComLightService.getInstance().connect(selectedLights.get(currentIndex).macAddress, 10);
                    }
                }
            }, 1000);
        } else {
            // Ends the run: closes the log and opens the summary built from the counters.
            appendLog(getString(R.string.ac_ota_all_success));
            finishOta(completed, skipped);
        }
    }

    /**
     * Same flow as onOtaSuccess, but the light is counted in both failed and completed;
     * showResultDialog subtracts failed back out of the success figure.
     */
    private synchronized void onOtaError(int mesh) {
        appendLog("*** " + mesh + " : ota error ***");
        currentIndex++;
        failed++;
        completed++;
        SearchLight light2 = selectedLights.getByMeshAddress(mesh);
        if (light2 != null) {
            if (light2.isComplete == false) {
                light2.isComplete = true;
            }
        }
        for (int i = 0; i < allLights.size(); i++) {
            if (allLights.get(i).meshAddress == mesh) {
                allLights.remove(i);
                moduleGroupAdapter.updateLights(allLights);
                break;
            }
        }

        // The same end condition as on success: with 2 selected and this being the second ending,
        // completed is 2 and the run finishes.
        if (currentIndex < selectedLights.size() && (completed + skipped) < selectedLights.size()) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (currentIndex < selectedLights.size()) {
                    appendLog("*** " + selectedLights.get(currentIndex).meshAddress + " ***");
                    appendLog(getString(R.string.ac_ota_start));
                    ComLightService.getInstance().connect(selectedLights.get(currentIndex).macAddress, 10);
                }
            }, 1000);
        } else {
            // The same closing text as on success is logged; the summary dialog shows the real
            // split between successes and failures.
            appendLog(getString(R.string.ac_ota_all_success));
            finishOta(completed, skipped);
        }
    }

    /**
     * Retry path: each call raises the failure count of the light with this mesh address and,
     * after one second, reconnects the light at currentIndex; on the fifth failure that light is
     * skipped instead.
     */
    private synchronized void onOtaFailure(int mesh) {
        // No showing progress dialog means no run is active or the user cancelled, so nothing is
        // retried or skipped.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        appendLog("*** " + mesh + getString(R.string.ac_ota_failure));
        // Lights outside the selection, or already marked complete, are ignored.
        SearchLight light = selectedLights.getByMeshAddress(mesh);
        if (light != null) {
            if (light.isComplete == false) {
                light.mFailureCount++;
                // after five failures the device is skipped
                if (light.mFailureCount >= 5) {
                    // Skipped lights count toward the end condition but not toward completed or
                    // failed; the summary reports them as failures.
                    skipped++;
                    currentIndex++;
                    if (currentIndex < selectedLights.size() && (completed + skipped) < selectedLights.size()) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (currentIndex < selectedLights.size()) {
                                    appendLog("*** " + selectedLights.get(currentIndex).meshAddress + " ***");
                                    appendLog(getString(R.string.ac_ota_start));
                                    ComLightService.getInstance().connect(selectedLights.get(currentIndex).macAddress, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // Reached when the skip used up the last slot; for example, with 2
                        // selected, 1 completed and the second skipped, 1 + 1 = 2 ends the run.
                        appendLog(getString(R.string.ac_ota_success));
                        finishOta(completed, skipped);
                    }
                } else {
                    appendLog("*** " + mesh + getString(R.string.ac_ota_failure_count) + light.mFailureCount + " ***");

                    // A retry leaves currentIndex unchanged, so the same position in the selection
                    // is connected again.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentIndex < selectedLights.size()) {
                                appendLog("*** " + selectedLights.get(currentIndex).meshAddress + " ***");
                                appendLog("*** " + getString(R.string.ac_ota_start));
                                ComLightService.getInstance().connect(selectedLights.get(currentIndex).macAddress, 10);
                            }
                        }
                    }, 1000);
                }
            }
        }

    }

    /**
     * Maps a file name to a module type by substring, tested in the order 50, 66, 69: fw-8266.bin
     * gives MODULE_8266, while a name holding both 50 and 66 gives MODULE_8250. A null name or a
     * name with no match gives MODULE_NULL, which the chooser treats as fitting any light.
     */
    public ModuleType getModuleType(String filename) {
        if (filename != null) {
            if (filename.contains("50")) {
                return ModuleType.MODULE_8250;
            } else if (filename.contains("66")) {
                return ModuleType.MODULE_8266;
            } else if (filename.contains("69")) {
                return ModuleType.MODULE_8269;
            } else {
                return ModuleType.MODULE_NULL;
            }
        } else {
            return ModuleType.MODULE_NULL;
        }
    }

    /**
     * Success is comleted minus failed and failure is skipped plus failed, because onOtaError also
     * adds to completed. For example, completed 3, failed 1 and skipped 1 show 2 successes and 2
     * failures.
     */
    private void showResultDialog(int comleted, int skipped) {
        Dialog resultDialog = DialogFactory.show(OtaActivity.this, R.layout.base_dialog_item_1);
        TextView title = (TextView) resultDialog.findViewById(R.id.id_tv_base_dialog_item_1_1);
        TextView message = (TextView) resultDialog.findViewById(R.id.id_tv_base_dialog_item_1_2);
        Button button = (Button) resultDialog.findViewById(R.id.id_bt_base_dialog_item_1_1);
        title.setText(getString(R.string.ac_ota_success_pop_title));
        message.setText(getString(R.string.ac_ota_success_pop_success_count) + (comleted - failed) + "\n" + getString(R.string.ac_ota_success_pop_failure_count) + (skipped + failed));
        resultDialog.setCanceledOnTouchOutside(false);
        // All keys are swallowed; only the dialog's own button closes it.
        resultDialog.setOnKeyListener((dialog, keyCode, event) -> true);
        button.setOnClickListener(v -> resultDialog.dismiss());
        resultDialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the title bar, the file list and both light sets; the file list is filled here
        // and again in every onResume.
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_ota);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleCenter(getString(R.string.ac_ota_download));
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleRight2(getString(R.string.ac_ota_done));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(v -> {
            // The back arrow stops scan and status events and returns result code 1004 to the
            // caller, with autoConnect in the extras.
            if (v.getId() == R.id.id_tv_base_titleleft) {
                ScanEventHandler.getInstance().unregisterListener();
                StatusEventHandler.getInstance().unregister();
                Intent data = new Intent();
                data.putExtra("isAutoConnect", autoConnect);
                setResult(1004, data);
                finish();
            } else if (v.getId() == R.id.id_tv_base_titlecenter) {
                // Tapping the centre title opens DownLoadAmazonActicity.
                startActivity(new Intent(OtaActivity.this, DownLoadAmazonActicity.class));
            } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                // Right action: it needs a selected file, reads that file, then opens the chooser
                // and starts a scan behind it.
                File selectedFile = fileAdapter.getSelectedFile();
                if (selectedFile == null) {
                    showSnackbarRes(R.string.snack_ac_ota_please_choose_a_ota_file);
                    return;
                }
                try {
                    // The firmware type is derived from the file name only, not from its content.
                    firmwareName = selectedFile.getName();
                    firmwareModule = getModuleType(firmwareName);
                    // The buffer is sized by available() and filled by one read call; on
                    // IOException the method returns without opening the chooser.
                    FileInputStream fis = new FileInputStream(selectedFile.getAbsolutePath());
                    firmwareBytes = new byte[fis.available()];
                    fis.read(firmwareBytes);
                    fis.close();
                } catch (IOException e) {
                    return;
                }
                autoConnect = true;
                // Both sets are cleared before the chooser opens, so lights from an earlier scan
                // do not reappear.
                allLights.clear();
                selectedLights.clear();
                // The chooser and its adapter are built before scanning starts, so the first scan
                // results have groups to land in.
                showChooseDialog();
                // Login events are switched off while the chooser scan delivers devices.
                LoginListener.getInstance().unregisterEvents();
                ScanEventHandler.getInstance().registerScanEvents();
                ScanEventHandler.getInstance().startScan(60);
            }
        });
        fileAdapter = new FileListAdapter(OtaActivity.this);
        idElvFile.setGroupIndicator(null);
        idElvFile.setAdapter(fileAdapter);
        // Time format used as the prefix of every log entry.
        timeFormat = new SimpleDateFormat("HH:mm:ss");

        allLights = SearchLights.newInstance();
        selectedLights = SearchLights.newInstance();

        fileList = new ArrayList<>();
        refreshFileList();

        logDeviceInfo();
    }

    /**
     * Closes the progress log and shows the summary; it expects progressDialog to have been
     * created by showProgressDialog.
     */
    private void finishOta(int completed, int skipped) {
        progressDialog.dismiss();
        showResultDialog(completed, skipped);
    }

    /**
     * One chooser section: a title, the lights of one module type and whether its grid is open;
     * each section starts expanded.
     */
    class ModuleGroup {
        public String name;
        public SearchLights lights;
        public boolean expanded;
        public ModuleType moduleType;

        public ModuleGroup(String name, ModuleType moduleType) {
            this.moduleType = moduleType;
            this.expanded = true;
            this.name = name;
            this.lights = SearchLights.newInstance();
        }
    }

    /**
     * Grid cell for one light, showing its name, icon, version text and a tick mark driven by
     * isOtaChoose.
     */
    class LightGridAdapter extends BaseListAdapter<SearchLight> {

        public LightGridAdapter(Context context, int resLayoutId, List<SearchLight> data) {
            super(context, resLayoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, SearchLight light, int position) {
            // The module type text is hidden in every cell; the version is shown unless the
            // light's module type string is X, in which case both are hidden.
            holder.getView(R.id.id_tv_adapter_com_module_type).setVisibility(View.GONE);
            holder.getView(R.id.id_tv_adapter_com_module_verison).setVisibility(View.VISIBLE);
            holder.setText(R.id.id_tv_adapter_com_module_type, light.getModuleType());
            holder.setText(R.id.id_tv_adapter_com_module_verison, light.getModuleVersion());
            if (light.getModuleType().equals("X")) {
                holder.getView(R.id.id_tv_adapter_com_module_type).setVisibility(View.GONE);
                holder.getView(R.id.id_tv_adapter_com_module_verison).setVisibility(View.GONE);
            }
            holder.setText(R.id.id_tv_adapter_com, light.name);
            holder.setImageResource(R.id.id_iv_adapter_com, light.icon);
            // Ticked lights get the pressed text colour and a visible tick mark; unticked lights
            // get the normal colour and no mark.
            if (light.isOtaChoose) {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooser list adapter: each row is a module group holding a grid of its lights; the adapter
     * keeps its own light set and firmware type.
     */
    class ModuleGroupAdapter extends BaseGroupAdapter<ModuleGroup> {

        /**
         * Captured when the chooser is built; item clicks test compatibility against this copy,
         * while the all/none count reads the activity's field.
         */
        public ModuleType firmwareModule;
        /**
         * Holds the set last passed to updateLights; the chooser's OK button reads the selection
         * from here.
         */
        public SearchLights allLights;

        public ModuleGroupAdapter(Context context, int resLayoutId, List<ModuleGroup> data, ModuleType firmwareModule) {
            super(context, resLayoutId, data);
            this.allLights = SearchLights.newInstance();
            this.firmwareModule = firmwareModule;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        /**
         * Replaces this adapter's light set with the given one and sorts every light into the four
         * groups by module type; null input leaves everything unchanged.
         */
        public void updateLights(SearchLights lights) {
            if (lights == null) {
                return;
            }
            allLights.clear();
            allLights.add(lights.get());

            // Each group is emptied first, so a light removed from the set also disappears from
            // its section.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).lights.clear();
            }
            for (int j = 0; j < allLights.get().size(); j++) {
                SearchLight light = allLights.get().get(j);
                // Indices 0 to 3 follow the order set in showChooseDialog; any type other than the
                // three named ones lands in the last group.
                if (light.moduleType == ModuleType.MODULE_8250) {
                    this.items.get(0).lights.add(light);
                } else if (light.moduleType == ModuleType.MODULE_8266) {
                    this.items.get(1).lights.add(light);
                } else if (light.moduleType == ModuleType.MODULE_8269) {
                    this.items.get(2).lights.add(light);
                } else {
                    this.items.get(3).lights.add(light);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public ModuleGroup getItem(int position) {
            return (ModuleGroup) super.getItem(position);
        }

        @Override
        protected void convert(GroupViewHolder holder, ModuleGroup group, int position) {
            holder.setText(R.id.id_tv_adapter_left, group.name);
            if (group.expanded) {
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_scene_expandable);

                final AllShowGridView idGv = (AllShowGridView) holder.getView(R.id.id_gv_adapter);
                idGv.setVisibility(View.VISIBLE);

                LightGridAdapter adapter;

                // Columns are (screen width − 2 × side padding) / item width, rounded down: a 1080
                // px screen with 30 px padding and 200 px items gives 1020 / 200 = 5.
                int px_10dp_Padding = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
                int px_10dp_Vertical = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
                int px_item_width = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);
                int total_width = DisplayUtils.getScreenWidth(mContext) - px_10dp_Padding * 2;
                int length = total_width / px_item_width;
                idGv.setPadding(px_10dp_Padding, px_10dp_Vertical, px_10dp_Padding, px_10dp_Vertical);
                idGv.setNumColumns(length);

                // The grid adapter is cached on the row holder and reused when the row is bound
                // again.
                if (holder.adapter == null) {
                    adapter = new LightGridAdapter(mContext, R.layout.adapter_item_com_gv_ota_device, null);
                    idGv.setAdapter(adapter);
                    holder.setAdapter(adapter);
                } else {
                    adapter = (LightGridAdapter) holder.adapter;
                    idGv.setAdapter(adapter);
                }

                adapter.setData(group.lights.get());

                // A group whose known type differs from the firmware's shows the id_v_anti_white
                // view; MODULE_NULL on either side hides it.
                if (OtaActivity.this.firmwareModule != ModuleType.MODULE_NULL
                        && group.moduleType != ModuleType.MODULE_NULL
                        && group.moduleType != OtaActivity.this.firmwareModule) {
                    holder.getView(R.id.id_v_anti_white).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.id_v_anti_white).setVisibility(View.GONE);
                }

                final LightGridAdapter finalAdapter = adapter;
                idGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a light that does not fit the firmware shows a toast and leaves
                        // the light unticked.
                        SearchLight light = finalAdapter.getItem(position);
                        if (light.moduleType != ModuleType.MODULE_NULL
                                && firmwareModule != ModuleType.MODULE_NULL
                                && light.moduleType != firmwareModule) {
                            Toast.makeText(mContext, getString(R.string.ac_ota_toast_not_supported_by_firmware), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Toggles the light and redraws, then counts the lights that fit the
                        // firmware to restyle the select-all and deselect-all buttons.
                        light.isOtaChoose = !light.isOtaChoose;
                        notifyDataSetChanged();
                        // all counts the lights that fit, using the same rule as select-all; for
                        // example, 3 fitting lights with 3 ticked give choose == all, so
                        // select-all looks pressed.
                        int all = 0, choose = 0, unchoose = 0;
                        for (int j = 0; j < allLights.get().size(); j++) {
                            SearchLight searchLight = allLights.get().get(j);
                            if (searchLight.moduleType == ModuleType.MODULE_NULL
                                    || OtaActivity.this.firmwareModule == ModuleType.MODULE_NULL
                                    || searchLight.moduleType == OtaActivity.this.firmwareModule) {
                                all++;
                                if (searchLight.isOtaChoose) {
                                    choose++;
                                } else {
                                    unchoose++;
                                }
                            }
                        }
                        if (choose == all) {
                            setRoundBackground(selectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                            selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
                            setRoundBackground(deselectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                            deselectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                        } else {
                            setRoundBackground(selectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                            selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                        }
                        // With no fitting lights at all, both tests hold and this second one wins,
                        // so deselect-all ends up pressed.
                        if (unchoose == all) {
                            setRoundBackground(selectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                            selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                            setRoundBackground(deselectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                            deselectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
                        } else {
                            setRoundBackground(deselectAllButton, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                            deselectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                        }
                    }
                });
            } else {
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_scene_collapse);
                AllShowGridView idGv = (AllShowGridView) holder.getView(R.id.id_gv_adapter);
                idGv.setVisibility(View.GONE);
            }

            // Tapping a group header flips its expanded flag and rebinds every row.
            holder.getView(R.id.id_ll_adapter_left).setOnClickListener(v -> {
                group.expanded = !group.expanded;
                notifyDataSetChanged();
            });
        }

    }

    /**
     * Two-level list of firmware files: group names come from refreshFileList, children are looked
     * up by name in childFiles, and at most one file is selected.
     */
    class FileListAdapter extends BaseExpandableListAdapter {
        public List<String> groupNames;
        public Map<String, List<File>> childFiles;
        /**
         * Single selection, compared by reference; tapping the selected file a second time clears
         * it.
         */
        public File selectedFile;
        public Context context;

        public FileListAdapter(Context context) {
            this.context = context;
            groupNames = new ArrayList<>();
            childFiles = new HashMap<>();
        }

        public void setSelectedFile(File selectedFile) {
            this.selectedFile = selectedFile;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater
                        .from(context)
                        .inflate(R.layout.adapter_item_ac_ota_child_lv, parent, false);
                holder.primaryText = (TextView) convertView.findViewById(R.id.id_tv_1);
                holder.fileNameText = (TextView) convertView.findViewById(R.id.id_tv_2);
                holder.deleteText = (TextView) convertView.findViewById(R.id.id_tv_delete);
                holder.swipeMenu = (SwipeMenuLayout) convertView.findViewById(R.id.id_sml);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            ColorStateList colorStateList = getResources().getColorStateList(R.color.xml_ac_sche_lv_text_color);
            if (colorStateList != null) {
                holder.fileNameText.setTextColor(colorStateList);
            }
            // Looks the child up through its group name; the list comes from the map that
            // refreshFileList built.
            File file = childFiles.get(groupNames.get(groupPosition)).get(childPosition);
            holder.fileNameText.setText(file.getName());
            // The comparison is by reference, so a File with the same path but a different object
            // does not count as selected.
            if (selectedFile == file) {
                holder.primaryText.setSelected(true);
                holder.fileNameText.setSelected(true);
            } else {
                holder.primaryText.setSelected(false);
                holder.fileNameText.setSelected(false);
            }

            // Both texts share the same toggle; positions are captured at bind time and listeners
            // are set again on every bind, so a recycled row acts on its new child.
            holder.fileNameText.setOnClickListener(v -> {
                File clickedFile = fileAdapter.getChild(groupPosition, childPosition);
                if (clickedFile != fileAdapter.getSelectedFile()) {
                    fileAdapter.setSelectedFile(clickedFile);
                } else {
                    fileAdapter.setSelectedFile(null);
                }
                fileAdapter.notifyDataSetChanged();
            });

            holder.primaryText.setOnClickListener(v -> {
                File clickedFile = fileAdapter.getChild(groupPosition, childPosition);
                if (clickedFile != fileAdapter.getSelectedFile()) {
                    fileAdapter.setSelectedFile(clickedFile);
                } else {
                    fileAdapter.setSelectedFile(null);
                }
                fileAdapter.notifyDataSetChanged();
            });

            // Delete closes the swipe menu, removes the file if it exists and rebuilds every group
            // from storage.
            holder.deleteText.setOnClickListener(v -> {
                holder.swipeMenu.closeMenu();
                File deleteFile = fileAdapter.getChild(groupPosition, childPosition);
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
                refreshFileList();
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns zero for a group name that has no entry in childFiles.
            String name = groupNames.get(groupPosition);
            if (childFiles.containsKey(name)) {
                return childFiles.get(groupNames.get(groupPosition)).size();
            } else {
                return 0;
            }
        }

        @Override
        public int getGroupCount() {
            return groupNames.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater
                        .from(context)
                        .inflate(R.layout.adapter_item_ac_ota_parent_elv, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.id_tv_adapter_left);
                holder.indicator = (ImageView) convertView.findViewById(R.id.id_iv_adapter_left);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            String name = groupNames.get(groupPosition);
            holder.titleText.setText(name);
            if (isExpanded) {
                holder.indicator.setImageResource(R.drawable.ic_fm_light_expandable);
            } else {
                holder.indicator.setImageResource(R.drawable.ic_fm_light_collapse);
            }
            return convertView;
        }

        public File getSelectedFile() {
            return selectedFile;
        }

        @Override
        public File getChild(int groupPosition, int childPosition) {
            String name = groupNames.get(groupPosition);
            // Returns null when the group name has no list.
            if (childFiles.containsKey(name)) {
                return childFiles.get(groupNames.get(groupPosition)).get(childPosition);
            } else {
                return null;
            }
        }

        @Override
        public String getGroup(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        /**
         * Copies the titles and map entries into this adapter's own containers; the child lists
         * themselves are shared with the caller.
         */
        public void setData(List<String> titles, Map<String, List<File>> nodes) {
            this.groupNames.clear();
            this.groupNames.addAll(titles);
            this.childFiles.clear();
            this.childFiles.putAll(nodes);
            this.notifyDataSetChanged();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches a child row's views, stored in the row's tag, so rebinding skips the findViewById
         * lookups.
         */
        class ChildViewHolder {
            SwipeMenuLayout swipeMenu;
            TextView primaryText;
            TextView fileNameText;
            TextView deleteText;
        }

        /**
         * Caches a group row's title and expand indicator for reuse in the same way.
         */
        class GroupViewHolder {
            TextView titleText;
            ImageView indicator;
        }

    }
}
