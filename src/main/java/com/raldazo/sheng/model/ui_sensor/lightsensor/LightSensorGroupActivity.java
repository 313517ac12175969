/*
 * Calibrates one light sensor against one group. initData reads the sensor and group from the
 * "SensorChoiceInfo" bundle, shows the group name and the current set lux, and restores the
 * brightness slider from sensor.userLum clamped to 1..100. Touching the measured-value field
 * drives the group to full brightness, waits 4 s and records sensor.lux as userCurrentLux. The
 * user then types the measured and desired values, and save or a confirmed back scales the current
 * lux by desired/measured and sends the result. Dragging the slider sends throttled brightness
 * commands, and releasing it sends one final command.
 */
package com.raldazo.sheng.model.ui_sensor.lightsensor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.ixteren.lib.EasySeekBar;

public class LightSensorGroupActivity extends BaseSensorActivity implements EasySeekBar.SeekBarProgressListener {

    public EditText idEtName;
    public EditText idEtReadFromLightScene;
    public EditText idEtReadFromActual;
    public EditText idEtDesireLevel;
    public EasySeekBar idEsbLum;
    public Button idBtSave;
    public TextView idTvResult;

    // Intent传入的Mesh地址
    private int lightSensorMeshAddress;
    // 对应的传感器信息
    private LightSensor sensor;
    // 区域的MeshId
    private int groupMeshAddress;
    // 区域的名字
    private String groupName;
    // 亮度Progress
    private int lumProgress;
    // TitleBar
    private ComTitleBar titleBar;
    // 上次发送命令的时间与当前时间
    private static long lastSendTime = 0;
    /**
     * Both times are static, so the 200 ms throttle is shared by every instance of this activity.
     */
    private static long currentTime = 0;
    // 是否正在测量
    boolean measuring = false;

