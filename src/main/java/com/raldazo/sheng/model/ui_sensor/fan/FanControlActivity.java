/*
 * Remote-control screen for a fan device, looked up by the mesh address passed in the intent. It
 * loads the stored FanControl, shows its name and saved light and speed values, and turns button
 * taps and seek bar releases into DeviceCommands calls. Starting learning for the remote launches
 * a PairingThread that polls the pairing state while the synchronized pairing flag is set. Either
 * the SensorNotifier callback or the thread's retry limit clears the flag, which ends the polling
 * loop. LoginListener stages are shown through the loading dialog helpers, and
 * FanControlActivity_ViewBinding assigns the view fields and routes clicks to the onViewClickedBy
 * methods.
 */
package com.raldazo.sheng.model.ui_sensor.fan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtils;
import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.FanControl;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.ixteren.lib.EasySeekBar;

/**
 * 吸顶风扇遥控器界面
 */
public class FanControlActivity extends BaseSensorActivity {

    /**
     * View fields are public so FanControlActivity_ViewBinding can assign them and null them again
     * on unbind.
     */
    public TouchButton idTb;
    public ImageView idIvIcon;
    public TextView idTvName;
    public ImageView idIvMenu;
    public Button idBtRemoteUpLightOpen;
    public Button idBtRemoteUpLightClose;
    public EasySeekBar idEsbDim;
    public EasySeekBar idEsbSpeed;
    public Button idBtRemoteStudy1;
    public Button idBtRemoteStudy2;

    private ComTitleBar titleBar31;
    private FanControl fanControl;
    private int meshAddress;
    // 是否处于配网状态
    private boolean pairing = false;

    /**
     * The pairing flag is read by PairingThread and written from the UI thread, so it is only
     * touched through these synchronized accessors.
     */
    private synchronized boolean isPairing() {
        return pairing;
    }

