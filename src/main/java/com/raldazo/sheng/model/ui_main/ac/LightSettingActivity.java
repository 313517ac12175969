/*
 * Drives the settings screen for one mesh light, its group or the fixed address 0xFFFF, chosen
 * from intent extras in initData, which also loads the user's brightness and color-temperature
 * limits from the local database. The light's mode picks which panel is shown: single-zone sliders
 * and color picker, two-zone sliders, a two-zone panel with a color picker, switch cards, or a
 * curtain position bar. Slider and picker callbacks update the working fields and send
 * DeviceCommands to targetMeshAddress, at most once per 200 ms during drags, with a send without
 * that check on release. refreshUi re-derives visibility from light.status and light.mode on
 * resume and when the login listener reports updated lights.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.permission.PermissionRequest;
import app.util.DisplayUtils;
import app.util.PreferenceUtils;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_music.MusicActivity;
import com.raldazo.sheng.model.ui_music.MusicMicActivity;
import com.ixteren.lib.EasySeekBar;
import com.telink.bluetooth.light.model.DeviceStatus;
import com.xw.repo.BubbleSeekBar;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Acts as the listener for every EasySeekBar, both color pickers and the switch-card and
 * curtain-pause clicks, so each callback branches on which view fired.
 */
public class LightSettingActivity extends BaseActivity implements EasySeekBar.SeekBarProgressListener, ColorPickerView.ColorSelectListener, View.OnClickListener {
    public static final String TAG = LightSettingActivity.class.getSimpleName();
    private ComTitleBar titleBar10;
    /**
     * Created on the first menu tap and then reused for later taps.
     */
    private PopupWindow menuPopup;
    /**
     * Resolved in initData; once initData passes its checks light is non-null, and the click and
     * slider handlers read light.mode without a null check.
     */
    private Group group;
    private Light light;
    /**
     * Addresses read from the intent; groupMeshAddress stays 0 when the screen opens in the
     * default room, and both are passed on unchanged to the rename screen.
     */
    int lightMeshAddress, groupMeshAddress;
    /**
     * Intent extra that picks the target: 0 the light itself, 1 its group (or 0xFFFF in the
     * default room), 2 the address 0xFFFF; when 0 it also hides the audio-control row of the music
     * dialog.
     */
    int index;
    /**
     * Destination of every control command except the switch cards and reset, which use
     * lightMeshAddress; stays 0 if index is outside 0 to 2.
     */
    private int targetMeshAddress;//根据index 改变该值
    private boolean inDefaultRoom;
    public ImageView idIvIcon;
    public TextView idTvName;
    public EasySeekBar idEsbLum;
    public EasySeekBar idEsbTemp;
    public ColorPickerView idCpColorView;
    public ScrollView idsvswitchrelayview;
    public CardView idcvswitchlight;
    public CardView idcvswitchpower;
    /**
     * Working brightness for the single-zone panel, seeded from light.brightness and overwritten
     * by whichever brightness slider the user moves.
     */
    private int lumProgress;//亮度
    private int tempProgress;//色温

    /**
     * Minimum of the main brightness slider; stays 0 unless the saved setting enables it.
     */
    private int lowProgress = 0;    //展示的最低亮度值
    /**
     * Bounds used only for the temperature bubble text; initData raises them to at least 2200 and
     * 5000.
     */
    private int lowTempProgress = 0;//设置里维护的最低色温
    private int highTempProgress = 0;//设置里维护的最高色温

    /**
     * Shared by brightness, temperature and color sends, so during drags a send from one control
     * within 200 ms of another's is skipped.
     */
    private long lastSendTime = 0L;//ms
    private long currentTime = 0L;//ms

    //双区
    public EasySeekBar idEsbUpperLum;
    public EasySeekBar idEsbUpperTemp;
    public EasySeekBar idEsbLowerLum;
    public EasySeekBar idEsbLowerTemp;
    public ImageView idIvMenu;
    public LinearLayout idlltwowaylayout;
    /**
     * Two-zone values kept in pairs: the *Progress fields feed setProgress when a panel is shown,
     * the *Value fields are what gets sent, and a slider move updates both together.
     */
    private int upperLuxProgress;
    private int topTempProgress;
    private int lowerLuxProgress;
    private int lowerTempProgress;
    int topLuxValue = 0;
    int upperTempValue = 0;
    int lowerLuxValue = 0;
    int lowerTempValue = 0;

    public LinearLayout idlltwowayrgblayout;
    public EasySeekBar idEsbTopLum;
    public EasySeekBar idEsbTopTemp;
    public EasySeekBar idEsbRGBLum;
    public ColorPickerView idcpvrgbtwowayview;
    /**
     * In mode 0x57 the second brightness starts from light.lowerlux and is always sent together
     * with topLuxValue by setTwoWayLum.
     */
    int rgbLuxValue = 0;
    int topTempValue = 0;

