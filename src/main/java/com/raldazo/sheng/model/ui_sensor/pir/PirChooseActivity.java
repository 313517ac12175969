/*
 * Shows one PIR sensor's name and icon, asks the mesh for its settings, and lets the user open
 * PirActivity in one of two modes. initData resolves the sensor from the "PirMeshAddress" extra
 * through Pirs and fills the views, which PirChooseActivity_ViewBinding assigns. It then sends the
 * settings request on a delayed handler while a loading dialog is shown. Each onStart registers
 * login callbacks that drive that dialog, and a sensor callback whose extended-status handler
 * writes the reported values into the same pir object.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class PirChooseActivity extends BaseSensorActivity {
    private ComTitleBar titleBar;
    public TextView idTvName;
    public ImageView idIvIcon;
    public ImageView idIvMenu;
    public Button idBtDimming;
    public Button idBtSave;
    /**
     * This stays null until initData finds the sensor, and the extended-status callback checks it
     * before writing.
     */
    private Pir pir;

    public void onViewClickedByMenu() {
        showSettingsMenu();
    }

    @Override
    protected void onBackConfirmed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The base back handling runs first, and then the back-error dialog is shown.
     */
    @Override
    protected void onKeyBack() {
        super.onKeyBack();
        showBackErrorDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_pir_choose);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar = getTitleBar();
        titleBar.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener((buttonRes)-> {
            if (buttonRes.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        Intent intent = getIntent();
        // -1 is used when the extra is absent. If Pirs returns no sensor, the screen closes before
        // any view is filled or any request is sent.
        int meshAddress = intent.getIntExtra("PirMeshAddress", -1);
        pir = Pirs.getInstance().getByMeshAddress(meshAddress);
        if (pir == null) {
            finish();
            return;
        }
        // The sensor is copied into the inherited sensorMeshAddress and sensorType fields before
        // the delayed request is posted.
        sensorMeshAddress = pir.meshAddress;
        sensorType = pir.mode;
        idTvName.setText(pir.name);
        // Mode 58 gets the scene variant of the icon, and every other mode gets the plain PIR
        // icon.
        if (pir.mode == 58) {
            idIvIcon.setImageResource(R.drawable.ic_accessories_pir_scene_on);
        } else {
            idIvIcon.setImageResource(R.drawable.ic_accessories_pir_on);
        }
        showLoadingDialog();
        showLoadingMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the same settings request is sent three times in a row. The success text
        // appears 2000 ms later whether or not a reply arrived, so the dialog switches about 2.5 s
        // after initData.
        handler.postDelayed(()-> {
            DeviceCommands.requestPirSettings(pir.meshAddress);
            DeviceCommands.requestPirSettings(pir.meshAddress);
            DeviceCommands.requestPirSettings(pir.meshAddress);
            handler.postDelayed(()-> updateLoading(getString(R.string.loading_ac_assessories_get_data_success)),2000);
        }, 500);

        // Both buttons open PirActivity for the same mesh address and differ only in
        // "PirChooseMode": 0x01 here and 0x02 for the save button.
        idBtDimming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PirChooseActivity.this, PirActivity.class);
                intent.putExtra("PirMeshAddress", pir.meshAddress);
                intent.putExtra("PirChooseMode", 0x01);
                startActivity(intent);
            }
        });
        idBtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PirChooseActivity.this, PirActivity.class);
                intent.putExtra("PirMeshAddress", pir.meshAddress);
                intent.putExtra("PirChooseMode", 0x02);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reapplies the name on every start. The null checks cover a start where views or the
        // sensor were never set.
        if(idTvName!=null&&null!=pir)idTvName.setText(pir.name);
        // The callback is re-registered on each start. Offline and error-limit states show the
        // login failure, connecting opens the loading dialog, and the other login stages only
        // replace its message.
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
            public void onDeviceNotified() {

            }

            @Override
            public void onRetry() {

            }
        });
        // Only extended status is acted on; every other sensor event is ignored on this screen.
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onStatusReceived(int first, int second, int third, int fourth) {

            }

            @Override
            public void onSensorValueReceived(int value) {

            }

            @Override
            public void onPlaybackStatusReceived(int first, int second, boolean enabled, int third, int fourth, int fifth) {

            }

            @Override
            public void onDynamicSceneReceived(int first, int second, int third, List<DynamicScene.ColorBean> colors) {

            }

            @Override
            public void onSceneListReceived(int first, List<Integer> values, int second) {

            }

            @Override
            public void onSceneReceived(int value) {

            }

            @Override
            public void onAlertReceived(int first, int second, int third, int fourth) {

            }

            @Override
            public void onPowerReceived(int first, int second, int third, int fourth) {

            }

            @Override
            public void onExtendedStatusReceived(int ctrAddress, int progressOrScene, int offProgress, int time, int reserved, int mode) {
                // The write is posted to the UI thread, and the null check still holds if initData
                // closed the screen without finding a sensor.
                runOnUiThread(()-> {
                    if (pir != null) {
                        // A controller address of 0 is stored as -1. With mode 5, OnProgress is
                        // fixed at 100, the scene id takes progressOrScene and OffProgress is 10;
                        // for example, progressOrScene 3 gives scene 3. With any other mode,
                        // progressOrScene 80 and offProgress 20 give OnProgress 80, OffProgress 20
                        // and scene id -1.
                        pir.ctrAddress = ctrAddress == 0 ? -1 : ctrAddress;
                        pir.OnProgress = mode == 5 ? 100 : progressOrScene;
                        pir.ctrSceneId = mode != 5 ? -1 : progressOrScene;
                        pir.OffProgress = mode==5 ? 10 : offProgress;
                        pir.time = time;
                        pir.normalOrOtherMode = mode;
                    }
                });
            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }
        });
    }
}