    private synchronized void setPairing(boolean pairing) {
        this.pairing = pairing;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentView(R.layout.activity_sensor_first_page_remote);
        // 设置大背景
        setWrapBackground(R.drawable.xml_ac_main_bg);
        // 状态栏颜色
        setStatusBackground(R.color.transparent);

        // 顶部菜单
        showTitleBar();
        titleBar31 = getTitleBar();
        titleBar31.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar31.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar31.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.id_tv_base_titleleft)
                    finish();
            }
        });

        // -1 is the fallback when the extra is absent. A null FanControl closes the screen, and
        // the early return means no view is filled and no listener is attached.
        meshAddress = getIntent().getIntExtra("RemoteMeshAddress", -1);
        fanControl = FanControls.getInstance().getByMeshAddress(meshAddress);
        if (fanControl == null) {
            finish();
            return;
        }

        // Copied into the inherited sensor fields so the base class works on the same device.
        sensorMeshAddress = meshAddress;
        sensorType = fanControl.mode;
        idTvName.setText(fanControl.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_remote_contol_on);

        idTb.setItems(getResources().getStringArray(R.array.ac_remote_type));
        setButtonBackground(idBtRemoteUpLightOpen);
        setButtonBackground(idBtRemoteUpLightClose);
        setButtonBackground(idBtRemoteStudy1);
        setButtonBackground(idBtRemoteStudy2);

        // Changing the down-light mode resends the current dim level, because setDownLight takes
        // both values in one command; for example, choosing index 2 with the bar at 60 sends
        // (meshAddress, 2, 60).
        idTb.setOnChooseItemListener((index, name) -> {
            DeviceCommands.setDownLight(meshAddress, index, (int) idEsbDim.getProgress());
        });

        idEsbDim.setSeekBarProgressListener(new EasySeekBar.SeekBarProgressListener() {
            @Override
            public void onStopTrackingTouch(EasySeekBar bar, float progress) {
                // Commands go out only when the finger lifts, so one drag sends one value rather
                // than one per step. The int cast truncates the float, so 42.9 becomes 42.
                DeviceCommands.setDownLight(meshAddress, idTb.getChooseIndex(), (int) progress);
            }

            @Override
            public void onProgressChanged(EasySeekBar bar, float progress) {

            }

            @Override
            public void onStartTrackingTouch(EasySeekBar bar, float progress) {

            }
        });

        idEsbSpeed.setSeekBarProgressListener(new EasySeekBar.SeekBarProgressListener() {
            @Override
            public void onStopTrackingTouch(EasySeekBar bar, float progress) {
                // Fan speed follows the same release-only rule and the same truncation as the dim
                // bar.
                DeviceCommands.setFanSpeed(meshAddress, (int) progress);
            }

            @Override
            public void onProgressChanged(EasySeekBar bar, float progress) {

            }

            @Override
            public void onStartTrackingTouch(EasySeekBar bar, float progress) {

            }
        });

        // Restores the saved mode, dim and speed from the FanControl once the listeners are in
        // place.
        idTb.setIndex(fanControl.downSpeed);
        idEsbDim.setProgress(fanControl.downLum);
        idEsbSpeed.setProgress(fanControl.fanSpeed);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both guards cover the case where initData finished early without a FanControl. Otherwise
        // the name is re-read from the FanControl each time the screen starts.
        if (idTvName != null) {
            if (fanControl != null) {
                idTvName.setText(fanControl.name);
            }
        }

        // The login callback is replaced on every start. Each stage updates the shared loading
        // dialog, and both offline and error-limit show the login-failure text.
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
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLightsUpdated() {
            }

            @Override
            public void onDeviceNotified() {}

            @Override
            public void onRetry() {
            }
        });

        // Index 1 from the notifier means pairing succeeded: clearing the flag ends
        // PairingThread's loop, and the success text replaces the loading message. The work is
        // posted with runOnUiThread so the view updates run on the main thread.
        SensorNotifier.getInstance().setIndexCallback((SensorNotifier.SensorCallback.IndexCallback) index -> runOnUiThread(() -> {
            if (index == 1) {
                setPairing(false);
                updateLoading(getString(R.string.ac_assessories_pairing_successful));
            }
        }));
    }

    @Override
    protected void onBackConfirmed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the index callback so the notifier no longer holds a lambda that references this
        // finished activity.
        SensorNotifier.getInstance().setIndexCallback((SensorNotifier.SensorCallback.IndexCallback) null);
    }

    public void setButtonBackground(View view) {
        // Applies the shared box and inner colours for the normal and pressed states.
        setGradientBackground(view, 2, 5.0F, R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color);
    }

    public void onViewClickedByUpLightOpen() {
        DeviceCommands.openUpLight(meshAddress);
    }

    public void onViewClickedByUpLightClose() {
        DeviceCommands.closeUpLight(meshAddress);
    }

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    /**
     * Control 0 learns the remote and runs the pairing poll; control 1 only sends the fan-learning
     * command.
     */
    public void onViewClickedByStudyByControlForControl() {
        showStudyDialog(0);
    }

    public void onViewClickedByStudyByFanForControl() {
        showStudyDialog(1);
    }

    /**
     * Sends a pairing-state query about once a second while pairing is on, and gives up after 10
     * queries. It then clears the flag and shows the failure text, which also ends the loop. For
     * example, with no success notice, queries go out at roughly 0 s through 9 s and failure shows
     * at about 10 s.
     */
    class PairingThread extends Thread {
        int meshAddress;
        int retryCount = 0;

        PairingThread(int meshAddress) {
            this.meshAddress = meshAddress;
        }

        @Override
        public void run() {
            while (isPairing()) {
                if (retryCount < 10) {
                    DeviceCommands.queryPairingState(meshAddress);
                    try {
                        // An interrupt only cuts the wait short; the attempt still counts toward
                        // the limit.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ++retryCount;
                } else {
                    setPairing(false);
                    showLoading(getString(R.string.ac_assessories_pairing_failure));
                }
            }
        }
    }

    /**
     * Builds a confirm dialog two-thirds of the screen wide and 180 dp high. Control 0 gets the
     * remote title and any other value gets the fan title, but the info text is set only for 0 and
     * 1.
     */
    protected void showStudyDialog(int control) {
        Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_2, DialogFactory.DEFAULT_GRAVITY
                , DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds, DisplayUtils.dp2px(this, 180.0F));

        TextView title = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1);
        if (0 == control)
            title.setText(R.string.ac_remote_control_remote_study_title);
        else
            title.setText(R.string.ac_remote_control_fan_study_title);

        TextView info = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2);
        if (0 == control) {
            info.setText(R.string.ac_remote_control_remote_study_info);
        } else if (1 == control) {
            info.setText(R.string.ac_remote_control_fan_study_info);
        }

        dialog.setCanceledOnTouchOutside(false);
        // Consuming the back key and blocking outside taps leaves the two buttons as the only way
        // to close the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        View btn1 = dialog.findViewById(R.id.id_bt_base_dialog_item_2_1);
        btn1.setOnClickListener(v -> {
            dialog.dismiss();

            if (0 == control) {
                showLoadingDialog();
                // The flag must be true before the thread starts, or its while loop would read
                // false and exit at once. Polling is already running when the study command is
                // sent.
                setPairing(true);
                new PairingThread(meshAddress).start();
                DeviceCommands.startRemoteStudy(meshAddress);
            } else {
                DeviceCommands.startFanStudy(meshAddress);
            }
        });

        View btn2 = dialog.findViewById(R.id.id_bt_base_dialog_item_2_2);
        btn2.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }
}
