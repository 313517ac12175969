/*
 * Shows live readings of one mesh detector on three dial gauges. initData looks the detector up by
 * the mesh address passed in the intent and closes the screen if none is found. Otherwise it
 * starts a timer that sends a value query to the device every five seconds. onStart registers a
 * reading callback that moves each reply onto the UI thread and into the gauges, plus a login
 * callback that turns mesh connection stages into loading messages. onDestroy stops the timer and
 * clears the reading callback, so later readings no longer reach this screen.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.concurrent.TimeUnit;

public class DetectorActivity extends BaseSensorActivity {

    /**
     * Set and cleared by DetectorActivity_ViewBinding; they are null before binding and after
     * unbind.
     */
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;

    /**
     * Found in initData; the reading callback sends illuminance to dashboardView3, PIR to
     * dashboardView1 and VOC to dashboardView2.
     */
    private MeterView dashboardView3;
    private MeterView dashboardView2;
    private MeterView dashboardView1;

    private Detector detector;
    /**
     * Mesh address from the intent, or -1 when the extra is absent; each periodic query is sent to
     * this address.
     */
    private int meshAddress;
    private ComTitleBar titleBar27;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is subscribed only after a detector was found, so disposable stays null when
        // initData finished early.
        if (disposable != null) {
            disposable.dispose();
        }
        SensorNotifier.getInstance().setReadingCallback(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the title shows the detector's current name; it is skipped while
        // the label or the detector is missing.
        if (idTvName != null) {
            if (detector != null)
                idTvName.setText(detector.name);
        }
        // Login stages are shown as loading messages; retry, light updates and device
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
            public void onRetry() {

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
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onDeviceNotified() {

            }
        });
        // Views are touched only inside runOnUiThread. The dashboardView3 check skips readings
        // that arrive before initData has found the three gauges, which are always assigned
        // together.
        SensorNotifier.getInstance().setReadingCallback((illuminance, pir, voc) ->
                runOnUiThread(() -> {
                    if (dashboardView3 != null) {
                        dashboardView3.setRealValue(illuminance);
                        dashboardView1.setRealValue(pir);
                        dashboardView2.setRealValue(voc);
                    }
                }));
    }

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    @Override
    protected void onBackConfirmed() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_detector);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar27 = getTitleBar();
        titleBar27.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar27.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left back item reacts, and it closes the screen.
        titleBar27.setOnTitleItemListener(v -> {
            int id = v.getId();
            //返回
            if (id == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        // An address with no matching detector, including the -1 default, ends the screen; the
        // return stops the rest of setup from using a null detector.
        meshAddress = getIntent().getIntExtra("DetectorMeshAddress", -1);
        detector = Detectors.getInstance().getByMeshAddress(meshAddress);
        if (detector == null) {
            finish();
            return;
        }
        // Passes the address and detector mode into the fields inherited from BaseSensorActivity.
        sensorMeshAddress = meshAddress;
        sensorType = detector.mode;
        idTvName.setText(detector.name);
        idIvIcon.setImageResource(R.drawable.ic_accessories_detecter_on);
        dashboardView3 = findViewById(R.id.dashboard_view_3);
        dashboardView1 = findViewById(R.id.dashboard_view_1);
        dashboardView2 = findViewById(R.id.dashboard_view_2);
        // 每5秒请求一次探测器数据
        Observable.interval(0L, 5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    // Fires at once (initial delay 0) and then every 5 seconds on the main thread.
                    // Each tick only sends a query; the values come back through the reading
                    // callback.
                    @Override
                    public void onNext(Long aLong) {
                        DeviceCommands.queryDetectorValues(meshAddress);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // The subscription is kept so onDestroy can stop it, because an interval never
                    // completes on its own.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                });
    }

    private Disposable disposable;
}
