/*
 * Lets the user view the current mesh name and password, log out, or push a new name or password
 * to chosen lights. The edit popup validates the new value and then opens a device chooser while a
 * scan runs. Scan callbacks fill searchLights and selectedStates, which feed the grid adapter. The
 * confirm button turns the selected lights into updateDevices and sends the first update. Device
 * connect and disconnect callbacks then advance currentIndex and count removals and failures,
 * queueing the next update 1 s later, and reconnect() logs back in once every entry is settled.
 */
package com.raldazo.sheng.model.ui_account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;
import app.util.ActivityNavigator;
import app.util.DisplayUtils;
import app.util.PreferenceUtils;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.event.DeviceStatusNotifier;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.ScanEventHandler;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.bean.light.SearchLight;
import com.raldazo.sheng.model.bean.light.SearchLights;
import com.raldazo.sheng.model.bean.light.UpdataDeviceinfos;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.util.Logger;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功    能：Mesh属性
 */
public class AccountActivity extends BaseActivity {
    /**
     * Log tag, used when building a scanned entry throws.
     */
    public static final String TAG = AccountActivity.class.getSimpleName();

    //TitleBar
    private ComTitleBar titleBar2;

    /**
     * init
     */
    private DeviceAdapter lightAdapter;//设备列表适配器
    /**
     * Current mesh name, read in initData; sent as the old name in every update and checked
     * against a new password.
     */
    private String name;//旧名称
    /**
     * Current mesh password, read in initData; sent as the old password in every update and
     * checked against a new name.
     */
    private String password;//旧密码
    public TextView idTvLogo;
    public EditText idEtName;
    public EditText idEtPass;
    public Button idBtChangeName;
    public Button idBtChangePassword;
    public Button idBtLogout;
    public CheckBox idCbEye;

    /**
     * Clears the AutoLogin flag in mesh_data first, then asks AppManager to finish MainActivity,
     * starts LoginActivity and finishes this screen.
     */
    public void OnViewClickByLogout() {
        PreferenceUtils.putBoolean("mesh_data", "AutoLogin", false); // 取消自动登录
        AppManager.finishActivities(MainActivity.class);
        ActivityNavigator.startActivityWithAnim(this, LoginActivity.class, 1, true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The singletons hold anonymous callbacks that reference this activity, so listeners are
        // removed and callbacks nulled when it is destroyed.
        ScanEventHandler.getInstance().unregisterListener();
        DeviceStatusNotifier.getInstance().unregister();

        ScanEventHandler.getInstance().setCallback(null);
        DeviceStatusNotifier.getInstance().setCallback(null);
    }

    @Override
    protected void onStart() {
        // The three callbacks are set again on every onStart, each replacing the one held by its
        // singleton.
        super.onStart();

        /**
         * 监听扫描、修改和登录状态
         */
        ScanEventHandler.getInstance().setCallback(new ScanEventHandler.ScanCallback2() {
            @Override
            public void onDeviceScanned(DeviceInfo deviceInfo) {
                String mac = deviceInfo.macAddress;
                int meshAddress = deviceInfo.meshAddress;
                int productUuid = deviceInfo.productUUID;

                try {
                    if (!searchLights.contains(meshAddress)) {
                        SearchLight newLight = new SearchLight();
                        newLight.meshAddress = meshAddress;
                        newLight.macAddress = mac;
                        newLight.mode = productUuid;
                        newLight.updateIcon();
                        newLight.updateName();
                        searchLights.add(newLight);
                    }
                } catch (Exception ex) {
                    // A failure while building the entry is only logged; the selection entry below
                    // is still written.
                    Logger.log(TAG, "Try-->", ex.toString());
                }


                //默认不选中
                if (!selectedStates.containsKey(meshAddress)) {
                    selectedStates.put(meshAddress, false);
                }

                // The adapter exists only after showDevicePopup; results arriving earlier stay in
                // the lists until the next refresh.
                if (lightAdapter != null) {
                    lightAdapter.setData(searchLights.get());
                    lightAdapter.setSelected(selectedStates);
                }
            }

            @Override
            public void onScanCompleted() {
            }

            @Override
            public void onScanTimeout() {
            }
        });
        // Drives the update run: each event looks up its device in updateDevices and decides
        // whether to retry, skip or finish.
        DeviceStatusNotifier.getInstance().setCallback(new DeviceStatusNotifier.DeviceCallback() {
            @Override
            public void onDeviceConnected(DeviceInfo deviceInfo) {
                // Ignores lights not found by this scan, and any connect after currentIndex has
                // passed the last entry.
                if (!searchLights.contains(deviceInfo.meshAddress) || currentIndex >= updateDevices.size())
                    return;

                UpdataDeviceInfo updataDeviceInfo = updateDevices.getByMeshAddress(deviceInfo.meshAddress);

                /**
                 * 目标属性相同
                 */
                if (updataDeviceInfo == null || updataDeviceInfo.updated)
                    return;

                // Every connect of an unfinished entry counts as one attempt. From 0, the first
                // two connects (1, 2) retry and the third (3) marks the entry failed.
                updataDeviceInfo.retryCount++;

                /**
                 * 次数-不作修改
                 */
                if (updataDeviceInfo.retryCount >= 3) {
                    // A failed entry is given up and the run moves on to the next index.
                    failedCount++;
                    currentIndex++;

                    /**
                     * 完成
                     */
                    if (currentIndex >= updateDevices.size() || (removedCount + failedCount) >= updateDevices.size()) {
                        if (popupDialog != null && popupDialog.isShowing())
                            popupDialog.dismiss();

                        // Status events are unregistered before reconnect so its login does not
                        // feed this callback.
                        DeviceStatusNotifier.getInstance().unregister();
                        reconnect();
                        return;
                    }

                    // Dropping all pending messages leaves at most one queued start. The size
                    // check runs again inside the runnable, since the index may move during the 1
                    // s wait.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> {
                        if (updateDevices.size() > currentIndex) {
                            startUpdate(updateDevices.get(currentIndex));
                        }
                    }, 1000);
                } else {
                    // Below three attempts, the update for the entry at currentIndex is sent again
                    // after 1 s.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> {
                        if (updateDevices.size() > currentIndex) {
                            startUpdate(updateDevices.get(currentIndex));
                        }
                    }, 1000);
                }
            }

