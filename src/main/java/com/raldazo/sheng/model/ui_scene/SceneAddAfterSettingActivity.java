/*
 * Lets the user adjust one mesh light, or the whole group it belongs to, and hands the chosen
 * values back to the calling screen. initData reads the group and light addresses from the intent
 * and loads brightness and temperature limits from stored settings. It then copies the light's
 * current values into fields and picks a layout from the light's mode. refreshUI makes that layout
 * choice again on resume and when the login listener reports updated lights. Slider, colour-picker
 * and curtain callbacks write the same fields and send DeviceCommands to the group address or to
 * the light address, depending on allControl. Pressing back on the title bar packs those fields
 * into a result with code 1003 and finishes the activity.
 */
package com.raldazo.sheng.model.ui_scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import app.util.PreferenceUtils;

import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.ixteren.lib.EasySeekBar;
import com.telink.bluetooth.light.model.DeviceStatus;
import com.xw.repo.BubbleSeekBar;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Listens to every EasySeekBar and both colour pickers, and handles clicks on the curtain pause
 * icon. Each callback tells its source apart by comparing view references, so a new bar needs its
 * own branch in each handler.
 */
public class SceneAddAfterSettingActivity extends BaseActivity implements EasySeekBar.SeekBarProgressListener, ColorPickerView.ColorSelectListener, View.OnClickListener {

    public static final String TAG =SceneAddAfterSettingActivity.class.getSimpleName();
    /**
     * light lum
     */
    private int lum;
    /**
     * Minimum brightness from stored settings. It stays 0 unless the account's low-progress option
     * is enabled, and it also becomes the main brightness bar's minimum.
     */
    private int lowLumProgress = 0;
    /**
     * The temperature bounds below are in kelvin and are used only to label the temperature
     * bubbles. initData lifts values at or below 2200 and 5000 to those floors.
     */
    private int lowTempProgress = 0;
    private int highTempProgress = 0;
    /**
     * Picking a colour sets temp to 0, and dragging a temperature bar sets color to 0 in
     * onProgressChanged. After either change only the latest of the two is nonzero.
     */
    private int temp;
    private int color;
    public com.xw.repo.BubbleSeekBar idbscurtainactionbar;
    /**
     * Curtain position in percent. It starts as the light's stored value and becomes 0, 25, 50, 75
     * or 100 once the curtain bar reports a section.
     */
    public int curtainPosition = 0;
    public android.widget.ImageView idivcurtainPause;
    public android.widget.ImageView idIvIcon;
    public android.widget.TextView idTvName;
    public android.widget.LinearLayout mLlCom;
    public ColorPickerView idCpColorView;
    public EasySeekBar idEsbLum;
    public EasySeekBar idEsbTemp;
    public EasySeekBar idEsbTopLum;
    public EasySeekBar idEsbRGBLum;
    public EasySeekBar idEsbTopTemp;
    public EasySeekBar idEsbUpperLum;
    public EasySeekBar idEsbLowerLum;
    public EasySeekBar idEsbUpperTemp;
    public EasySeekBar idEsbLowerTemp;
    /**
     * Read from the intent. When true, every command goes to groupMeshAddress instead of
     * lightMeshAddress.
     */
    private boolean allControl;
    public android.widget.ScrollView idsvswitchrelayview;
    public android.widget.LinearLayout idlltwowaylayout;
    public android.widget.LinearLayout idlltwowayrgblayout;
    public android.widget.LinearLayout idllcurtainview;

    public com.dalvora.widget.s_colorpicker.ColorPickerView idcpvrgbtwowayview;

    /**
     * Working copies of the light's two-way values, returned to the caller on back. In mode 0x57,
     * lowerLum holds the RGB brightness bar and upperTemp holds the top temperature bar.
     */
    private int upperLum;
    private int upperTemp;
    private int lowerLum;
    private int lowerTemp;
    /**
     * Both are read from the intent with -1 as the default. initData finishes the activity if
     * either address doesn't resolve to a group or light.
     */
    private int groupMeshAddress;
    private int lightMeshAddress;
    private Group group;
    private Light light;
    /**
     * Static, so one 200 ms throttle window is shared by every instance of this activity and by
     * the brightness, temperature and colour paths alike.
     */
    private static long lastSendTime = 0;
    private static long currentTime = 0;
    /**
     * Sends the current color to the group or the light and stamps lastSendTime. onColorSelected
     * either runs it at once or posts it through handler. It reads this.color when it runs, so a
     * delayed run sends the newest pick.
     */
    private final Runnable colorSendRunnable = () -> {
        lastSendTime = System.currentTimeMillis();
        if (this.allControl) {
            DeviceCommands.setColor(this.groupMeshAddress, this.color);
        } else {
            DeviceCommands.setColor(this.lightMeshAddress, this.color);
        }
    };
    private ComTitleBar comTitleBar;

