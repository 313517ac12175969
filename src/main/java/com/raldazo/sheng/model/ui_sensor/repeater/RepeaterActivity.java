/*
 * Shows one repeater, found by the mesh address passed in the launching intent, with its name,
 * icon and the time the device reports. initData looks up the repeater and finishes when there is
 * none, fills the views set by RepeaterActivity_ViewBinding, and schedules the read commands.
 * onStart registers fresh login and sensor callbacks on the shared singletons each time the screen
 * becomes visible. Only the time callback changes the screen, writing the formatted time into
 * idTvShow on the UI thread; the login callbacks just drive the loading dialog text.
 */
package com.raldazo.sheng.model.ui_sensor.repeater;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Repeater;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RepeaterActivity extends BaseSensorActivity {

    /**
     * These public view fields are assigned by RepeaterActivity_ViewBinding and set back to null
     * by its unbind, so they are null whenever no binding is active.
     */
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public TextView idTvShow;

    private ComTitleBar titleBar;
    /**
     * Read from the "RepeaterMeshAddress" intent extra; it is -1 when the extra is missing.
     */
    private int meshAddress;
    /**
     * Stays null when the lookup in initData finds nothing; in that case the activity finishes.
     */
    private Repeater repeater;

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the name again on every start so the label shows the repeater's current name after
        // the screen returns; both null checks are needed because onStart can run when binding is
        // absent or the lookup failed.
        if (idTvName != null && repeater != null) idTvName.setText(repeater.name);

        /* Login Event Listener */
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                // Mesh going offline and reaching the error limit show the same login-failure
                // text.
                showLoading(getString(R.string.loading_login_fail));
            }

            @Override
            public void onConnecting() {
                // Only this state opens the dialog; the other states reuse it by changing just the
                // message text.
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onDeviceNotified() {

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
            public void onRetry() {

            }

            @Override
            public void onLightsUpdated() {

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
        });

        /* Sensor Event Listener */
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onStatusReceived(int mode, int time, int meshAddress, int brightness) {

            }

            @Override
            public void onExtendedStatusReceived(int leftBrightness, int eyeMode, int colorTempLeft, int rightBrightness, int eyeClock, int colorTempRight) {

            }

            @Override
            public void onDynamicSceneReceived(int sceneId, int period, int count, List<DynamicScene.ColorBean> colors) {

            }

            @Override
            public void onPlaybackStatusReceived(int sceneId, int loop, boolean direction, int count, int pos, int status) {

            }

            @Override
            public void onSceneReceived(int sceneCode) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {
                // The callback may arrive off the main thread, so the view update is posted to the
                // UI thread, and a null calendar leaves the previous text unchanged.
                runOnUiThread(() -> {
                    if (calendar == null) return;
                    // The output has a four-digit year, month and day, then two spaces, then
                    // 24-hour hour and minute; the formatter uses the default time zone, not the
                    // calendar's own zone.
                    String time = new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(calendar.getTime());
                    idTvShow.setText(time);
                });
            }

            @Override
            public void onSensorValueReceived(int brightness) {

            }

            @Override
            public void onAlertReceived(int devMax, int devMin, int currentIndex, int result) {

            }

            @Override
            public void onPowerReceived(int voltageMax, int voltageMin, int current, int energy) {

            }

            @Override
            public void onSceneListReceived(int pirMacAddress, List<Integer> sceneList, int mode) {

            }
        });
    }


    // 菜单显示
    public void onViewClickedByMenu() {
        // Called through the debounced click listener that RepeaterActivity_ViewBinding puts on
        // the menu icon.
        showSettingsMenu();
    }

    /**
     * Back confirmation does nothing on this screen, while SceneSwitchActivity saves at the same
     * point.
     */
    @Override
    protected void onBackConfirmed() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        /* 标题栏布局 */
        setContentView(R.layout.activity_sensor_first_page_repeater);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        /* 标题栏监听 */
        titleBar.setOnTitleItemListener(view -> {
            int id = view.getId();
            // The back arrow closes the screen directly, with no confirmation dialog.
            if (id == R.id.id_tv_base_titleleft) finish();
        });

        /* 接收数据 */
        meshAddress = getIntent().getIntExtra("RepeaterMeshAddress", -1);
        // On a failed lookup the early return stops initData before the name is read from a null
        // repeater.
        repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);
        if (repeater == null) {
            finish();
            return;
        }
        // These two inherited fields are taken from the found repeater.
        sensorMeshAddress = meshAddress;
        sensorType = repeater.mode;

        /* 页面初始化 */
        idTvName.setText(repeater.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_repeater_on);

        /* 读取中继器数据 */
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After a 500 ms delay the same read command is sent three times in a row. The success
        // text then appears 2000 ms later, about 2.5 s after initData, on that fixed timer whether
        // or not the device replied.
        handler.postDelayed(() -> {
            DeviceCommands.readRepeater(meshAddress);
            DeviceCommands.readRepeater(meshAddress);
            DeviceCommands.readRepeater(meshAddress);
            handler.postDelayed(() -> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)), 2000);
        }, 500);
    }

}
