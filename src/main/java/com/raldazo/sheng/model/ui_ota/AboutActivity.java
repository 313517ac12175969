/*
 * Shows the app version and an OTA button, and follows the login flow in a loading dialog. The OTA
 * button opens OtaActivity for a result. If that result carries isAutoConnect, stored data is
 * cleared and a new login starts, and the callback set in onStart reports its progress. Each of
 * the three failure callbacks turns auto-login off, opens LoginActivity and closes MainActivity
 * and this screen.
 */
package com.raldazo.sheng.model.ui_ota;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.util.PreferenceUtils;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

public class AboutActivity extends BaseActivity {

    public TextView idTvVersion;
    public TextView idTvLastUpdate;
    public TextView idTvUpdateInfo;
    public Button idBtOta;
    private ComTitleBar aboutTitleBar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so any returned Intent whose extras hold
        // isAutoConnect true starts the re-login.
        if (data != null && data.getExtras().getBoolean("isAutoConnect")) {
            AppManager.clearData();
            showLoadingDialog();
            LoginListener.getInstance().login();//调用登录
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the callback below is set again each time the screen comes
        // back.
        LoginListener.getInstance().registerEvents();
        // onMeshOffline, onErrorLimit and onRetry all take the same path. After one second,
        // AutoLogin is set to false, LoginActivity opens, and MainActivity and this screen are
        // finished.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
                handler.postDelayed(() -> {
                    PreferenceUtils.putBoolean("mesh_data", "AutoLogin", false);
                    Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ac_turn_scale_in_1, R.anim.ac_turn_scale_out_1);//activity切换动画
                    AppManager.finishActivities(MainActivity.class);
                    finish();
                }, (1000L));
            }

            @Override
            public void onConnecting() {//连接中
                // This is the only progress callback that opens the dialog; onLoggingIn,
                // onConnected and onLoginSucceeded only change its message, and onDataLoaded calls
                // updateLoading.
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
                handler.postDelayed(() -> {
                    PreferenceUtils.putBoolean("mesh_data", "AutoLogin", false);
                    Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ac_turn_scale_in_1, R.anim.ac_turn_scale_out_1);//activity切换动画
                    AppManager.finishActivities(MainActivity.class);
                    finish();
                }, (1000L));
            }

            @Override
            public void onLoginSucceeded() {//登录成功
                showLoadingMessage(getString(R.string.loading_login_success));
            }

            // Device notifications and light updates do nothing on this screen.
            @Override
            public void onDeviceNotified() {
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {
                showLoading(getString(R.string.loading_login_fail));
                handler.postDelayed(() -> {
                    PreferenceUtils.putBoolean("mesh_data", "AutoLogin", false);
                    Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ac_turn_scale_in_1, R.anim.ac_turn_scale_out_1);//activity切换动画
                    AppManager.finishActivities(MainActivity.class);
                    finish();
                }, (1000L));
            }

            @Override
            public void onLightsUpdated() {
            }
        });
    }

    /**
     * Called from the click listener set up by AboutActivity_ViewBinding; request code 1002 brings
     * the result back to onActivityResult.
     */
    public void onViewClickedByOta() {
        Intent intent = new Intent(AboutActivity.this, OtaActivity.class);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_about);
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        aboutTitleBar = getTitleBar();
        aboutTitleBar.setTitleCenter(getString(R.string.ac_about_about));
        aboutTitleBar.setTitleLeftResource(R.drawable.ic_all_back);
        //设置所有字体颜色
        aboutTitleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        aboutTitleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        // Gives the version label, last-update label and OTA button a round background with box
        // and inner colors; idTvUpdateInfo keeps what the layout defines.
        setRoundBackground(idTvVersion, 2, R.color.ac_about_tv_bg_box_color, R.color.ac_about_tv_bg_inner_color);
        setRoundBackground(idTvLastUpdate, 2, R.color.ac_about_tv_bg_box_color, R.color.ac_about_tv_bg_inner_color);
        setRoundBackground(idBtOta, 2, R.color.ac_about_bt_bg_box_color, R.color.ac_about_bt_bg_inner_color);
        // Login type "2" hides the OTA button; INVISIBLE keeps its space in the layout, so the
        // other views do not shift.
        if (PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("2")) {
            idBtOta.setVisibility(View.INVISIBLE);
        }
        // The version label shows the name from DisplayUtils, while the last-update label gets a
        // fixed string.
        String versionName = DisplayUtils.getVersionName(getApplicationContext());
        idTvVersion.setText(versionName);
        idTvLastUpdate.setText("10:32:59 Jul.17.2025");
    }
}