    /**
     * Per-bar values kept apart from the working fields because mode 0x57 sends top and RGB
     * brightness together in one setTwoWayLum call. initData seeds them from the light.
     */
    int upperLumValue = 0;
    int upperTempValue = 0;

    int lowerLumValue = 0;
    int lowerTempValue = 0;

    int rgbLumValue = 0;
    int topTempValue = 0;

    /**
     * Shows only the brightness bar in the common panel. Temperature bar and picker become
     * INVISIBLE, not GONE, so the panel keeps their space.
     */
    private void showLumLayout() {
        mLlCom.setVisibility(View.VISIBLE);
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(lum);
    }

    private void showLumTempLayout() {
        mLlCom.setVisibility(View.VISIBLE);
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(lum);
        idEsbTemp.setProgress(temp);
    }

    private void showLumColorLayout() {
        mLlCom.setVisibility(View.VISIBLE);
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(lum);
    }

    private void showLumTempColorLayout() {
        mLlCom.setVisibility(View.VISIBLE);
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(lum);
        idEsbTemp.setProgress(temp);
    }

    /**
     * Puts every other panel to GONE so only the two-way panel takes space. It then loads its four
     * bars from the working fields.
     */
    private void showTwoWayLayout() {
        mLlCom.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.VISIBLE);
        idlltwowayrgblayout.setVisibility(View.GONE);
        idllcurtainview.setVisibility(View.GONE);