    @Override
    protected void onStart() {
        super.onStart();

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
                // 显示当前的亮度
                runOnUiThread(() -> {
                    // Shows the sensor's latest lux whenever a device notification arrives.
                    if (sensor != null) {
                        idEtReadFromLightScene.setText("" + sensor.lux);
                    }
                });
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {

            }
        });

    }

    // 去设置保存新的设置
    public void onViewClickedBySave() {
        applySettings();
    }

    /**
     * Reads the two typed values into the sensor, derives the target lux from the measured current
     * lux, and sends it.
     */
    private void applySettings() {
        String readActualStr = idEtReadFromActual.getText().toString().trim();
        String desireLevelStr = idEtDesireLevel.getText().toString().trim();
        // Both fields are required; otherwise a snackbar is shown and nothing is sent.
        if (TextUtils.isEmpty(desireLevelStr) || TextUtils.isEmpty(readActualStr)) {
            showSnackbarRes(R.string.snack_ac_lightsensor_setting_please_input_you_setting);
            return;
        }

        // Both fields must hold integers for parseInt to succeed.
        sensor.userLux = Integer.parseInt(readActualStr);
        sensor.userLevel = Integer.parseInt(desireLevelStr);
        int currentLux = sensor.userCurrentLux;
        // 如果当前亮度为0那么直接返回
        if (currentLux == 0 || sensor.userLux == 0) {
            return;
        }
        // Desired 300 and measured 200 give 1.5; a current lux of 120 then gives setLux 180,
        // truncated by the int cast.
        double userSetPercentage = (sensor.userLevel * 1.0 / sensor.userLux);
        // 当前传感器需要的亮度
        int setLux = (int) (currentLux * userSetPercentage);
        // 发送设置命令
        DeviceCommands.setLightSensorLux(lightSensorMeshAddress, setLux, currentLux,
                sensor.userLum);
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_set_data));
        // Success is shown after a fixed 1 s rather than on a reply, and the screen closes 1 s
        // later.
        handler.postDelayed(() -> {
            updateLoading(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    /**
     * Starts a measurement on the first touch-down only. It always returns false, so the field
     * still handles the touch itself.
     */
    public boolean onViewTouchByEdit(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (measuring) {
                return false;
            }

            measuring = true;
            showLoadingDialog();
            // 调整亮度
            DeviceCommands.setLuminanceTimed(groupMeshAddress, 100, 200);
            // 设置亮度
            idEsbLum.setProgress(100);
            lumProgress = 100;
            sensor.userLum = 100;
            // 4秒后读取当前亮度
            handler.postDelayed(() -> {
                sensor.userCurrentLux = sensor.lux;
                hideLoading();
                handler.postDelayed(() -> {
                    focusAndShowKeyboard(idEtReadFromActual);
                    measuring = false;
                }, 600);
            }, 4000);
        }
        return false;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        setContentView(R.layout.activity_sensor_second_page_lightsensor);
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

        hideView(R.id.id_v_bottom_line);

        // 设置响应
        setFocusOnTouch(idEtName);
        idEtName.setEnabled(false);

        // EditText背景
        setRoundBackground(idEtReadFromLightScene, 0,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);
        setRoundBackground(idEtReadFromActual, 0,
                R.color.ac_accessories_light_sensor_bt_second_page_second_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_second_bg_inner_color);
        setRoundBackground(idEtDesireLevel, 0,
                R.color.ac_accessories_light_sensor_bt_second_page_second_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_second_bg_inner_color);

        // EasySeekBar默认Progress 50%
        idEsbLum.post(() -> idEsbLum.setProgress(50));


        // 获取Intent中的信息
        Bundle infoBundle = getIntent().getBundleExtra("SensorChoiceInfo");
        // Without the bundle, both addresses stay 0 and groupName stays null.
        if (infoBundle != null) {
            lightSensorMeshAddress = infoBundle.getInt("LightSensorMeshAddress");
            groupMeshAddress = infoBundle.getInt("GroupMeshAddress");
            groupName = infoBundle.getString("GroupName");
        }

        sensor = LightSensors.getInstance().getByMeshAddress(lightSensorMeshAddress);
        if (sensor == null) {
            // 未找到传感器那么结束当前
            finish();
            return;
        }

        // 区域名
        idEtName.setText(groupName);
        idEtName.setSelection(groupName.length());
        idTvResult.setText(getText(R.string.ac_lightsensor_desire_lux) + " : " + sensor.setLux);
        lumProgress = sensor.userLum;
        // Clamps to 1..100: 0 becomes 1, 120 becomes 100, and 60 stays 60.
        lumProgress = lumProgress <= 0 ? 1 : lumProgress >= 100 ? 100 : lumProgress;
        sensor.userLum = lumProgress;
        idEsbLum.post(() -> idEsbLum.setProgress(lumProgress));
        // EasySeekBar设置监听，对亮度进行调整
        idEsbLum.setSeekBarProgressListener(this);
    }

    @Override
    public void onStartTrackingTouch(EasySeekBar seekBar, float percent) {
    }

    // 亮度调整时
    @Override
    public void onProgressChanged(EasySeekBar seekBar, float percent) {
        if (seekBar == idEsbLum) {
            // 1秒钟发送5次命令
            currentTime = System.currentTimeMillis();
            // Sends only when more than 200 ms have passed, at most about 5 per second. Events at
            // 0, 150 and 250 ms send at 0 and 250.
            if (currentTime - lastSendTime > 200) {
                lastSendTime = currentTime;
                // The percent is truncated to an int before sending.
                DeviceCommands.setLum(groupMeshAddress, (int) percent);
            }
        }
    }

    // 亮度调整完毕
    @Override
    public void onStopTrackingTouch(EasySeekBar seekBar, float percent) {
        if (seekBar == idEsbLum) {
            // 保存亮度进度
            lumProgress = (int) percent;
            sensor.userLum = lumProgress;
            // 发送最终命令
            DeviceCommands.setLum(groupMeshAddress, lumProgress);
        }
    }

    @Override
    protected void onBackConfirmed() {
        // Confirming back applies the settings; with empty fields only the snackbar appears.
        applySettings();
    }
}