            @Override
            public void onDeviceDisconnected(DeviceInfo deviceInfo) {
                // A disconnect for an entry not yet finished advances the run and counts as a
                // removal; other disconnects are ignored. The index and the counts are updated
                // before the end check below, so that check sees this device as done.
                UpdataDeviceInfo updataDeviceInfo = updateDevices.getByMeshAddress(deviceInfo.meshAddress);

                /**
                 * 目标属性相同
                 */
                if (updataDeviceInfo != null && !updataDeviceInfo.updated) {
                    updataDeviceInfo.updated = true;
                    currentIndex++;
                    removedCount++;
                } else {
                    return;
                }

                // The device leaves the scan list and the selection map. The grid is refreshed
                // only if it had a selection entry.
                if (searchLights.contains(deviceInfo.meshAddress)) {
                    searchLights.remove(searchLights.getByMeshAddress(deviceInfo.meshAddress));
                    if (selectedStates.containsKey(deviceInfo.meshAddress)) {
                        selectedStates.remove(deviceInfo.meshAddress);
                        if (lightAdapter != null) {
                            lightAdapter.setData(searchLights.get());
                            lightAdapter.setSelected(selectedStates);
                        }
                    }
                }

                /**
                 * 目标属性不同-更新-成功
                 */
                if (currentIndex >= updateDevices.size() || (removedCount + failedCount) >= updateDevices.size()) {
                    // All entries settled: success text, close the chooser, stop status events and
                    // log back in.
                    showLoadingMessage(getString(R.string.loading_ac_myaccount_change_success));
                    if (popupDialog != null && popupDialog.isShowing())
                        popupDialog.dismiss();

                    DeviceStatusNotifier.getInstance().unregister();
                    reconnect();
                } else {
                    // The number appended is currentIndex, the count of entries finished so far;
                    // after the first of three it shows 1.
                    showLoadingMessage(getString(R.string.loading_ac_myaccount_light_details_change) + currentIndex);
                    /**
                     * 1000延时处理操作
                     */
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (updateDevices.size() > currentIndex) {
                                startUpdate(updateDevices.get(currentIndex));
                            }
                        }
                    }, 1000);
                }
            }
        });
        // Maps each stage of the login started by reconnect to a loading dialog text.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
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
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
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
        });
    }

    /**
     * setInputType can reset both the cursor and the typeface, so after toggling between plain and
     * password text the cursor is moved to the end and the app typeface reapplied.
     */
    public void onViewCheckedChangeByPasseord(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == idCbEye) {
            if (isChecked) {
                idEtPass.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                idEtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            /**
             * 设置光标位置到末尾
             */
            idEtPass.setSelection(idEtPass.getText().length());

            idEtPass.setTypeface(DisplayUtils.getTypeface(this));
        }
    }

    public void onViewClickedByChangeName() {
        // Keeps the password unchanged for a name-only update; the edit popup sets newName.
        newPassword = password;
        showEditPopup(0);
    }

    public void onViewClickedByChangePassword() {
        // Keeps the name unchanged for a password-only update; the edit popup sets newPassword.
        newName = name;
        showEditPopup(1);
    }

    @Override
    protected void onDialogCancelled() {
        super.onDialogCancelled();
        // Cancelling the dialog also clears the service busy flag so other work can use it again.
        loadingDialog.dismiss();
        ComLightService.getInstance().setBusy(false);
    }

    /**
     * 设备列表
     */
    public void showDevicePopup() {

        /**
         * init
         */
        popupDialog = DialogFactory.show(this, R.layout.ppw_ac_account_second, R.style.LightNoInAnim2);
        // Builds the device chooser dialog: confirm, select-all and select-none buttons, a
        // stop-scan link and a grid of scanned lights. It is stored in popupDialog so the status
        // callbacks can dismiss it.
        LinearLayout idLlPop = popupDialog.findViewById(R.id.id_ll_pop);

        Button idBtPop1 = popupDialog.findViewById(R.id.id_bt_pop_1);
        Button idBtPop2 = popupDialog.findViewById(R.id.id_bt_pop_2);
        Button idBtPop3 = popupDialog.findViewById(R.id.id_bt_pop_3);

        TextView idTvPop2 = popupDialog.findViewById(R.id.id_tv_pop_2);

        GridView idGvPop = popupDialog.findViewById(R.id.id_gv_pop);

        /**
         * setRoundBackground
         */
        setRoundBackground(idBtPop1, 2, R.color.ac_account_choose_pop_bt_bg_box_color, R.color.ac_account_choose_pop_bt_bg_inner_color);
        // The pressed colours on idBtPop3 mark select-none as the starting state, matching new
        // entries, which default to unselected.
        setRoundBackground(idBtPop2, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
        idBtPop2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
        setRoundBackground(idBtPop3, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
        idBtPop3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

        /**
         * setNumColumns
         */
        int numColumsSearch = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 55.0F)) / DisplayUtils.dp2px(this, 100.0F);
        int padding = DisplayUtils.dp2px(this, 20.0F);
        idGvPop.setPadding(padding, 0, padding, 0);
        // The column count is the screen width less 55 dp, divided by 100 dp per item. At density
        // 3 on a 1080 px screen that is (1080 - 165) / 300 = 3 columns.
        idGvPop.setNumColumns(numColumsSearch);
        // Created with no data; the scan callback fills it. A new adapter per dialog means
        // refreshes reach the grid now on screen.
        lightAdapter = new DeviceAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvPop.setAdapter(lightAdapter);

        /**
         * 设置弹窗大小
         */
        popupDialog.getWindow().setLayout(DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 15.0F),
                DisplayUtils.getScreenHeight(this) - DisplayUtils.getStatusBarHeight(this) - DisplayUtils.dp2px(this, 70.0F));
        // Outside touches are ignored; back is handled by the key listener below instead.
        popupDialog.setCanceledOnTouchOutside(false);


        /**
         * 监听弹窗
         */
        popupDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Back closes the chooser, stops scanning, clears the busy flag, stops status events
            // and logs in again. The listener returns true for every key, so the dialog never
            // handles a key itself.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popupDialog != null && popupDialog.isShowing())
                    popupDialog.dismiss();

                ScanEventHandler.getInstance().unregisterListener();
                ComLightService.getInstance().setBusy(false);

                DeviceStatusNotifier.getInstance().unregister();
                reconnect();
            }
            return true;
        });

        /**
         * 显示
         */
        popupDialog.show();

        /**
         * 监听点击事件
         */
        View.OnClickListener onClickListener = v -> {
            if (v == idBtPop1) {
                // Confirm is blocked while idLlPop is visible; it becomes GONE only after the
                // stop-scan link is tapped.
                if (idLlPop != null && idLlPop.getVisibility() != View.GONE)
                    return;

                /**
                 * init
                 */
                removedCount = 0;
                failedCount = 0;
                currentIndex = 0;
                updateDevices.clear();

                /**
                 * 扫描
                 */
                ScanEventHandler.getInstance().unregisterListener();

                /**
                 * 修改选中的灯
                 */
                for (Integer meshAddress : selectedStates.keySet()) {
                    // Only addresses marked true become entries, each starting unfinished with
                    // zero attempts.
                    if (selectedStates.get(meshAddress)) {
                        DeviceInfo deviceInfo = searchLights.getByMeshAddress(meshAddress);
                        UpdataDeviceInfo updataDeviceInfo = new UpdataDeviceInfo();
                        updataDeviceInfo.meshAddress = deviceInfo.meshAddress;
                        updataDeviceInfo.macAddress = deviceInfo.macAddress;
                        updataDeviceInfo.updated = false;
                        updataDeviceInfo.retryCount = 0;
                        updateDevices.add(updataDeviceInfo);
                    }
                }

                // Nothing selected: a snackbar is shown and no status events are subscribed.
                if (updateDevices == null || updateDevices.size() == 0) {
                    showSnackbarRes(R.string.custom_please_choose_one_device);
                    return;
                }

                // Subscribing before the first startUpdate ensures the first device's connect and
                // disconnect events reach the callbacks.
                DeviceStatusNotifier.getInstance().subscribeEvents();
                startUpdate(updateDevices.get(currentIndex));
                showLoadingDialog();
                // Shows 0 at the start of the run.
                showLoadingMessage(getString(R.string.loading_ac_myaccount_light_details_change) + currentIndex);
            } else if (v == idBtPop2) {
                /**
                 * 选中全部
                 */
                for (int i = 0; i < searchLights.size(); i++) {
                    SearchLight searchLight = (SearchLight) searchLights.get(i);
                    if (searchLight != null) {
                        selectedStates.put(searchLight.meshAddress, true);
                    }
                }

                setRoundBackground(idBtPop2, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                idBtPop2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

                setRoundBackground(idBtPop3, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                idBtPop3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

                if (lightAdapter != null) {
                    lightAdapter.setSelected(selectedStates);
                }
            } else if (v == idBtPop3) {
                /**
                 * 未选中全部
                 */
                for (int i = 0; i < searchLights.size(); i++) {
                    SearchLight searchLight = (SearchLight) searchLights.get(i);
                    if (searchLight != null) {
                        selectedStates.put(searchLight.meshAddress, false);
                    }
                }
                setRoundBackground(idBtPop2, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                idBtPop2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

                setRoundBackground(idBtPop3, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                idBtPop3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

                if (lightAdapter != null) {
                    lightAdapter.setSelected(selectedStates);
                }
            } else if (v == idTvPop2) {
                // Hiding idLlPop unlocks the confirm button; scanning stops and the service is no
                // longer busy.
                idLlPop.setVisibility(View.GONE);
                ScanEventHandler.getInstance().unregisterListener();
                ComLightService.getInstance().setBusy(false);
            }
        };

        /**
         * 监听点击事件
         */
        idBtPop1.setOnClickListener(onClickListener);
        idBtPop2.setOnClickListener(onClickListener);
        idBtPop3.setOnClickListener(onClickListener);
        idTvPop2.setOnClickListener(onClickListener);

        /**
         * 修改选中状态
         */
        idGvPop.setOnItemClickListener((parent, selectView, postion, id) -> {
            // Toggles the tapped light, then counts the map to restyle the buttons. With 3 lights,
            // 3 selected presses select-all, 0 selected presses select-none, and 1 selected leaves
            // both normal.
            SearchLight selectLight = (SearchLight) lightAdapter.getItem(postion);
            Integer meshAddress = selectLight.meshAddress;
            boolean isSelect = selectedStates.get(meshAddress);

            if (isSelect) {
                selectedStates.put(meshAddress, false);
            } else {
                selectedStates.put(meshAddress, true);
            }
            lightAdapter.setSelected(selectedStates);

            int size = selectedStates.size();
            int selectCount = 0;
            int notSelectCount = 0;
            for (Integer key : selectedStates.keySet()) {
                if (selectedStates.get(key)) {
                    selectCount++;
                } else {
                    notSelectCount++;
                }
            }

            /**
             * 更新全选/全不选按钮状态
             */
            if (selectCount == size) {
                setRoundBackground(idBtPop2, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                idBtPop2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

                setRoundBackground(idBtPop3, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                idBtPop3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
            } else {
                setRoundBackground(idBtPop2, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                idBtPop2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
            }

            if (notSelectCount == size) {
                setRoundBackground(idBtPop2, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                idBtPop2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

                setRoundBackground(idBtPop3, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                idBtPop3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
            } else {
                setRoundBackground(idBtPop3, 2, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color, R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                idBtPop3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
            }
        });
    }

    /**
     * Grid adapter for scanned lights; shows the name and icon, and for selected items the pressed
     * text colour and the check mark.
     */
    class DeviceAdapter extends BaseListAdapter<SearchLight> {
        private Map<Integer, Boolean> selectedMap = new HashMap<>();

        public DeviceAdapter(Context context, int viewId, List<SearchLight> datas) {
            super(context, viewId, datas);
        }

        @Override
        protected void convert(ViewHolder viewHolder, SearchLight item, int position) {
            viewHolder.setText(R.id.id_tv_adapter_com, item.name);
            viewHolder.setImageResource(R.id.id_iv_adapter_com, item.icon);

            // Each shown item is expected to have a selection entry; the scan callback writes one
            // before refreshing.
            if (selectedMap.get(item.meshAddress)) {
                viewHolder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                viewHolder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                viewHolder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                viewHolder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("unchecked")
        void setSelected(Map bean) {
            selectedMap.clear();
            selectedMap.putAll(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * 扫描到的设备、选中状态和待修改的设备
     */
    private SearchLights searchLights;
    /**
     * Selection per mesh address; an entry is false until tapped or set by select-all.
     */
    private Map<Integer, Boolean> selectedStates;
    /**
     * Entries for the current update run, indexed by currentIndex.
     */
    private UpdataDeviceinfos updateDevices;

    private void showEditPopup(final int index) {
        // Mode 0 edits the name and mode 1 the password. Only the password mode asks for at least
        // 3 characters when deciding the button style.
        final boolean requestConfirmPassword = index == 1;
        final Dialog dialog = DialogFactory.show(this, R.layout.ppw_ac_account_first, R.style.LightNoInAnim2);
        final TextView idTvPop1 = (TextView) dialog.findViewById(R.id.id_tv_pop_1);
        final TextView idTvPop2 = (TextView) dialog.findViewById(R.id.id_tv_pop_2);

        final EditText idEtPop1 = (EditText) dialog.findViewById(R.id.id_et_pop_1);
        final EditText idEtPop2 = (EditText) dialog.findViewById(R.id.id_et_pop_2);

        final Button idBtPop1 = (Button) dialog.findViewById(R.id.id_bt_pop_1);

        // setRoundBackground
        setRoundBackground(idEtPop1, 0, R.color.ac_account_edit_pop_et_bg_box_color, R.color.ac_account_edit_pop_et_bg_inner_color);
        setRoundBackground(idEtPop2, 0, R.color.ac_account_edit_pop_et_bg_box_color, R.color.ac_account_edit_pop_et_bg_inner_color);
        setRoundBackground(idBtPop1, 2, R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);

        // Each watcher reads the other field, since s is the field being edited. The confirm
        // button looks pressed only when both fields are non-empty after trimming and meet the
        // minimum length; in password mode, "12" with "123" stays normal.
        idEtPop1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strConfirmPassowrd = idEtPop2.getText().toString().trim();

                if (!TextUtils.isEmpty(strConfirmPassowrd) && strConfirmPassowrd.length() >= (requestConfirmPassword ? 3 : 0)) {
                    if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().length() >= (requestConfirmPassword ? 3 : 0)) {
                        setRoundBackground(idBtPop1, 2, R.color.ac_account_edit_pop_bt_bg_box_press_color, R.color.ac_account_edit_pop_bt_bg_inner_press_color);
                        idBtPop1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_press_color));
                    } else {
                        setRoundBackground(idBtPop1, 2, R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);
                        idBtPop1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_normal_color));
                    }
                } else {
                    setRoundBackground(idBtPop1, 2, R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);
                    idBtPop1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_normal_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        idEtPop2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strConfirmPassowrd = idEtPop1.getText().toString().trim();

                if (!TextUtils.isEmpty(strConfirmPassowrd) && strConfirmPassowrd.length() >= (requestConfirmPassword ? 3 : 0)) {
                    if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().length() >= (requestConfirmPassword ? 3 : 0)) {
                        setRoundBackground(idBtPop1, 2, R.color.ac_account_edit_pop_bt_bg_box_press_color, R.color.ac_account_edit_pop_bt_bg_inner_press_color);
                        idBtPop1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_press_color));
                    } else {
                        setRoundBackground(idBtPop1, 2, R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);
                        idBtPop1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_normal_color));
                    }
                } else {
                    setRoundBackground(idBtPop1, 2, R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);
                    idBtPop1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_normal_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //限制只能输入数字英文和标点
        if (index == 0) {
            idTvPop1.setText(getString(R.string.ac_myaccount_set_new_mesh_name));
            idTvPop2.setText(getString(R.string.ac_myaccount_set_new_mesh_name_again));
            idEtPop1.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                protected char[] getAcceptedChars() {
                    String s = getString(R.string.all_et_digits);
                    return s.toCharArray();
                }

            });

            idEtPop2.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                protected char[] getAcceptedChars() {
                    String s = getString(R.string.all_et_digits);
                    return s.toCharArray();
                }

            });
        } else if (index == 1) {
            // Password fields use the all_et_digits_password set, with the same text keyboard.
            idTvPop1.setText(getString(R.string.ac_myaccount_set_new_password));
            idTvPop2.setText(getString(R.string.ac_myaccount_set_new_password_again));

            idEtPop1.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                protected char[] getAcceptedChars() {
                    String s = getString(R.string.all_et_digits_password);
                    return s.toCharArray();
                }

            });

            idEtPop2.setKeyListener(new DigitsKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }

                @Override
                protected char[] getAcceptedChars() {
                    String s = getString(R.string.all_et_digits_password);
                    return s.toCharArray();
                }

            });
        }
        dialog.show();

        /**
         * click
         */
        idBtPop1.setOnClickListener(v -> {
            // Validates the input before anything is scanned or sent. Each failure shows a
            // snackbar and leaves the popup open.
            hideKeyboard();
            if (index == 0) {
                String newNameStr = idEtPop1.getText().toString().trim();
                String newNameAgainStr = idEtPop2.getText().toString().trim();
                if (TextUtils.isEmpty(newNameStr) || TextUtils.isEmpty(newNameAgainStr)) {
                    showSnackbarRes(R.string.snack_ac_myaccount_please_input_the_username);
                    return;
                }
                if (!newNameStr.equals(newNameAgainStr)) {
                    showSnackbarRes(R.string.snack_ac_myaccount_please_input_the_same_account_username);
                    return;
                }

                // The new name may not equal the current password.
                if (newNameStr.equals(password)) {
                    showSnackbarRes(R.string.ac_main_account_password_cannot_be_the_same);
                    return;
                }

                String loginNameStr = PreferenceUtils.getString("mesh_data", "LoginName");
                if (!TextUtils.isEmpty(loginNameStr)) {
                    // A name equal to the stored LoginName is refused.
                    if (loginNameStr.equals(newNameStr)) {
                        showSnackbarRes(R.string.ac_accoun_unable_to_modify_device_to_original_network);
                        return;
                    }
                }

                // Either of these two reserved names is replaced by Mesh.RADIANT_NAME before use.
                if (newNameStr.equals(Mesh.AURORA_NAME) || newNameStr.equals(Mesh.LAMPTITUDE_NAME)) {
                    newNameStr = Mesh.RADIANT_NAME;
                }

                newName = newNameStr;
            } else {
                String newPasswordStr = idEtPop1.getText().toString().trim();
                String newPasswordAgainStr = idEtPop2.getText().toString().trim();
                if (TextUtils.isEmpty(newPasswordStr) || TextUtils.isEmpty(newPasswordAgainStr)) {
                    showSnackbarRes(R.string.snack_ac_myaccount_please_input_the_password);
                    return;
                }
                if (!newPasswordStr.equals(newPasswordAgainStr)) {
                    showSnackbarRes(R.string.snack_ac_myaccount_please_input_the_same_account_password);
                    return;
                }

                /**
                 * 密码位数小于3
                 */
                if (newPasswordStr.length() < 3 || newPasswordAgainStr.length() < 3) {
                    showSnackbarRes(R.string.snack_ac_login_password_length_cannot_be_less_than_three_digits);
                    return;
                }

                // The new password may not equal the current name.
                if (newPasswordStr.equals(name)) {
                    showSnackbarRes(R.string.ac_main_account_password_cannot_be_the_same);
                    return;
                }

                newPassword = newPasswordStr;
            }

            /**
             * init
             */
            searchLights.clear();
            selectedStates.clear();
            dialog.dismiss();
            showDevicePopup();
            LoginListener.getInstance().unregisterEvents();
            ScanEventHandler.getInstance().registerScanEvents();
            ScanEventHandler.getInstance().startScan(60);
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Sets up the title bar, fills the fields from the current mesh and creates the
        // collections that the scan and status callbacks use.
        setContentView(R.layout.activity_account);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);

        /**
         * initBaseTitle
         */
        showTitleBar();
        titleBar2 = getTitleBar();
        titleBar2.setTitleCenter(getString(R.string.ac_myaccount_my_account));
        titleBar2.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar2.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar2.setOnTitleItemListener((View v) -> {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    finish();
                }
        });

        /**
         * View init-id_tv_logo
         */
        idTvLogo.setText(getString(R.string.ac_myaccount_radiant_ble_2));

        /**
         * setRoundBackground
         */
        setRoundBackground(idEtName, 2, R.color.ac_account_et_bg_box_color, R.color.ac_account_et_bg_inner_color);
        setRoundBackground(idEtPass, 2, R.color.ac_account_et_bg_box_color, R.color.ac_account_et_bg_inner_color);
        setRoundBackground(idBtChangeName, 2, R.color.ac_account_bt_bg_box_color, R.color.ac_account_bt_bg_inner_color);
        setRoundBackground(idBtChangePassword, 2, R.color.ac_account_bt_bg_box_color, R.color.ac_account_bt_bg_inner_color);
        setRoundBackground(idBtLogout, 2, R.color.ac_account_bt_bg_box_color, R.color.ac_account_bt_bg_inner_color);

        /**
         * 登录类型为2时隐藏修改按钮
         */
        if (PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("2")) {
            // INVISIBLE rather than GONE keeps the buttons' space in the layout.
            idBtChangeName.setVisibility(View.INVISIBLE);
            idBtChangePassword.setVisibility(View.INVISIBLE);
        }

        /**
         * init
         */
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        // name and password come from the application's Mesh. The cursor is placed after the
        // existing text.
        name = mesh.name;
        password = mesh.password;
        idEtName.setText(name);
        idEtPass.setText(password);
        idEtName.setSelection(name.length());
        idEtPass.setSelection(password.length());

        /**
         * init
         */
        searchLights = SearchLights.newInstance();
        selectedStates = new HashMap<>();
        updateDevices = UpdataDeviceinfos.newInstance();
    }

    private String newName;
    private String newPassword;
    /**
     * Index of the entry now being updated; it moves on after each removal or failure.
     */
    private int currentIndex;
    /**
     * Entries ended by a disconnect.
     */
    private int removedCount;
    /**
     * Entries given up after three attempts.
     */
    private int failedCount;
    /**
     * The device chooser dialog, dismissed by the status callbacks when the run ends.
     */
    private Dialog popupDialog;

    private void startUpdate(UpdataDeviceInfo updataDeviceInfo) {
        // Sends new and old credentials together. For a name-only change newPassword equals
        // password, so only the name differs.
        DeviceStatusNotifier.getInstance().updateDevice(updataDeviceInfo, newName, newPassword, name, password);
    }

    private void  reconnect(){
        // Clears app data, registers the login events unregistered before the scan, starts login
        // and shows the connecting text, which the login callback then updates.
        AppManager.clearData();
        LoginListener.getInstance().registerEvents();
        LoginListener.getInstance().login();
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_connecting));
    }
}