    //窗帘
    public ImageView idivcurtainPause;
    public LinearLayout idllcurtainview;
    /**
     * Five positions, 0 to 4, turned into percentages in getProgressOnFinally.
     */
    public BubbleSeekBar idbscurtainactionbar;
    public LinearLayout mLlCom;


    /**
     * Runs once on creation: reads saved limits, resolves the target from intent extras, finishes
     * early if the group or light is missing, then shows the mode's panel, wires listeners and
     * sets the curtain bar position.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_light_setting);
        //顶部线
        hideView(R.id.id_v_top_line);
        //获取到用户设置的亮度最低百分比
        String user_name = PreferenceUtils.getString("mesh_data", "LoginName");
        // Settings rows are looked up by the login name stored in preferences; only the first
        // match is used, and a null or empty result keeps the field defaults.
        List<SettingData> settingDatas = DataSupport
                .where("AccountName = ?", user_name)
                .find(SettingData.class);
        if (settingDatas != null && settingDatas.size() > 0) {
            SettingData settingData = settingDatas.get(0);
            if (settingData.isLowProgressEnable()) {
                lowProgress = settingData.getLowProgress();
            }
            lowTempProgress = settingData.getLowTempProgress();
            highTempProgress = settingData.getHeightTempProgress();
        }
        // Applied whether or not a settings row exists, so the lower bound is at least 2200 and
        // the upper at least 5000; a stored upper value of 6500 is kept, while 4000 becomes 5000.
        if (lowTempProgress <= 2200) {
            lowTempProgress = 2200;
        }
        if (highTempProgress <= 5000) {
            highTempProgress = 5000;
        }
        // Set before refreshUi below applies lumProgress to this slider.
        idEsbLum.setMin(lowProgress);

        //初始化Data
        inDefaultRoom = getIntent().getBooleanExtra("isInDefaultRoom", true);
        index = getIntent().getIntExtra("index", 0);
        //非默认分组对象
        if (!inDefaultRoom) {
            groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", 0);
            lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", 0);
            if (index == 0) {
                targetMeshAddress = lightMeshAddress;
            } else if (index == 1) {
                targetMeshAddress = groupMeshAddress;
            } else if(index == 2) {
                targetMeshAddress = 0xFFFF;
            }
            group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
            if(group == null) {
                finish();
                return;
            }
            light = group.getLightBymesh(lightMeshAddress);
            if (light == null) {
                finish();
                return;
            }
            //默认分组对象
        } else {
            // In the default room the light comes from the global Lights list, and index 1 and 2
            // both address 0xFFFF since no group address is read.
            lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", 0);
            light = Lights.getInstance().getByMeshAddress(lightMeshAddress);
            if (index == 0) {
                targetMeshAddress = lightMeshAddress;
            } else if (index == 1) {
                targetMeshAddress = 0xFFFF;
            } else if(index == 2) {
                targetMeshAddress = 0xFFFF;
            }
            if (light == null) {
                finish();
                return;
            }
        }

        System.out.println("lightsetting light mode == " + light.mode);
        // Modes 0x51 and 0x53 show only the switch cards; 0x56 and 0x57 show their two-zone panels
        // and query the device for its zone status; 0x30 shows the curtain bar; any other mode
        // keeps the common panel, whose contents refreshUi picks.
        if (light.mode == 0x51 || light.mode==0x53) {
            mLlCom.setVisibility(View.GONE);
            idsvswitchrelayview.setVisibility(View.VISIBLE);
            idlltwowaylayout.setVisibility(View.GONE);
            idlltwowayrgblayout.setVisibility(View.GONE);
            idllcurtainview.setVisibility(View.GONE);
        } else if (light.mode == 0x56) {
            System.out.println(TAG + " is 0x56 == ");
            // Runs before the zone fields below are copied from light, so the sliders first get
            // the field defaults of 0; refreshUi sets them again from the stored values when the
            // light is on.
            showTwoWayLayout();
            //查询设备当前数据
            DeviceCommands.queryZoneStatus(targetMeshAddress);
            DeviceCommands.queryZoneStatus(targetMeshAddress);
            DeviceCommands.queryZoneStatus(targetMeshAddress);
        } else if(light.mode == 0x57) {
            showRgbTwoWayLayout();
            //查询设备当前数据
            DeviceCommands.queryZoneStatus(targetMeshAddress);
            DeviceCommands.queryZoneStatus(targetMeshAddress);
            DeviceCommands.queryZoneStatus(targetMeshAddress);


        } else if (light.mode==0x30) {
            showCurtainLayout();
        }
        // Copies the light's cached state into the working fields that the show*Layout methods and
        // the send paths read.
        lumProgress = light.brightness;
        tempProgress = light.temperature;

        upperLuxProgress = light.upperlux;
        topTempProgress = light.uppertemp;
        lowerLuxProgress = light.lowerlux;
        lowerTempProgress = light.lowertemp;

        topLuxValue = upperLuxProgress;//双区亮度
        lowerLuxValue = lowerLuxProgress;
        upperTempValue = topTempProgress;
        lowerTempValue = lowerTempProgress;

        // Mode 0x57 reuses the lower-zone values as its second brightness and the upper
        // temperature as its only temperature.
        rgbLuxValue = lowerLuxProgress;
        topTempValue = topTempProgress;


        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(R.color.transparent);
        showTitleBar();
        titleBar10 = getTitleBar();
        titleBar10.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar10.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The music entry is added for every mode except 0x53 and 0x30.
        if (light.mode != 0x53 && light.mode != 0x30) {
            titleBar10.setTitleRight2(getString(R.string.ac_light_setting_music));
        }
        //按钮监听
        titleBar10.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                finish();
            } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                // Music needs audio permissions first; the request result comes back through
                // onRequestPermissionsResult below to this helper.
                PermissionRequest permissionRequest = PermissionRequest
                        .from(LightSettingActivity.this);
                permissionRequest.withPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS
                        , Manifest.permission.RECORD_AUDIO);
                permissionRequest.withCallback(new MusicPermissionListener(LightSettingActivity.this));
                permissionRequest.request();
            }

        });

        // First refresh happens after the working fields are filled and before any slider listener
        // is attached, so applying progress here triggers no callbacks into this class.
        refreshUi();

        idEsbLum.setSeekBarProgressListener(this);
        idEsbTemp.setSeekBarProgressListener(this);

        //两区双色温
        idEsbUpperLum.setSeekBarProgressListener(this);
        idEsbUpperTemp.setSeekBarProgressListener(this);
        idEsbLowerLum.setSeekBarProgressListener(this);
        idEsbLowerTemp.setSeekBarProgressListener(this);
        idCpColorView.setOnColorListener(this);

        //RGBTW
        idEsbTopLum.setSeekBarProgressListener(this);
        idEsbTopTemp.setSeekBarProgressListener(this);
        idEsbRGBLum.setSeekBarProgressListener(this);
        idcpvrgbtwowayview.setOnColorListener(this);


        //switch relay
        idcvswitchlight.setOnClickListener(this);
        idcvswitchpower.setOnClickListener(this);

        //定制bubble内容
        //teamp
        idEsbTopTemp.setBubbleViewHelper(progress -> {
            int tempColor = (int) (Math.ceil((highTempProgress - lowTempProgress) * 1.0f / 255)
                    * progress + lowTempProgress);
            if (tempColor > highTempProgress) {
                tempColor = highTempProgress;
            }
            if (tempColor < lowTempProgress) {
                tempColor = lowTempProgress;
            }
            int lastBit = tempColor % 10;//10取余的时候会直接截断,因此必须处理好tempcolor值,并不是只要最后一位为0就好
            if (lastBit != 0) {
                tempColor = tempColor - lastBit;
            }

            String text = tempColor + "K";
            return text;
        });
        // Same mapping as above, for the single-zone temperature slider.
        idEsbTemp.setBubbleViewHelper(progress -> {
            int tempColor = (int) (Math.ceil((highTempProgress - lowTempProgress) * 1.0f / 255)
                    * progress + lowTempProgress);
            if (tempColor > highTempProgress) {
                tempColor = highTempProgress;
            }
            if (tempColor < lowTempProgress) {
                tempColor = lowTempProgress;
            }
            int lastBit = tempColor % 10;//10取余的时候会直接截断,因此必须处理好tempcolor值,并不是只要最后一位为0就好
            if (lastBit != 0) {
                tempColor = tempColor - lastBit;
            }

            String text = tempColor + "K";
            return text;
        });
        // Same mapping, for the upper-zone slider of mode 0x56.
        idEsbUpperTemp.setBubbleViewHelper(progress -> {
            int tempColor = (int) (Math.ceil((highTempProgress - lowTempProgress) * 1.0f / 255)
                    * progress + lowTempProgress);
            if (tempColor > highTempProgress) {
                tempColor = highTempProgress;
            }
            if (tempColor < lowTempProgress) {
                tempColor = lowTempProgress;
            }
            int lastBit = tempColor % 10;//10取余的时候会直接截断,因此必须处理好tempcolor值,并不是只要最后一位为0就好
            if (lastBit != 0) {
                tempColor = tempColor - lastBit;
            }

            String text = tempColor + "K";
            return text;
        });
        // Same mapping, for the lower-zone slider of mode 0x56.
        idEsbLowerTemp.setBubbleViewHelper(progress -> {
            int tempColor = (int) (Math.ceil((highTempProgress - lowTempProgress) * 1.0f / 255)
                    * progress + lowTempProgress);
            if (tempColor > highTempProgress) {
                tempColor = highTempProgress;
            }
            if (tempColor < lowTempProgress) {
                tempColor = lowTempProgress;
            }
            int lastBit = tempColor % 10;//10取余的时候会直接截断,因此必须处理好tempcolor值,并不是只要最后一位为0就好
            if (lastBit != 0) {
                tempColor = tempColor - lastBit;
            }

            String text = tempColor + "K";
            return text;
        });

        //窗帘
        int curtainProgress = 0;
        // Only the exact values 0, 25, 50, 75 and 100 map to positions 0 to 4; any other stored
        // value leaves the bar at 0. getProgressOnFinally applies the inverse mapping.
        if (light.curtainconer == 0) {
            curtainProgress = 0;
        } else if (light.curtainconer == 25) {
            curtainProgress = 1;
        } else if (light.curtainconer == 50) {
            curtainProgress = 2;
        } else if (light.curtainconer == 75) {
            curtainProgress = 3;
        } else if (light.curtainconer == 100) {
            curtainProgress = 4;
        }
        idbscurtainactionbar.setProgress(curtainProgress);

        // Login type "2" hides the menu icon.
        String loginType = PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");
        if (loginType.equals("2")) {
            idIvMenu.setVisibility(View.GONE);
        }
    }

    /*
    展示TwoWay布局
     */
    private void showTwoWayLayout() {
        // Hides the other panels and loads the stored zone values into the four two-zone sliders;
        // refreshUi calls it on every refresh while the light is on.
        mLlCom.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.VISIBLE);
        idlltwowayrgblayout.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.VISIBLE);
        idEsbUpperLum.setProgress(upperLuxProgress);
        idEsbUpperTemp.setProgress(topTempProgress);
        idEsbLowerLum.setProgress(lowerLuxProgress);
        idEsbLowerTemp.setProgress(lowerTempProgress);
        idllcurtainview.setVisibility(View.GONE);
    }

    /**
     * Shows the mode 0x57 panel; its color picker gets no stored color, only the two brightness
     * sliders and the one temperature slider are set.
     */
    private void showRgbTwoWayLayout() {
        mLlCom.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.GONE);
        idlltwowayrgblayout.setVisibility(View.VISIBLE);
        idllcurtainview.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        //更新数据
        idEsbTopLum.setProgress(upperLuxProgress);//双区亮度
        idEsbTopTemp.setProgress(topTempProgress);
        idEsbRGBLum.setProgress(lowerLuxProgress);
    }


    /**
     * Highlights the light card and resets the other to white before sending; refreshUi calls it
     * too, so the command is sent again on each refresh of an on 0x53 light whose relay mode is
     * Light.
     */
    private void selectLightSwitch() {
        idcvswitchlight.setCardBackgroundColor(getColor(R.color.ac_lightsetting_switch_relay_select_color));
        idcvswitchpower.setCardBackgroundColor(getColor(R.color.white));
        // Sent to lightMeshAddress rather than targetMeshAddress, so the choice goes to the single
        // light even when index targets a group.
        DeviceCommands.sendCommand(215, lightMeshAddress, new int[]{0xab, 0x01, 0x02});//灯
    }

    private void selectPowerSwitch() {
        idcvswitchpower.setCardBackgroundColor(getColor(R.color.ac_lightsetting_switch_relay_select_color));
        idcvswitchlight.setCardBackgroundColor(getColor(R.color.white));
        DeviceCommands.sendCommand(215,lightMeshAddress,new int[]{0xab, 0x01, 0x01});//电灯
    }

    //麦克风页面返回后提示
    private void showScheduledArrivalDialog() {
        // Shown after the microphone page returns result 10010; the back key dismisses it and is
        // consumed, and touches outside do not close it.
        Dialog dialog = DialogFactory.createDialog(this,
                R.layout.base_dialog_item_1,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds,
                DisplayUtils.dp2px(this, 180));
        TextView title1 = dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_1_1);
        title1.setText(R.string.ac_music_scheduled_arrival_title);
        TextView info1 = dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_1_2);
        info1.setText(R.string.ac_music_scheduled_arrival);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_1_1).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    //选择音乐模式
    final void showMusicSelectDialog(int meshAddress) {
        Dialog dialog = DialogFactory.createDialog(this,
                R.layout.music_select_dialog_layout,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds,
                DialogFactory.DEFAULT_HEIGHT);
        if (index == 0) {
            dialog.findViewById(R.id.id_rl_musicselect_dilaog_audiocontrol).setVisibility(View.GONE);
            dialog.findViewById(R.id.id_rl_musicselect_dilaog_audiocontrol_line).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.id_rl_musicselect_dilaog_music).setOnClickListener(v -> {
            Intent intent = new Intent(this, MusicActivity.class);
            intent.putExtra("MusicMeshAddress", meshAddress);
            startActivity(intent);
        });
        dialog.findViewById(R.id.id_rl_musicselect_dilaog_microphone).setOnClickListener(v -> {
            Intent intent = new Intent(this, MusicMicActivity.class);
            intent.putExtra("MusicMeshAddress", meshAddress);
            startActivityForResult(intent, 10009);
        });
        dialog.findViewById(R.id.id_rl_musicselect_dilaog_audiocontrol).setOnClickListener(v -> {
            // Audio control starts at once and closes the dialog; the other two entries leave the
            // dialog open behind the started page.
            DeviceCommands.startAudioControl(meshAddress);
            dialog.dismiss();
            Toast.makeText(this, "audio control start", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.id_rl_musicselect_dilaog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10009 is the request code used for the microphone page in showMusicSelectDialog.
        if (requestCode == 10009 && resultCode == 10010) {
            showScheduledArrivalDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, for example after the rename screen or a music
        // page.
        refreshUi();
    }

    @Override
    public void onClick(View v) {
        // Switch cards and curtain pause share this handler; the pause listener is attached only
        // in showCurtainLayout.
        switch (v.getId()) {
            case R.id.id_cv_ac_lightsetting_swith_light://灯
                selectLightSwitch();
                break;
            case R.id.id_cv_ac_lightsetting_swith_power://机械电灯
                selectPowerSwitch();
                break;
            case R.id.id_iv_ac_lightsettingcurtain_pause:
                DeviceCommands.pauseCurtain(targetMeshAddress);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the platform result on to PermissionRequest, which issued the request from the
        // title bar.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each onStart; only onLightsUpdated and onRetry refresh the panels, the
        // other events drive the loading helpers.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onMeshOffline() {
                //显示loading界面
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
                // Skips the refresh once the activity is finishing, and posts it to the UI thread
                // because it touches views.
                if (isFinishing())
                    return;
                runOnUiThread(() -> {
                    refreshUi();
                });
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {
                // Unlike onLightsUpdated, this refreshes directly without posting to the UI
                // thread.
                refreshUi();
            }

            @Override
            public void onDeviceNotified() {
            }
        });


        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onStatusReceived(int opcode, int src, int dst, int length) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onSceneReceived(int i) {

            }

            @Override
            public void onExtendedStatusReceived(int i, int i1, int i2, int i3, int i4, int i5) {

            }

            @Override
            public void onDynamicSceneReceived(int i, int i1, int i2, List<DynamicScene.ColorBean> list) {

            }

            @Override
            public void onPlaybackStatusReceived(int i, int i1, boolean b, int i2, int i3, int i4) {

            }

            @Override
            public void onSceneListReceived(int i, List<Integer> list, int i1) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSensorValueReceived(int sensorValue) {
            }

            @Override
            public void onAlertReceived(int i, int i1, int i2, int i3) {

            }

            @Override
            public void onPowerReceived(int i, int i1, int i2, int i3) {

            }
        });

        LoginListener.getInstance().setSensorCallback(new LoginListener.SensorCallback() {

            @Override
            public void onSensorData(int i, int i1, int i2, int i3) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Toggles the light from the icon tap: offline only redraws, mode 0x30 does nothing, otherwise
     * the on or off command goes to targetMeshAddress and the cached status flips at once without
     * waiting for a device reply.
     */
    public void onViewClickedByIcon() {
        //开关灯
        System.out.println(TAG + "id_iv_icon click == " + light.mode);
        if (light.status == DeviceStatus.OFFLINE) {
            //当前dev是离线状态，应当什么都不做，显示失败情况
            light.updateIcon();
            refreshUi();
            return;
        } else if (light.mode == 0x30) {//窗帘什么都不干,重要
            System.out.println(TAG + " curtain click == ");
            return;
        } else if (light.status == DeviceStatus.OFF) {
            if (light.mode == 0x51) {
                // Mode 0x51 uses the socket commands instead of the light commands.
                DeviceCommands.turnOnSocket(targetMeshAddress);
            } else if (light.mode == 0x53) {
                //0x53不发送开关命令
            } else {//其他模式灯
                DeviceCommands.turnOnLight(targetMeshAddress);
            }
            // Status flips even for 0x53, where no command is sent, so the icon and panels follow
            // the local state.
            light.status = DeviceStatus.ON;
            light.updateIcon();
        } else if (light.status == DeviceStatus.ON) {
            if (light.mode == 0x51) {
                DeviceCommands.turnOffSocket(targetMeshAddress);//开关
            } else if (light.mode == 0x53) {
            } else {
                DeviceCommands.turnOffLight(targetMeshAddress);
            }
            light.status = DeviceStatus.OFF;
            light.updateIcon();
        }
        // Redraws so the panels match the new status; switching to OFF hides the single-zone
        // controls.
        refreshUi();
    }

    public void onViewClickedByMenu() {
        //显示menu
        showMenuPopup();
    }

    private void showMenuPopup() {
        // Built lazily and reused afterwards, so the item listeners are bound only once.
        if (menuPopup == null) {
            int width = DisplayUtils.dp2px(this, 80 * 2);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            menuPopup = new PopupWindow(width, height);
            View popview = LayoutInflater.from(this)
                    .inflate(R.layout.ppw_ac_lightsetting_menu, null);
            //绑定按钮
            bindMenuItems(popview);
            menuPopup.setContentView(popview);
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            // A background drawable is set so that outside touches can dismiss the popup.
            ColorDrawable dw = new ColorDrawable(0x00);
            menuPopup.setBackgroundDrawable(dw);
            LinearLayout llmenu1 = popview.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            LinearLayout llmenu2 = popview.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRoundBackground(llmenu1, 2, R.color.ac_all_include_name_and_menu_pop_box_color, R.color.ac_all_include_name_and_menu_pop_inner_color);
            setRoundBackground(llmenu2, 2, R.color.ac_all_include_name_and_menu_pop_box_color, R.color.ac_all_include_name_and_menu_pop_inner_color);
            menuPopup.setAnimationStyle(R.style.MainMenuAnim);
            // The dimming wrap view shown below is hidden again however the popup closes.
            menuPopup.setOnDismissListener(() -> {
                View parentView = getWindow().getDecorView();
                View wrapView = parentView.findViewById(R.id.id_fl_base_all_wrap);
                wrapView.setVisibility(View.GONE);
            });
        }

        View parentView = getWindow().getDecorView();
        View wrapView = parentView.findViewById(R.id.id_fl_base_all_wrap);
        // Shows and tints the base layout's wrap view to dim the screen behind the popup.
        wrapView.setVisibility(View.VISIBLE);
        wrapView.setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        // Centers the 160 dp popup horizontally: on a 1080 px wide screen at density 3 the x
        // offset is 540 - 240 = 300 px, and y is one eighth of the screen height.
        menuPopup.showAtLocation(getWindow().getDecorView(), 0,
                DisplayUtils.getScreenWidth(this) / 2 - DisplayUtils.dp2px(this, 160 / 2),
                DisplayUtils.getScreenHeight(this) / 8);
    }

    private void bindMenuItems(View popview) {
        LinearLayout llmenu1 = popview.findViewById(R.id.id_ll_pop_lightsetting_menu_1);//name
        LinearLayout llmenu2 = popview.findViewById(R.id.id_ll_pop_lightsetting_menu_2);//restore
        // One listener serves both items; it dismisses the popup first, then tells them apart by
        // view identity.
        View.OnClickListener listener = v -> {
            menuPopup.dismiss();
            if (v == llmenu1) {//修改name
                // Passes on the same room flag and addresses this screen received, so the rename
                // screen can resolve the same light.
                Intent intent = new Intent(LightSettingActivity.this, LightChangeNameActivity.class);
                intent.putExtra("isInDefaultRoom", inDefaultRoom);
                intent.putExtra("GroupMeshAddress", groupMeshAddress);
                intent.putExtra("LightMeshAddress", lightMeshAddress);
                startActivity(intent);
            } else if (v == llmenu2) {//恢复
                Dialog dialog = DialogFactory.createDialog(this,
                        R.layout.base_dialog_item_2,
                        DialogFactory.DEFAULT_GRAVITY,
                        DialogFactory.DEFAULT_ANIM, AppManager.widthTwoThirds,
                        DisplayUtils.dp2px(LightSettingActivity.this, 180));
                TextView title2 = dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1);
                title2.setText(getString(R.string.dialog_ac_light_setting_please_confirm_reset));
                TextView info2 = dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2);
                info2.setText(getString(R.string.dialog_ac_light_setting_are_you_sure_you_want_to_reset_this_lamp));
                dialog.setCanceledOnTouchOutside(false);
                //屏蔽Android的back
                dialog.setOnKeyListener((dialog12, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog12.dismiss();
                        return true;
                    }
                    return false;
                });
                // Reset goes to lightMeshAddress only after the confirm button; cancel and back
                // just close the dialog, and outside touches are ignored.
                dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(v1 -> {
                    dialog.dismiss();
                    //confirm reset
                    DeviceCommands.resetDevice(lightMeshAddress);
                });
                dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(v12 -> dialog.dismiss());
                dialog.show();
            }
        };
        llmenu1.setOnClickListener(listener);
        llmenu2.setOnClickListener(listener);
    }

    //展示窗帘界面
    public void showCurtainLayout() {
        mLlCom.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.GONE);
        idllcurtainview.setVisibility(View.VISIBLE);
        idlltwowayrgblayout.setVisibility(View.GONE);
        //action bar
        //底部显示设置
        idbscurtainactionbar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            public SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array) {
                // Replaces the bar's section labels with five fixed labels for positions 0 to 4.
                array.clear();
                array.put(0, "trun off");
                array.put(1, "25%");
                array.put(2, "50%");
                array.put(3, "75%");
                array.put(4, "trun on");
                return array;
            }
        });

        //addListeners
        idbscurtainactionbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float v, boolean b) {
                // Position 0 to 4 becomes 0, 25, 50, 75 or 100 percent, so 3 sends 75; the command
                // is sent from this callback only, not from onProgressChanged.
                if (bubbleSeekBar == idbscurtainactionbar) {
                    int percent = 0;
                    if (progress == 0) {
                        percent = 0;
                    } else if (progress == 1) {
                        percent = 25;
                    } else if (progress == 2) {
                        percent = 50;
                    } else if (progress == 3) {
                        percent = 75;
                    } else if (progress == 4) {
                        percent = 100;
                    }
                    DeviceCommands.setCurtain(targetMeshAddress,percent);
                }
            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });


        idivcurtainPause.setOnClickListener(this);

    }

    /**
     * Drag handler: stores the value, then sends at most once per 200 ms shared with the other
     * controls; moves at 0, 150 and 260 ms send at 0 and 260 only.
     */
    @Override
    public void onProgressChanged(EasySeekBar seekBar, float progress) {
        if (seekBar == idEsbLum || seekBar == idEsbUpperLum || seekBar == idEsbLowerLum ||
                seekBar == idEsbTopLum || seekBar == idEsbRGBLum) {
            // All five brightness sliders write lumProgress, so in the two-zone modes it holds
            // whichever one moved last.
            lumProgress = (int) progress;

            currentTime = System.currentTimeMillis();
            if (currentTime - lastSendTime > 200L) {
                lastSendTime = currentTime;
                // Mode 0x56 sends each zone with its own command; idEsbLum matches neither zone
                // here and sends nothing.
                if (light.mode == 0x56) {
                    if (seekBar == idEsbUpperLum) {
                        topLuxValue = lumProgress;
                        upperLuxProgress = topLuxValue;
                        DeviceCommands.setUpperLum(targetMeshAddress,topLuxValue);
                    } else if (seekBar == idEsbLowerLum) {
                        lowerLuxValue = lumProgress;
                        lowerLuxProgress = lowerLuxValue;
                        DeviceCommands.setLowerLum(targetMeshAddress,lowerLuxValue);
                    }
                } else if (light.mode == 0x57) {
                    if (seekBar == idEsbTopLum) {
                        topLuxValue = lumProgress;
                        upperLuxProgress = topLuxValue;
                    } else if (seekBar == idEsbRGBLum) {
                        rgbLuxValue = lumProgress;
                        lowerLuxProgress = rgbLuxValue;
                    }
                    // Mode 0x57 always sends both brightness values, so the zone not being dragged
                    // keeps its last value.
                    DeviceCommands.setTwoWayLum(targetMeshAddress,topLuxValue, rgbLuxValue);
                } else {
                    // All remaining modes take the single brightness command.
                    DeviceCommands.setLum(targetMeshAddress,lumProgress);
                }

            }
        } else if (seekBar == idEsbTemp || seekBar == idEsbUpperTemp || seekBar == idEsbLowerTemp
                || seekBar == idEsbTopTemp) {
            tempProgress = (int) progress;

            currentTime = System.currentTimeMillis();
            if (currentTime - lastSendTime > 200L) {
                lastSendTime = currentTime;
                if (light.mode == 0x56) {
                    if (seekBar == idEsbUpperTemp) {
                        upperTempValue = tempProgress;
                        topTempProgress = upperTempValue;
                        DeviceCommands.setUpperTemp(targetMeshAddress,upperTempValue);
                    } else if (seekBar == idEsbLowerTemp) {
                        lowerTempValue = tempProgress;
                        lowerTempProgress = lowerTempValue;
                        DeviceCommands.setLowerTemp(targetMeshAddress,lowerTempValue);
                    }
                } else if (light.mode == 0x57) {
                    if (seekBar == idEsbTopTemp) {
                        topTempValue = tempProgress;
                        topTempProgress = topTempValue;
                    }
                    // Mode 0x57 has one temperature, so topTempValue is sent whichever temperature
                    // slider fired.
                    DeviceCommands.setTopTemp(targetMeshAddress, topTempValue);
                } else {
                    DeviceCommands.setColorTemp(targetMeshAddress,tempProgress);
                }
            }
        }
    }

    /**
     * Release handler repeats the drag logic without the 200 ms check, so the final slider value
     * is sent even when the last drag update was skipped.
     */
    @Override
    public void onStopTrackingTouch(EasySeekBar seekBar, float progress) {
        if (seekBar == idEsbLum ||
                seekBar == idEsbUpperLum ||
                seekBar == idEsbLowerLum ||
                seekBar == idEsbTopLum ||
                seekBar == idEsbRGBLum) {
            lumProgress = (int) progress;

            if (light.mode == 0x56) {
                if (seekBar == idEsbUpperLum) {
                    topLuxValue = lumProgress;
                    upperLuxProgress = topLuxValue;
                    DeviceCommands.setUpperLum(targetMeshAddress,topLuxValue);
                } else if (seekBar == idEsbLowerLum) {
                    lowerLuxValue = lumProgress;
                    lowerLuxProgress = lowerLuxValue;
                    DeviceCommands.setLowerLum(targetMeshAddress,lowerLuxValue);
                }
            } else if (light.mode == 0x57) {
                if (seekBar == idEsbTopLum) {
                    topLuxValue = lumProgress;
                    upperLuxProgress = topLuxValue;
                } else if (seekBar == idEsbRGBLum) {
                    rgbLuxValue = lumProgress;
                    lowerLuxProgress = rgbLuxValue;
                }
                DeviceCommands.setTwoWayLum(targetMeshAddress,topLuxValue, rgbLuxValue);
            } else {
                DeviceCommands.setLum(targetMeshAddress,lumProgress);
            }

        } else if (seekBar == idEsbTemp ||
                seekBar == idEsbUpperTemp ||
                seekBar == idEsbLowerTemp ||
                seekBar == idEsbTopTemp) {
            tempProgress = (int) progress;

            if (light.mode == 0x56) {
                if (seekBar == idEsbUpperTemp) {
                    upperTempValue = tempProgress;
                    topTempProgress = upperTempValue;
                    DeviceCommands.setUpperTemp(targetMeshAddress,upperTempValue);
                } else if (seekBar == idEsbLowerTemp) {
                    lowerTempValue = tempProgress;
                    lowerTempProgress = lowerTempValue;
                    DeviceCommands.setLowerTemp(targetMeshAddress,lowerTempValue);
                }
            } else if (light.mode == 0x57) {
                if (seekBar == idEsbTopTemp) {
                    topTempValue = tempProgress;
                    topTempProgress = topTempValue;
                }
                DeviceCommands.setTopTemp(targetMeshAddress,topTempValue);
            } else {
                DeviceCommands.setColorTemp(targetMeshAddress,tempProgress);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(EasySeekBar seekBar, float progress) {

    }

    /**
     * Both color pickers, the single-zone one and the mode 0x57 one, send through here with the
     * shared 200 ms check and no separate release send.
     */
    @Override
    public void onColorSelected(int color) {
        currentTime = System.currentTimeMillis();
        if (currentTime - lastSendTime > 200L) {
            lastSendTime = currentTime;
            DeviceCommands.setColor(targetMeshAddress,color);
        }
    }

    /**
     * Re-derives the panels from light.status and light.mode; a null light gets the fallback name
     * and icon and the off state.
     */
    private void refreshUi() {
        if (isFinishing())
            return;
        idTvName.setText(light != null ? light.name : "noName");
        idIvIcon.setImageResource(light != null ? light.icon : R.mipmap.ic_launcher);
        // Off or offline hides the single-zone controls and the 0x56 panel; the 0x57 panel,
        // curtain bar and switch cards keep their current visibility.
        if (light == null || light.status.getValue() == DeviceStatus.OFF.getValue() || light.status.getValue() == DeviceStatus.OFFLINE.getValue()) {//全部disable
            idEsbLum.setVisibility(View.INVISIBLE);
            idEsbTemp.setVisibility(View.INVISIBLE);
            idCpColorView.setVisibility(View.INVISIBLE);
            idlltwowaylayout.setVisibility(View.GONE);
        } else if (light.mode == 0x30) {//窗帘
            showCurtainLayout();
        } else if(light.mode == 0x53) {
            if(light.relayMode == Light.RelayMode.Light) {
                // Context.getColor(int), used by the select methods, exists from API 23, so older
                // devices skip the card colors and the switch command.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectLightSwitch();
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectPowerSwitch();
                }
                // The non-Light relay mode also replaces the icon set above with a fixed drawable.
                this.idIvIcon.setImageResource(R.drawable.ic_light_on_81);
            }
        } else if (light.mode == 0x56) {//2区灯
            showTwoWayLayout();
        } else if (light.mode == 0x57) {//2区灯
            showRgbTwoWayLayout();
        } else {//其他灯
            // Remaining modes pick controls by mode % 4: 0x40 gives 0 (brightness, temperature,
            // color), 0x41 gives 1 (brightness only); the default case is reached only by a
            // negative mode, whose Java remainder is negative.
            switch (light.mode % 4) {
                case 0:
                    showLumTempColorLayout();
                    break;
                case 1:
                    showLumOnlyLayout();
                    break;
                case 2:
                    showLumTempLayout();
                    break;
                case 3:
                    showLumColorLayout();
                    break;
                default:
                    showLumTempColorLayout();
                    break;
            }
        }
    }

    //展示范围亮度
    private void showLumOnlyLayout() {
        // Used when mode % 4 is 1; tempProgress is left as it was.
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(lumProgress);
    }

    //展示范围温度
    private void showLumTempLayout() {
        // Used when mode % 4 is 2; both sliders get the working values.
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(lumProgress);
        idEsbTemp.setProgress(tempProgress);
    }

    //展示范围颜色
    private void showLumColorLayout() {
        // Used when mode % 4 is 3; the picker is shown without a stored color.
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(lumProgress);
    }

    //展示范围温度颜色
    private void showLumTempColorLayout() {
        // Used when mode % 4 is 0 and as the fallback case.
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(lumProgress);
        idEsbTemp.setProgress(tempProgress);
    }

}