        idEsbUpperLum.setProgress(upperLum);
        idEsbUpperTemp.setProgress(upperTemp);
        idEsbLowerLum.setProgress(lowerLum);
        idEsbLowerTemp.setProgress(lowerTemp);

    }


    // 更新数据
    private void refreshUI() {

        // The name is looked up from the group by lightMeshAddress rather than taken from the
        // light field. A null light falls back to a fixed name and the launcher icon.
        idTvName.setText(light != null ? group.getLightBymesh(lightMeshAddress).name : "noName");
        idIvIcon.setImageResource(light != null ?  light.icon :  R.mipmap.ic_launcher);

        // Controls are chosen from light.mode only when the light is neither OFF nor OFFLINE.
        // Three modes have dedicated layouts, and any other mode picks the common controls from
        // mode % 4.
        if (light != null && light.status.getValue()!= DeviceStatus.OFF.getValue()
                && light.status.getValue()!= DeviceStatus.OFFLINE.getValue()) {
            switch ( light.mode ) {
                case 0x56:
                    showTwoWayLayout();
                    break;
                case 0x57:
                    showRgbTwoWayLayout();
                    break;
                case 0x30:
                    showCurtainLayout();
                    break;
                default:
                    // Example: mode 0x41 is 65, and 65 % 4 is 1, so only the brightness bar shows.
                    // The inner default is reached only for a negative mode, because Java's %
                    // keeps the dividend's sign.
                    switch (  light.mode % 4 ){
                        case 0:// lum+temp+color
                            showLumTempColorLayout();
                            break;
                        case 1:// lum
                            showLumLayout();
                            break;
                        case 2:// lum+temp
                            showLumTempLayout();
                            break;
                        case 3:// lum+color
                            showLumColorLayout();
                            break;
                        default:// lum+temp+color
                            showLumTempColorLayout();
                            break;
                    }
            }

        } else {
            // For a light that is off, offline or missing, the three common controls are hidden.
            // The panel itself and the dedicated layouts keep whatever visibility they had.
            idEsbLum.setVisibility(View.INVISIBLE);
            idEsbTemp.setVisibility(View.INVISIBLE);
            idCpColorView.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Maps the three RGB two-way bars onto upperLum, upperTemp and lowerLum, the same fields the
     * 0x57 slider branches write.
     */
    private void showRgbTwoWayLayout() {
        mLlCom.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.GONE);
        idlltwowayrgblayout.setVisibility(View.VISIBLE);
        idllcurtainview.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        idEsbTopLum.setProgress(upperLum);
        idEsbTopTemp.setProgress(upperTemp);
        idEsbRGBLum.setProgress(lowerLum);

    }

    @Override
    public void onClick(View v) {
        // Only the curtain pause icon is registered with this listener, in showCurtainLayout.
        // Pause follows the same group-or-light choice as every other command.
        if (v.getId() == R.id.id_iv_ac_curtain_pause) {
            if (allControl) {
                DeviceCommands.pauseCurtain(groupMeshAddress);
            } else {
                DeviceCommands.pauseCurtain(lightMeshAddress);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes so the layout matches the light's current status whenever the screen comes
        // back to the front.
        refreshUI();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registers this screen's login callbacks on the shared listener each time the activity
        // starts. The loading and dialog methods are inherited from BaseActivity.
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
                // Posted to the UI thread because refreshUI changes views. onRetry calls refreshUI
                // directly on whichever thread invokes the callback.
                SceneAddAfterSettingActivity.this.runOnUiThread(() -> refreshUI());
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {
                refreshUI();
            }

            @Override
            public void onDeviceNotified() {

            }
        });

        // Every sensor callback here is empty, so this screen takes no action on sensor messages
        // while it is registered.
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onStatusReceived(int mesh, int status, int power, int pir) {

            }

            @Override
            public void onExtendedStatusReceived(int mesh, int status, int power, int uplux, int uptemp, int lowlux) {

            }

            @Override
            public void onAlertReceived(int brightness, int humidity, int temperature, int cov) {

            }

            @Override
            public void onDynamicSceneReceived(int srcAddress, int startIndex, int delta, List<DynamicScene.ColorBean> colors) {

            }

            @Override
            public void onSensorValueReceived(int value) {

            }

            @Override
            public void onSceneReceived(int sce) {

            }

            @Override
            public void onPowerReceived(int srcAddress, int longP, int shortP, int cover) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onPlaybackStatusReceived(int srcAddress, int mode, boolean mActionPlaying, int mScene, int speedPer, int track) {

            }

            @Override
            public void onSceneListReceived(int srcAddress, List<Integer> mScenes, int pir) {

            }


        });
    }

    /**
     * Toggles power from the icon. An offline light only refreshes its icon, mode 0x30 does
     * nothing, OFF turns on and ON turns off. light.status is set locally right after the command
     * is issued, and refreshUI then redraws from that status.
     */
    public void onViewClickedByIcon() {
        if (light.status == DeviceStatus.OFFLINE) {
            light.updateIcon();
            refreshUI();
            return;
        }

        if(light.mode == 0x30){
            return;
        }

        if (light.status == DeviceStatus.OFF) {
            if (allControl) {
                DeviceCommands.turnOnLight(groupMeshAddress);
            } else {
                DeviceCommands.turnOnLight(lightMeshAddress);
            }
            light.status = DeviceStatus.ON;
            light.updateIcon();
        } else if (light.status == DeviceStatus.ON) {
            if (allControl) {
                DeviceCommands.turnOffLight(groupMeshAddress);
            } else {
                DeviceCommands.turnOffLight(lightMeshAddress);
            }
            light.status = DeviceStatus.OFF;
            light.updateIcon();
        }
        refreshUI();
    }

    /**
     * Replaces the bar's section labels with five fixed strings for indexes 0 to 4, then moves the
     * bar to the section matching the stored curtain value.
     */
    public void showCurtainLayout() {
        mLlCom.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.GONE);
        idllcurtainview.setVisibility(View.VISIBLE);
        idlltwowayrgblayout.setVisibility(View.GONE);
        idbscurtainactionbar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            public SparseArray<String> onCustomize(int sectionCount, SparseArray<String> mSectionTextArray) {

                mSectionTextArray.clear();
                mSectionTextArray.put(0, "trun off");
                mSectionTextArray.put(1, "25%");
                mSectionTextArray.put(2, "50%");
                mSectionTextArray.put(3, "75%");
                mSectionTextArray.put(4, "trun on");
                return mSectionTextArray;
            }


        });

        int percentage = 0;
        // Only the exact values 0, 25, 50, 75 and 100 map to a section, so 75 gives index 3.
        // Anything else, such as 30, shows section 0.
        switch (light.curtainconer) {
            case 0:
                percentage = 0;
                break;
            case 25:
                percentage = 1;
                break;
            case 50:
                percentage = 2;
                break;
            case 75:
                percentage = 3;
                break;
            case 100:
                percentage = 4;
                break;
            default:
                percentage = 0;
        }
        idbscurtainactionbar.setProgress(percentage);
        idbscurtainactionbar.setOnProgressChangedListener(new com.xw.repo.BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(com.xw.repo.BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            // Only this callback sends a position; the other two callbacks are empty.
            @Override
            public void getProgressOnFinally(com.xw.repo.BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                // Turns the section index back into a percent, the inverse of the mapping above,
                // so progress 3 sends 75. A progress outside 0..4 leaves curtainPosition
                // unchanged, and that old value is sent again.
                if (bubbleSeekBar == idbscurtainactionbar) {
                    switch (progress) {
                        case 0:
                            curtainPosition = 0;
                            break;
                        case 1:
                            curtainPosition = 25;
                            break;
                        case 2:
                            curtainPosition = 50;
                            break;
                        case 3:
                            curtainPosition = 75;
                            break;
                        case 4:
                            curtainPosition = 100;
                            break;
                    }
                    if (allControl) {
                        DeviceCommands.setCurtain(groupMeshAddress, curtainPosition);
                    } else {
                        DeviceCommands.setCurtain(lightMeshAddress, curtainPosition);
                    }
                }

            }

            @Override
            public void onProgressChanged(com.xw.repo.BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        // Pause is routed through onClick, so it needs no separate listener object.
        idivcurtainPause.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_light_setting);
        System.out.printf(TAG+ " SceneAddAfterSettingActivity === run ");
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(com.raldazo.sheng.app.ui20.lamptitude.R.color.transparent);
        showTitleBar();
        comTitleBar = getTitleBar();
        comTitleBar.setTitleLeftResource(R.drawable.ic_all_back);
        comTitleBar.setTitleAllTextColor(R.color.white);
        // Pressing back in the title bar packs the working fields into a bundle under LightChange
        // with result code 1003.
        comTitleBar.setOnTitleItemListener(v -> {
            switch (v.getId()){
                case R.id.id_tv_base_titleleft:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    bundle.putInt("LightChangeAddress", lightMeshAddress);
                    // A light that is OFF reports 0 for the main, upper and lower brightness.
                    // Temperatures, colour and curtain position are returned unchanged.
                    bundle.putInt("LightChangeLum", light.status==DeviceStatus.OFF?0:lum);
                    bundle.putInt("LightChangeTemp", temp);
                    bundle.putInt("LightUpperLum", light.status==DeviceStatus.OFF?0:upperLum);
                    bundle.putInt("LightLowerLum", light.status==DeviceStatus.OFF?0:lowerLum);
                    bundle.putInt("LightUpperTemp", upperTemp);
                    bundle.putInt("LightLowerTemp", lowerTemp);
                    System.out.println(TAG+" lightupperlum === : "+upperLum);
                    System.out.println(TAG+" uppertemp === : "+upperTemp);
                    System.out.println(TAG+" lowerlux === : "+lowerLum);
                    System.out.println(TAG+" lowertemp === : "+lowerTemp);

                    // curtainPosition holds the light's stored position unless the curtain bar
                    // reported a change on this screen.
                    bundle.putInt("LightCurtainConer", curtainPosition);
                    bundle.putInt("LightChangeColor", color);
                    bundle.putBoolean("AllControl", allControl);
                    intent.putExtra("LightChange", bundle);
                    setResult(1003, intent);
                    finish();


                    break;
                default:
            }
        });
        hideView(com.raldazo.sheng.app.ui20.lamptitude.R.id.id_v_top_line);
        hideView(com.raldazo.sheng.app.ui20.lamptitude.R.id.id_iv_menu);

        // Missing extras give -1 addresses and allControl false. If the group or light can't be
        // found, the activity ends before the view setup below, so later code can rely on both
        // being non-null.
        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", -1);
        allControl = getIntent().getBooleanExtra("AllControl", false);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (group == null) {
            finish();
            return;
        }
        light = group.getLightBymesh(lightMeshAddress);
        if (light == null) {
            finish();
            return;
        }

        {
            // Uses the first SettingData row for the login name stored in preferences. Without a
            // row, the brightness minimum stays 0 and both temperature bounds fall to their
            // floors.
            List<SettingData> settingDatas = DataSupport.where("AccountName = ?", PreferenceUtils.getString("mesh_data", "LoginName")).find(SettingData.class);
            if (settingDatas != null && settingDatas.size() > 0) {
                SettingData settingData = settingDatas.get(0);
                if (settingData.isLowProgressEnable()) {
                    lowLumProgress = settingData.getLowProgress();
                    if (lum < lowLumProgress) {
                        lum = lowLumProgress;
                    }
                }
                lowTempProgress = settingData.getLowTempProgress();
                highTempProgress = settingData.getHeightTempProgress();
            }
            // Values at or below a floor are lifted to it. With no settings row, low becomes 2200
            // and high becomes 5000.
            if (lowTempProgress <= 2200) lowTempProgress = 2200;
            if (highTempProgress <= 5000) highTempProgress = 5000;
            idEsbLum.setMin(lowLumProgress);


        }

        // Sets lum from the light's brightness, still held at the minimum: brightness 5 with a
        // minimum of 10 gives 10.
        lum = Math.max(light.brightness, lowLumProgress);
        temp = light.temperature;
        color = light.color;
        upperLum = light.upperlux;
        upperTemp = light.uppertemp;
        lowerLum = light.lowerlux;
        lowerTemp = light.lowertemp;
        curtainPosition = light.curtainconer;

        // The two-way layouts are set here from the light's values loaded above. refreshUI then
        // reapplies them when the light is on.
        switch (light.mode) {

            case 0x56:
                showTwoWayLayout();
                break;
            case 0x57:
                showRgbTwoWayLayout();
                break;
            case 0x30:
                showCurtainLayout();
                break;
            // These two modes only hide the common panel. Any mode not listed here is left
            // entirely to refreshUI.
            case 0x51:
            case 0x53:
                mLlCom.setVisibility(View.GONE);
                break;
        }

        // Seeds the per-bar values so the first combined send in mode 0x57 carries the stored
        // value of the bar that wasn't moved. rgbLumValue mirrors lowerLum and topTempValue
        // mirrors upperTemp, because those are the fields the RGB two-way layout shows.
        upperLumValue = upperLum;
        lowerLumValue = lowerLum;

        upperTempValue = upperTemp;
        lowerTempValue = lowerTemp;

        rgbLumValue = lowerLum;
        topTempValue = upperTemp;


        refreshUI();

        idEsbLum.setSeekBarProgressListener(this);
        idEsbTemp.setSeekBarProgressListener(this);
        idCpColorView.setOnColorListener(this);

        idEsbUpperLum.setSeekBarProgressListener(this);
        idEsbUpperTemp.setSeekBarProgressListener(this);
        idEsbLowerLum.setSeekBarProgressListener(this);
        idEsbLowerTemp.setSeekBarProgressListener(this);

        idEsbTopLum.setSeekBarProgressListener(this);
        idEsbTopTemp.setSeekBarProgressListener(this);
        idEsbRGBLum.setSeekBarProgressListener(this);
        idcpvrgbtwowayview.setOnColorListener(this);
        // The bubble text maps progress 0..255 to kelvin. The step is the range divided by 255,
        // rounded up, and the result is clamped to the bounds and cut down to a multiple of 10.
        // With 2200 to 5000, the step 2800/255 ≈ 10.98 becomes 11. Progress 7 gives 2277, shown as
        // 2270K, and 255 gives 5005, clamped to 5000K.
        idEsbTemp.setBubbleViewHelper(progress -> {
            float step = (float) (highTempProgress - lowTempProgress) / 255;
            int calcTemp = (int) (lowTempProgress + Math.ceil(step) * progress);
            if (calcTemp > highTempProgress) {
                calcTemp = highTempProgress;
            }
            if (calcTemp < lowTempProgress) {
                calcTemp = lowTempProgress;
            }
            int offSet = calcTemp % 10;
            if (offSet != 0) {
                calcTemp = calcTemp - offSet;
            }

            return calcTemp + "K";
        });
        idEsbTemp.setBubbleViewHelper(progress -> {
            float step = (float) (highTempProgress - lowTempProgress) / 255;
            int calcTemp = (int) (lowTempProgress + Math.ceil(step) * progress);
            if (calcTemp > highTempProgress) {
                calcTemp = highTempProgress;
            }
            if (calcTemp < lowTempProgress) {
                calcTemp = lowTempProgress;
            }
            int offSet = calcTemp % 10;
            if (offSet != 0) {
                calcTemp = calcTemp - offSet;
            }

            return calcTemp + "K";
        });
        // The upper and lower two-way temperature bars use the same conversion. No helper is set
        // here for the top temperature bar of mode 0x57.
        idEsbUpperTemp.setBubbleViewHelper(progress -> {
            float step = (float) (highTempProgress - lowTempProgress) / 255;
            int calcTemp = (int) (lowTempProgress + Math.ceil(step) * progress);
            if (calcTemp > highTempProgress) {
                calcTemp = highTempProgress;
            }
            if (calcTemp < lowTempProgress) {
                calcTemp = lowTempProgress;
            }
            int offSet = calcTemp % 10;
            if (offSet != 0) {
                calcTemp = calcTemp - offSet;
            }

            return calcTemp + "K";
        });
        idEsbLowerTemp.setBubbleViewHelper(progress -> {
            float step = (float) (highTempProgress - lowTempProgress) / 255;
            int calcTemp = (int) (lowTempProgress + Math.ceil(step) * progress);
            if (calcTemp > highTempProgress) {
                calcTemp = highTempProgress;
            }
            if (calcTemp < lowTempProgress) {
                calcTemp = lowTempProgress;
            }
            int offSet = calcTemp % 10;
            if (offSet != 0) {
                calcTemp = calcTemp - offSet;
            }

            return calcTemp + "K";
        });
    }

    /**
     * Touch start needs no action. Values go out from onProgressChanged during the drag and from
     * onStopTrackingTouch on release.
     */
    @Override
    public void onStartTrackingTouch(EasySeekBar easySeekBar, float progressFloat) {

    }

    /**
     * Drag updates are sent at most once per 200 ms, counted across all bars and the colour
     * picker. A send at 1000 ms blocks further updates until one arrives after 1200 ms, and the
     * skipped values are dropped rather than queued.
     */
    @Override
    public void onProgressChanged(EasySeekBar easySeekBar, float progressFloat) {
        if (easySeekBar == idEsbLum || easySeekBar == idEsbUpperLum || easySeekBar == idEsbLowerLum
                || easySeekBar == idEsbTopLum || easySeekBar == idEsbRGBLum) {
            int progress = (int) progressFloat;
            // lum follows whichever brightness bar moved last, including the two-way bars, so
            // LightChangeLum in the back bundle reflects that bar.
            lum = progress;
            currentTime = System.currentTimeMillis();
            if (currentTime - lastSendTime > 200) {
                lastSendTime = currentTime;
                if (allControl) {
                    // In group mode a turn-on to the group goes out before each throttled
                    // value.
                    DeviceCommands.turnOnLight(groupMeshAddress);
                    // Mode 0x56 sends upper and lower brightness separately, and other modes send
                    // plain lum. Mode 0x57 sends both values in one setTwoWayLum call, so moving
                    // the top bar to 60 with RGB at 40 sends (60, 40).
                    switch (light.mode) {
                        case 0x56:
                            if (easySeekBar == idEsbUpperLum) {
                                upperLumValue = progress;
                                upperLum = upperLumValue;
                                DeviceCommands.setUpperLum(groupMeshAddress, upperLum);
                            } else if (easySeekBar == idEsbLowerLum) {
                                lowerLumValue = progress;
                                lowerLum = lowerLumValue;
                                DeviceCommands.setLowerLum(groupMeshAddress, lowerLum);
                            }
                            break;
                        case 0x57:
                            if (easySeekBar == idEsbTopLum) {
                                upperLumValue = progress;
                                upperLum = upperLumValue;
                            } else if (easySeekBar == idEsbRGBLum) {
                                rgbLumValue = progress;
                                lowerLum = rgbLumValue;
                            }

                            DeviceCommands.setTwoWayLum(groupMeshAddress, upperLumValue, rgbLumValue);

                            break;
                        default:
                            DeviceCommands.setLum(groupMeshAddress, lum);
                            break;
                    }

                } else {
                    switch (light.mode) {
                        case 0x56:
                            if (easySeekBar == idEsbUpperLum) {
                                upperLumValue = progress;
                                upperLum = upperLumValue;
                                DeviceCommands.setUpperLum(lightMeshAddress, upperLum);
                            } else if (easySeekBar == idEsbLowerLum) {
                                lowerLumValue = progress;
                                lowerLum = lowerLumValue;
                                DeviceCommands.setLowerLum(lightMeshAddress, lowerLum);
                            }
                            break;
                        case 0x57:
                            if (easySeekBar == idEsbTopLum) {
                                upperLumValue = progress;
                                upperLum = upperLumValue;
                            } else if (easySeekBar == idEsbRGBLum) {
                                rgbLumValue = progress;
                                lowerLum = rgbLumValue;
                            }

                            DeviceCommands.setTwoWayLum(lightMeshAddress, upperLumValue, rgbLumValue);
                            break;
                        default:
                            DeviceCommands.setLum(lightMeshAddress, lum);
                            break;
                    }

                }
            }

        } else if (easySeekBar == idEsbTemp || easySeekBar == idEsbUpperTemp || easySeekBar == idEsbLowerTemp
                || easySeekBar == idEsbTopTemp) {
            int progress = (int) progressFloat;
            temp = progress;
            // Zeroing color here is the counterpart of onColorSelected zeroing temp.
            color = 0x00;
            currentTime = System.currentTimeMillis();
            if (currentTime - lastSendTime > 200) {
                lastSendTime = currentTime;
                if (allControl) {
                    DeviceCommands.turnOnLight(groupMeshAddress);
                    switch (light.mode) {
                        // In mode 0x56, any temperature bar other than the upper one is treated as
                        // the lower bar, including idEsbTemp.
                        case 0x56:
                            if (easySeekBar == idEsbUpperTemp) {
                                upperTempValue = progress;
                                upperTemp = upperTempValue;
                                DeviceCommands.setUpperTemp(groupMeshAddress, upperTemp);
                            } else {
                                lowerTempValue = progress;
                                lowerTemp = lowerTempValue;
                                DeviceCommands.setLowerTemp(groupMeshAddress, lowerTemp);
                            }
                            break;
                        // In mode 0x57, setTopTemp always goes out. If a different temperature bar
                        // moved, it carries the last top value.
                        case 0x57:
                            if (easySeekBar == idEsbTopTemp) {
                                topTempValue = progress;
                                upperTemp = topTempValue;

                            }

                            DeviceCommands.setTopTemp(groupMeshAddress, topTempValue);

                            break;
                        default:
                            DeviceCommands.setColorTemp(groupMeshAddress, temp);
                            break;
                    }
                } else {
                    switch (light.mode) {
                        case 0x56:
                            if (easySeekBar == idEsbUpperTemp) {
                                upperTempValue = progress;
                                upperTemp = upperTempValue;
                                DeviceCommands.setUpperTemp(lightMeshAddress, upperTemp);
                            } else {
                                lowerTempValue = progress;
                                lowerTemp = lowerTempValue;
                                DeviceCommands.setLowerTemp(lightMeshAddress, lowerTemp);
                            }
                            break;
                        case 0x57:
                            if (easySeekBar == idEsbTopTemp) {
                                topTempValue = progress;
                                upperTemp = topTempValue;

                            }
                            DeviceCommands.setTopTemp(lightMeshAddress, topTempValue);
                            break;
                        default:
                            DeviceCommands.setColorTemp(lightMeshAddress, temp);
                            break;
                    }

                }

            }
        }
    }

    /**
     * On release the routing matches the drag handler, but there is no throttle and no group
     * turn-on, so the released position is always sent even when the last drag update was skipped.
     */
    @Override
    public void onStopTrackingTouch(EasySeekBar easySeekBar, float progressFloat) {
        if (easySeekBar == idEsbLum || easySeekBar == idEsbUpperLum || easySeekBar == idEsbLowerLum
                || easySeekBar == idEsbTopLum || easySeekBar == idEsbRGBLum) {
            int progress = (int) progressFloat;
            lum = progress;
            if (allControl) {
                switch (light.mode) {
                    case 0x56:
                        if (easySeekBar == idEsbUpperLum) {
                            upperLumValue = progress;
                            upperLum = upperLumValue;
                            DeviceCommands.setUpperLum(groupMeshAddress, upperLum);
                        } else if (easySeekBar == idEsbLowerLum) {
                            lowerLumValue = progress;
                            lowerLum = lowerLumValue;
                            DeviceCommands.setLowerLum(groupMeshAddress, lowerLum);
                        }
                        break;
                    case 0x57:
                        if (easySeekBar == idEsbTopLum) {
                            upperLumValue = progress;
                            upperLum = upperLumValue;
                        } else if (easySeekBar == idEsbRGBLum) {
                            rgbLumValue = progress;
                            lowerLum = rgbLumValue;
                        }

                        DeviceCommands.setTwoWayLum(groupMeshAddress, upperLumValue, rgbLumValue);
                        break;
                    default:
                        DeviceCommands.setLum(groupMeshAddress, lum);
                        break;
                }


            } else {
                switch (light.mode) {
                    case 0x56:
                        if (easySeekBar == idEsbUpperLum) {
                            upperLumValue = progress;
                            upperLum = upperLumValue;
                            DeviceCommands.setUpperLum(lightMeshAddress, upperLum);
                        } else if (easySeekBar == idEsbLowerLum) {
                            lowerLumValue = progress;
                            lowerLum = lowerLumValue;
                            DeviceCommands.setLowerLum(lightMeshAddress, lowerLum);
                        }
                        break;
                    case 0x57:
                        if (easySeekBar == idEsbTopLum) {
                            upperLumValue = progress;
                            upperLum = upperLumValue;
                        } else if (easySeekBar == idEsbRGBLum) {
                            rgbLumValue = progress;
                            lowerLum = rgbLumValue;
                        }

                        DeviceCommands.setTwoWayLum(lightMeshAddress, upperLumValue, rgbLumValue);
                        break;
                    default:
                        DeviceCommands.setLum(lightMeshAddress, lum);
                        break;
                }

            }
        } else if (easySeekBar == idEsbTemp || easySeekBar == idEsbUpperTemp || easySeekBar == idEsbLowerTemp
                || easySeekBar == idEsbTopTemp) {
            int progress = (int) progressFloat;
            // Unlike the drag path, this branch leaves color as it was.
            temp = progress;
            if (allControl) {
                switch (light.mode) {
                    case 0x56:
                        if (easySeekBar == idEsbUpperTemp) {
                            upperTempValue = progress;
                            upperTemp = upperTempValue;
                            DeviceCommands.setUpperTemp(groupMeshAddress, upperTemp);
                        } else {
                            lowerTempValue = progress;
                            lowerTemp = lowerTempValue;
                            DeviceCommands.setLowerTemp(groupMeshAddress, lowerTemp);
                        }
                        break;
                    case 0x57:
                        if (easySeekBar == idEsbTopTemp) {
                            topTempValue = progress;
                            upperTemp = topTempValue;

                        }
                        DeviceCommands.setTopTemp(groupMeshAddress, topTempValue);
                        break;
                    default:
                        DeviceCommands.setColorTemp(groupMeshAddress, temp);
                        break;
                }
            } else {
                switch (light.mode) {
                    case 0x56:
                        if (easySeekBar == idEsbUpperTemp) {
                            upperTempValue = progress;
                            upperTemp = upperTempValue;
                            DeviceCommands.setUpperTemp(lightMeshAddress, upperTemp);
                        } else {
                            lowerTempValue = progress;
                            lowerTemp = lowerTempValue;
                            DeviceCommands.setLowerTemp(lightMeshAddress, lowerTemp);
                        }
                        break;
                    case 0x57:
                        if (easySeekBar == idEsbTopTemp) {
                            topTempValue = progress;
                            upperTemp = topTempValue;

                        }
                        DeviceCommands.setTopTemp(lightMeshAddress, topTempValue);
                        break;
                    default:
                        DeviceCommands.setColorTemp(lightMeshAddress, temp);
                        break;
                }

            }

        }
    }

    @Override
    public void onColorSelected(int color) {
        this.color = color;
        temp = 0x00;
        // A pick inside the 200 ms window is held back and the latest colour sent once it passes.
        handler.removeCallbacks(colorSendRunnable);
        // Removing pending runs first leaves at most one scheduled send. With picks at 1000 and
        // 1100 ms, the first goes out at once and the second is posted for about 1300 ms.
        currentTime = System.currentTimeMillis();
        if (currentTime - lastSendTime > 200) {
            colorSendRunnable.run();
        } else {
            handler.postDelayed(colorSendRunnable, 200);
        }

    }
}
