/*
 * Edits the brightness, colour temperature, colour or curtain position of one light inside a
 * scene, and sends each change either to the light's mesh address or to its group's address.
 * initData reads the group, scene and light from the intent extras and finishes if any of them is
 * missing. It then loads the lower and upper limits from the stored settings, copies the light's
 * values into fields, chooses a panel from light.mode and makes this activity the listener for
 * every slider and both colour pickers. While a slider is being dragged, its values are sent at
 * most once per 200 ms, and the value at release is sent immediately. The back button returns the
 * edited values with result code 1003. refreshLightState works out again which controls are
 * visible; it runs on resume, on login-state updates and after a tap on the icon.
 */
package com.raldazo.sheng.model.ui_scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.ixteren.lib.EasySeekBar;
import com.telink.bluetooth.light.model.DeviceStatus;
import com.xw.repo.BubbleSeekBar;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The activity is the one listener for all eleven sliders, both colour pickers and the curtain
 * pause button, so each callback finds out which control fired by comparing the reference it
 * receives against the view fields.
 */
public class SceneLightSettingActivity extends BaseActivity implements
        EasySeekBar.SeekBarProgressListener,
        ColorPickerView.ColorSelectListener,
        View.OnClickListener
{
    public static final String TAG = SceneLightSettingActivity.class.getSimpleName();
    /**
     * These timestamps are static, so one 200 ms send window is shared by every instance and by
     * brightness, temperature and colour input alike. A colour pick right after a slider send is
     * delayed until the window has passed.
     */
    private static long lastSendTime = 0;
    /**
     * Static scratch value: each input handler writes the current time here before comparing it
     * with lastSendTime.
     */
    private static long currentTime = 0;

    /**
     * Stamps the send time and then sends colorValue to the group or to the light, depending on
     * allControl. It reads colorValue when it runs rather than when it is posted, so a delayed
     * post sends the most recent colour picked.
     */
    private final Runnable colorSendRunnable = () -> {
        lastSendTime = System.currentTimeMillis();
        if (this.allControl) {
            DeviceCommands.setColor(this.groupMeshAddress, this.colorValue);
        } else {
            DeviceCommands.setColor(this.lightMeshAddress, this.colorValue);
        }
    };

    /**
     * Panel containers: each show*Layout method makes one of them visible and hides the others, so
     * only one mode's controls are on screen.
     */
    public ScrollView idsvswitchrelayview;
    public LinearLayout idlltwowaylayout;
    public LinearLayout idlltwowayrgblayout;
    public EasySeekBar idEsbUpperLum;
    public EasySeekBar idEsbUpperTemp;
    public EasySeekBar idEsbLowerLum;
    public EasySeekBar idEsbLowerTemp;
    public ColorPickerView idcpvrgbtwowayview;
    public EasySeekBar idEsbTopLum;
    public EasySeekBar idEsbRGBLum;
    public EasySeekBar idEsbTopTemp;

    public EasySeekBar idEsbLum;
    public EasySeekBar idEsbTemp;
    public ColorPickerView idCpColorView;
    public LinearLayout idllcurtainview;
    public ImageView idivcurtainPause;
    public BubbleSeekBar idbscurtainactionbar;
    public LinearLayout mLlCom;
    public TextView idTvName;
    public ImageView idIvIcon;
    /**
     * The two addresses, the scene id and allControl come from the intent extras; a missing
     * address or scene id defaults to -1. allControl decides which of the two addresses every
     * command is sent to.
     */
    private int groupMeshAddress;
    private int lightMeshAddress;
    private int sceneId;
    private boolean allControl;

    /**
     * Starts as max(light.brightness, lowLumMin). Every brightness slider overwrites it, including
     * the upper, lower, top and RGB sliders, and it is reported as 0 in the result while the light
     * is OFF.
     */
    private int lumValue;//亮度值
    private int upperLum;//上
    private int lowerLum;//下

    /**
     * Temperature and colour clear each other: a colour pick sets tempValue to 0, and a
     * temperature drag in onProgressChanged sets colorValue to 0.
     */
    private int tempValue;//色温
    private int upperTemp;
    private int lowerTemp;

    private int colorValue;//颜色值

    private Group group;
    private Scene scene;
    private Light light;

    /**
     * These all start at 0. initData raises the temperature bounds to at least 2200 and 5000, and
     * raises lowLumMin only when the low-progress setting is enabled.
     */
    private int lowLumMin = 0;//亮度的最小值
    private int lowTempMin = 0;//色温的最小值
    private int highTempMax = 0;//色温的最大值

    /**
     * Holds only 0, 25, 50, 75 or 100, either copied from light.curtainconer or set by the curtain
     * bar's five sections.
     */
    public int curtainPosition = 0;//百分比进度值

    /**
     * Copies of the last channel values. For mode 87 both brightness channels are sent together,
     * so the channel that was not moved is resent from its saved copy.
     */
    int savedUpperLum = 0;
    int savedUpperTemp = 0;

    // savedLowerLum: 单色温双路调光下半部分亮度进度值
    int savedLowerLum = 0;
    // savedLowerTemp: 单色温双路调光下半部分色温进度值
    int savedLowerTemp = 0;
    /**
     * savedRgbLum and savedTopTemp are filled from lowerLum and upperTemp, the same fields
     * showRgbLayout reads for the RGB brightness bar and the top temperature bar.
     */
    int savedRgbLum = 0;
    int savedTopTemp = 0;
    private ComTitleBar titleBar18;

    /**
     * 显示灯的亮度
     */
    private void showLumOnly() {
        idEsbLum.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the hidden controls in the layout, so the
        // visible bars do not shift when the light's mode changes.
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(lumValue);
    }

    /**
     * 显示灯的亮度和色温
     */
    private void showLumAndTemp() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(lumValue);
        idEsbTemp.setProgress(tempValue);
    }


    /**
     * 显示灯的亮度和颜色
     */
    private void showLumAndColor() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(lumValue);
    }

    /**
     * 显示灯的亮度、色温和颜色
     */
    private void showLumTempColor() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(lumValue);
        idEsbTemp.setProgress(tempValue);
    }

    /**
     * 显示灯的上下亮度和上下色温
     */
    private void showTwoWayLayout() {
        // Hides the common, relay, RGB and curtain containers first so that only the two-way panel
        // shows, then loads its four bars from the stored upper and lower values.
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

    /**
     * Called from initData, onResume, onLightsUpdated (posted to the UI thread), onRetry and
     * onViewClickedByIcon. Controls appear only when the light exists and is neither OFF nor
     * OFFLINE; otherwise only the three common controls are hidden, and any mode panel shown
     * earlier stays as it is.
     */
    private void refreshLightState() {
        //设置灯的名称
        idTvName.setText(light != null ? group.getLightBymesh(lightMeshAddress).name : "noName");
        //设置灯的图标模式
        idIvIcon.setImageResource(light != null ? light.icon : R.mipmap.ic_launcher);
        //如果灯在线且已打开
        if (light != null && light.status.getValue() != DeviceStatus.OFF.getValue() &&
                light.status.getValue() != DeviceStatus.OFFLINE.getValue()) {
            //如果要控制灯的类型等于双向灯
            int mode = light.mode;
            // The exact modes are tested before the remainder fallback. Mode 86 % 4 is 2 and 87 %
            // 4 is 3, so without these tests they would get the plain temperature or colour
            // controls.
            if (mode == 86) {
                showTwoWayLayout();
            } else if (mode == 87) {//如果要控制灯的类型等于双路rgb灯
                showRgbLayout();
            } else if (mode == 48) {//如果要控制灯的类型等于窗帘
                showCurtainLayout();
            } else {//其它类型
                // Only the remainder is used: for example 81 → 1 (brightness only), 82 → 2
                // (brightness and temperature), 83 → 3 (brightness and colour), 84 → 0 (all
                // three). For modes 81 and 83 initData has already made mLlCom GONE, so the bars
                // made visible here stay off screen; a negative mode gives a negative remainder
                // and falls to the default.
                switch (mode % 4) {
                    case 1:  //可调光
                        showLumOnly();
                        break;
                    case 2:
                        showLumAndTemp();
                        break;
                    case 3:
                        showLumAndColor();
                        break;
                    default:
                        showLumTempColor();
                        break;
                }
            }
        } else {
            //所有的都不显示，让其保持默认值
            idEsbLum.setVisibility(View.INVISIBLE);
            idEsbTemp.setVisibility(View.INVISIBLE);
            idCpColorView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 显示rgb灯
     */
    private void showRgbLayout() {
        // Reuses the two-way fields: upperLum feeds the top brightness bar, upperTemp the top
        // temperature bar and lowerLum the RGB brightness bar, which matches how the mode 87
        // branches of the slider callbacks write them back.
        mLlCom.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.GONE);
        idlltwowayrgblayout.setVisibility(View.VISIBLE);
        idllcurtainview.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);

        idEsbTopLum.setProgress(upperLum);
        idEsbTopTemp.setProgress(upperTemp);
        idEsbRGBLum.setProgress(lowerLum);
    }

    /**
     * 窗帘布局
     */
    public void showCurtainLayout() {
        // Reads light.curtainconer, so it relies on initData having confirmed that light is
        // non-null before any call reaches here.
        mLlCom.setVisibility(View.GONE);
        idsvswitchrelayview.setVisibility(View.GONE);
        idlltwowaylayout.setVisibility(View.GONE);
        idllcurtainview.setVisibility(View.VISIBLE);
        idlltwowayrgblayout.setVisibility(View.GONE);

        // 动态展示拖动条进度的文字
        idbscurtainactionbar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            public SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array) {
                array.clear();
                array.put(0, "trun off");
                array.put(1, "25%");
                array.put(2, "50%");
                array.put(3, "75%");
                array.put(4, "trun on");
                return array;
            }
        });

        // Turns the stored percentage into a section index. Any other value, such as 40, leaves
        // the bar at section 0.
        int progress = 0;
        switch (light.curtainconer) {
            case 0:
                progress = 0;
                break;
            case 25:
                progress = 1;
                break;
            case 50:
                progress = 2;
                break;
            case 75:
                progress = 3;
                break;
            case 100:
                progress = 4;
                break;
            default:
                break;
        }

        idbscurtainactionbar.setProgress(progress);
        idbscurtainactionbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            // Dragging sends nothing, because the other two callbacks are empty; the command goes
            // out only in this final callback. An index outside 0–4 leaves curtainPosition
            // unchanged, and that unchanged value is sent again.
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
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
                        default:
                            break;
                    }
                    if (allControl) {
                        DeviceCommands.setCurtain(groupMeshAddress, curtainPosition);
                    } else {
                        DeviceCommands.setCurtain(lightMeshAddress, curtainPosition);
                    }
                }
            }
        });

        // The pause button gets its listener only here, so taps on it do nothing until the curtain
        // panel has been shown.
        idivcurtainPause.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Only the pause button is handled; clicks from any other view with this listener fall
        // through without effect.
        switch (v.getId()) {
            case R.id.id_iv_ac_curtain_pause:
                if (allControl) {
                    DeviceCommands.pauseCurtain(groupMeshAddress);
                } else {
                    DeviceCommands.pauseCurtain(lightMeshAddress);
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs the refresh again on every resume so that status changes made while the screen was
        // in the background are shown.
        refreshLightState();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Connection states drive the loading dialog from BaseActivity. onLightsUpdated switches
        // to the UI thread before refreshing, because refreshLightState changes views.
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
                runOnUiThread(() -> {
                    refreshLightState();
                });
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));

            }

            @Override
            public void onDeviceNotified() {

            }

            @Override
            public void onRetry() {
                refreshLightState();
            }
        });
        // Every sensor callback is empty, so sensor notifications have no effect on this screen.
        SensorNotifier.getInstance().setCallback(new SensorNotifier.SensorCallback() {
            @Override
            public void onSceneReceived(int sd) {

            }

            @Override
            public void onStatusReceived(int i, int i1, int i2, int i3) {

            }

            @Override
            public void onExtendedStatusReceived(int srcAddr, int i1, int i2, int i3, int i4, int i5) {

            }

            @Override
            public void onDynamicSceneReceived(int i, int i1, int i2, List<DynamicScene.ColorBean> list) {

            }

            @Override
            public void onPlaybackStatusReceived(int i, int i1, boolean b, int i2, int i3, int i4) {

            }

            @Override
            public void onSceneListReceived(int s, List<Integer> list, int i1) {

            }

            @Override
            public void onTimeReceived(Calendar calendar) {

            }

            @Override
            public void onSensorValueReceived(int i) {

            }

            @Override
            public void onAlertReceived(int i, int i1, int i2, int i3) {

            }

            @Override
            public void onPowerReceived(int i, int i1, int i2, int i3) {

            }
        });
    }


    /**
     * An OFFLINE light only gets its icon and view refreshed. A light that is not a curtain is
     * toggled between ON and OFF; light.status is changed locally straight after the command,
     * without waiting for the device to report back. A curtain that is not offline, or a light in
     * any status other than ON or OFF, is left as it is.
     */
    public void onViewClickedByIcon() {
        //如果状态是断线
        if (light.status == DeviceStatus.OFFLINE) {
            light.updateIcon();
            refreshLightState();
        } else if (light.mode != 48) {
            //其它状态，如果灯不是窗帘
            if (light.status == DeviceStatus.OFF) {
                //判断灯是都是全灭状态
                //打开灯
                if (allControl) {
                    DeviceCommands.turnOnLight(groupMeshAddress);
                } else {
                    DeviceCommands.turnOnLight(lightMeshAddress);
                }
                light.status = DeviceStatus.ON;
                light.updateIcon();
            } else if (light.status == DeviceStatus.ON) {
                //判断灯是都不是有开状态
                //关闭灯
                if (allControl) {
                    DeviceCommands.turnOffLight(groupMeshAddress);
                } else {
                    DeviceCommands.turnOffLight(lightMeshAddress);
                }
                light.status = DeviceStatus.OFF;
                light.updateIcon();
            }
            refreshLightState();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The content view has to be set before the title bar and the views further down are used.
        setContentView(R.layout.activity_light_setting);//加载布局
        System.out.printf(TAG+" SceneLightSettingActivity === run ");
        setWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusBackground(com.raldazo.sheng.app.ui20.lamptitude.R.color.transparent);
        showTitleBar();
        titleBar18 = getTitleBar();
        titleBar18.setTitleLeftResource(R.drawable.ic_all_back);
        titleBar18.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar18.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft)
            {
                // Result for the caller with code 1003. While the light is DeviceStatus.OFF the three
                // brightness values are reported as 0; temperatures, colour and curtain position
                // are passed as they are.
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("LightChangeAddress", lightMeshAddress);
                data.putInt("LightChangeLum", light.status == DeviceStatus.OFF ? 0 : lumValue);
                data.putInt("LightChangeTemp", tempValue);
                data.putInt("LightUpperLum", light.status == DeviceStatus.OFF ? 0 : upperLum);
                data.putInt("LightLowerLum", light.status == DeviceStatus.OFF ? 0 : lowerLum);
                data.putInt("LightUpperTemp", upperTemp);
                data.putInt("LightLowerTemp", lowerTemp);
                data.putInt("LightChangeColor", colorValue);
                data.putBoolean("AllControl", allControl);
                data.putInt("LightCurtainConer", curtainPosition);
                intent.putExtra("LightChange", data);
                setResult(1003, intent);
                finish();
            }
        });
        hideView(R.id.id_v_top_line);
        hideView(R.id.id_iv_menu);
        //获取传递过来的参数
        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", -1);
        sceneId = getIntent().getIntExtra("SceneId", -1);
        allControl = getIntent().getBooleanExtra("AllControl", false);
        //通过传递过来的参数，获取对应的对象 group, scene, light
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (group == null) {
            finish();
            return;
        }
        scene = group.getSceneById(sceneId);
        if (scene == null) {
            finish();
            return;
        }
        light = scene.getBymess(lightMeshAddress);
        if (light == null) {
            finish();
            return;
        }
        //获取数据库保存的参数设置，并获取指定的属性值
        List<SettingData> settingDatas = DataSupport.where("AccountName = ?",
                PreferenceUtils.getString("mesh_data", "LoginName"))
                .find(SettingData.class);
        if (settingDatas != null && settingDatas.size() > 0) {
            SettingData setting = settingDatas.get(0);//配置信息
            if (setting.isLowProgressEnable()) {
                lowLumMin = setting.getLowProgress();
                if (lumValue < lowLumMin) {
                    lumValue = lowLumMin;
                }
            }
            lowTempMin = setting.getLowTempProgress();
            highTempMax = setting.getHeightTempProgress();
        }
        // Floors for the temperature span: for example, a stored low of 2000 becomes 2200, and a
        // stored high of 4000 becomes 5000, while 6500 is kept.
        if (lowTempMin <= 2200) {
            lowTempMin = 2200;
        }
        if (highTempMax <= 5000) {
            highTempMax = 5000;
        }
        // Stored brightness is raised to the configured minimum: brightness 5 with a minimum of 10
        // gives 10.
        lumValue = Math.max(light.brightness, lowLumMin);
        tempValue = light.temperature;
        colorValue = light.color;

        upperLum = light.upperlux;
        upperTemp = light.uppertemp;
        lowerLum = light.lowerlux;
        lowerTemp = light.lowertemp;
        curtainPosition = light.curtainconer;

        //设置灯光的亮度最小值
        idEsbLum.setMin(lowLumMin);
        //如果要控制灯的类型为81或83，则不显示任何的控制进度条
        int mode = light.mode;
        // Modes 81 and 83 hide the whole common panel. The three special modes open their own
        // panels, and any other mode keeps the common panel, whose bars refreshLightState chooses.
        if (mode == 81 || mode == 83) {
            mLlCom.setVisibility(View.GONE);
        } else if (mode == 86) {//如果要控制灯的类型等于双向灯
            showTwoWayLayout();
        } else if (mode == 87) {
            showRgbLayout();
        } else if (mode == 48) {
            showCurtainLayout();
        }

        // The saved copies start equal to the light's stored channel values, so a first move on
        // one channel resends the other channel unchanged.
        savedUpperLum = light.upperlux;
        savedLowerLum = light.lowerlux;
        savedUpperTemp = light.uppertemp;
        savedLowerTemp = light.lowertemp;

        savedRgbLum = lowerLum;
        savedTopTemp = upperTemp;

        // The progress values set by the show* calls are applied before the listeners below are
        // attached.
        refreshLightState();
        // The activity is registered as the listener for every slider and both pickers; the
        // callbacks tell them apart by reference.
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

        // Turns slider progress into Kelvin text: the span is split into 255 steps and each step
        // is rounded up. With 2200–5000 the step is ceil(2800/255) = 11, so progress 100 shows
        // 3300K, progress 3 gives 2233, which is cut to 2230K, and progress 255 gives 5005, which
        // is capped at 5000K.
        idEsbTopTemp.setBubbleViewHelper(bubbleProgress -> {
            int i = (int) Math.ceil((highTempMax - lowTempMin) * 1f / (255 * 1f));
            int temp = i * bubbleProgress + lowTempMin;
            if (temp > highTempMax) {
                temp = highTempMax;
            }
            if (temp < lowTempMin) {
                temp = lowTempMin;
            }
            int rem = temp % 10;
            if (rem != 0) {
                temp = temp - rem;
            }
            return temp + "K";
        });
        // Same Kelvin mapping as the top temperature bubble, using the same lowTempMin and
        // highTempMax.
        idEsbTemp.setBubbleViewHelper(bubbleProgress -> {
            int i = (int) Math.ceil((highTempMax - lowTempMin) * 1f / (255 * 1f));
            int temp = i * bubbleProgress + lowTempMin;
            if (temp > highTempMax) {
                temp = highTempMax;
            }
            if (temp < lowTempMin) {
                temp = lowTempMin;
            }
            int rem = temp % 10;
            if (rem != 0) {
                temp = temp - rem;
            }
            return temp + "K";
        });
        // Same mapping for the upper two-way temperature bar.
        idEsbUpperTemp.setBubbleViewHelper(bubbleProgress -> {
            int i = (int) Math.ceil((highTempMax - lowTempMin) * 1f / (255 * 1f));
            int temp = i * bubbleProgress + lowTempMin;
            if (temp > highTempMax) {
                temp = highTempMax;
            }
            if (temp < lowTempMin) {
                temp = lowTempMin;
            }
            int rem = temp % 10;
            if (rem != 0) {
                temp = temp - rem;
            }
            return temp + "K";
        });
        // Same mapping for the lower two-way temperature bar.
        idEsbLowerTemp.setBubbleViewHelper(bubbleProgress -> {
            int i = (int) Math.ceil((highTempMax - lowTempMin) * 1f / (255 * 1f));
            int temp = i * bubbleProgress + lowTempMin;
            if (temp > highTempMax) {
                temp = highTempMax;
            }
            if (temp < lowTempMin) {
                temp = lowTempMin;
            }
            int rem = temp % 10;
            if (rem != 0) {
                temp = temp - rem;
            }
            return temp + "K";
        });

    }


    /**
     * Nothing is sent when a drag starts; the first send happens on the first progress change.
     */
    @Override
    public void onStartTrackingTouch(EasySeekBar busb, float progress) {

    }

    // 拖动过程中，每200ms最多发送一次
    @Override
    public void onProgressChanged(EasySeekBar busb, float progress) {
        // All five brightness sliders share this branch and each one overwrites lumValue.
        if (busb == idEsbLum || busb == idEsbUpperLum || busb == idEsbLowerLum || busb == idEsbTopLum || busb == idEsbRGBLum) {//改变了亮度
            int lum = (int) progress;
            lumValue = lum;
            currentTime = System.currentTimeMillis();
            // The comparison is strict: after a send at 1000 ms, a change at 1150 is skipped and
            // one at 1201 is sent. Skipped values are not queued; the value at release is sent by
            // onStopTrackingTouch.
            if (currentTime - lastSendTime > 200) {
                lastSendTime = currentTime;
                if (allControl) {
                    // With allControl, every throttled send is preceded by turning on the group;
                    // neither onProgressStopped nor onColorSelected does this.
                    DeviceCommands.turnOnLight(groupMeshAddress);
                    // In mode 86 only the upper and lower bars send anything, each one alone. In
                    // mode 87 both channels are sent together through setTwoWayLum.
                    if (light.mode == 86) {
                        if (busb == idEsbUpperLum) {
                            savedUpperLum = lum;
                            upperLum = savedUpperLum;
                            DeviceCommands.setUpperLum(groupMeshAddress, upperLum);
                        } else if (busb == idEsbLowerLum) {
                            savedLowerLum = lum;
                            lowerLum = savedLowerLum;
                            DeviceCommands.setLowerLum(groupMeshAddress, lowerLum);
                        }
                    } else if (light.mode == 87) {
                        if (busb == idEsbTopLum) {
                            savedUpperLum = lum;
                            upperLum = savedUpperLum;
                        } else if (busb == idEsbRGBLum) {
                            savedRgbLum = lum;
                            lowerLum = savedRgbLum;
                        }

                        DeviceCommands.setTwoWayLum(groupMeshAddress,
                                savedUpperLum,
                                savedRgbLum);
                    } else {
                        // Every mode other than 86 and 87 sends the single lumValue.
                        DeviceCommands.setLum(groupMeshAddress, lumValue);
                    }
                } else {
                    // Same branching as the group branch above, sent to the light's own address,
                    // and without the turn-on command first.
                    if (light.mode == 86) {
                        if (busb == idEsbUpperLum) {
                            savedUpperLum = lum;
                            upperLum = savedUpperLum;
                            DeviceCommands.setUpperLum(lightMeshAddress, upperLum);
                        } else if (busb == idEsbLowerLum) {
                            savedLowerLum = lum;
                            lowerLum = savedLowerLum;
                            DeviceCommands.setLowerLum(lightMeshAddress, lowerLum);
                        }
                    } else if (light.mode == 87) {
                        if (busb == idEsbTopLum) {
                            savedUpperLum = lum;
                            upperLum = savedUpperLum;
                        } else if (busb == idEsbRGBLum) {
                            savedRgbLum = lum;
                            lowerLum = savedRgbLum;
                        }
                        DeviceCommands.setTwoWayLum(lightMeshAddress,
                                savedUpperLum,
                                savedRgbLum);
                    } else {
                        DeviceCommands.setLum(lightMeshAddress, lumValue);
                    }
                }
            }
        } else if (busb == idEsbTemp || busb == idEsbUpperTemp || busb == idEsbLowerTemp || busb == idEsbTopTemp) {//改变了色温
            // A temperature change clears colorValue, so the result reports temperature rather
            // than colour.
            int temp = (int) progress;
            tempValue = temp;
            colorValue = 0;
            currentTime = System.currentTimeMillis();
            if (currentTime - lastSendTime > 200) {
                lastSendTime = currentTime;
                if (allControl) {
                    DeviceCommands.turnOnLight(groupMeshAddress);
                    // In mode 86 any temperature bar other than the upper one, idEsbTemp included,
                    // takes the lower-temperature branch.
                    if (light.mode == 86) {
                        if (busb == idEsbUpperTemp) {
                            savedUpperTemp = temp;
                            upperTemp = savedUpperTemp;
                            DeviceCommands.setUpperTemp(groupMeshAddress, upperTemp);
                        } else {
                            savedLowerTemp = temp;
                            lowerTemp = savedLowerTemp;
                            DeviceCommands.setLowerTemp(groupMeshAddress, lowerTemp);
                        }
                    } else if (light.mode == 87) {
                        // Mode 87 always sends savedTopTemp, so a bar other than the top one
                        // resends the last top temperature rather than its own value.
                        if (busb == idEsbTopTemp) {
                            savedTopTemp = temp;
                            upperTemp = savedTopTemp;

                        }

                        DeviceCommands.setTopTemp(groupMeshAddress, savedTopTemp);
                    } else {
                        DeviceCommands.setColorTemp(groupMeshAddress, tempValue);
                    }
                } else {
                    // Mirrors the group branch for the light's own address.
                    if (light.mode == 86) {
                        if (busb == idEsbUpperTemp) {
                            savedUpperTemp = temp;
                            upperTemp = savedUpperTemp;
                            DeviceCommands.setUpperTemp(lightMeshAddress, upperTemp);
                        } else {
                            savedLowerTemp = temp;
                            lowerTemp = savedLowerTemp;
                            DeviceCommands.setLowerTemp(lightMeshAddress, lowerTemp);
                        }
                    } else if (light.mode == 87) {

                        if (busb == idEsbTopTemp) {
                            savedTopTemp = temp;
                            upperTemp = savedTopTemp;
                        }

                        DeviceCommands.setTopTemp(lightMeshAddress, savedTopTemp);
                    } else {
                        DeviceCommands.setColorTemp(lightMeshAddress, tempValue);
                    }
                }
            }
        }
    }

    /**
     * The release path has no throttle and does not update lastSendTime, so the final value is
     * always sent; it neither turns the group on nor clears colorValue.
     */
    @Override
    public void onStopTrackingTouch(EasySeekBar busb, float progress) {
        if (busb == idEsbLum || busb == idEsbUpperLum || busb == idEsbLowerLum || busb == idEsbTopLum ||
                busb == idEsbRGBLum) {//改变了亮度
            int lum = (int) progress;
            lumValue = lum;
            if (allControl) {
                if (light.mode == 86) {
                    if (busb == idEsbUpperLum) {
                        savedUpperLum = lum;
                        upperLum = savedUpperLum;
                        DeviceCommands.setUpperLum(groupMeshAddress, upperLum);
                    } else if (busb == idEsbLowerLum) {
                        savedLowerLum = lum;
                        lowerLum = savedLowerLum;
                        DeviceCommands.setLowerLum(groupMeshAddress, lowerLum);
                    }
                } else if (light.mode == 87) {
                    if (busb == idEsbTopLum) {
                        savedUpperLum = lum;
                        upperLum = savedUpperLum;
                    } else if (busb == idEsbRGBLum) {
                        savedRgbLum = lum;
                        lowerLum = savedRgbLum;
                    }
                    DeviceCommands.setTwoWayLum(groupMeshAddress,
                            savedUpperLum,
                            savedRgbLum);
                } else {
                    DeviceCommands.setLum(groupMeshAddress, lumValue);
                }
            } else {
                if (light.mode == 86) {
                    if (busb == idEsbUpperLum) {
                        savedUpperLum = lum;
                        upperLum = savedUpperLum;
                        DeviceCommands.setUpperLum(lightMeshAddress, upperLum);
                    } else if (busb == idEsbLowerLum) {
                        savedLowerLum = lum;
                        lowerLum = savedLowerLum;
                        DeviceCommands.setLowerLum(lightMeshAddress, lowerLum);
                    }
                } else if (light.mode == 87) {
                    if (busb == idEsbTopLum) {
                        savedUpperLum = lum;
                        upperLum = savedUpperLum;
                    } else if (busb == idEsbRGBLum) {
                        savedRgbLum = lum;
                        lowerLum = savedRgbLum;
                    }
                    DeviceCommands.setTwoWayLum(lightMeshAddress,
                            savedUpperLum,
                            savedRgbLum);
                } else {
                    DeviceCommands.setLum(lightMeshAddress, lumValue);
                }
            }
        } else if (busb == idEsbTemp || busb == idEsbUpperTemp || busb == idEsbLowerTemp || busb == idEsbTopTemp) {//改变了色温
            // The channel routing for the released temperature is the same as in
            // onProgressChanged, including the mode 86 fallback to the lower channel and the
            // resend of savedTopTemp in mode 87.
            int temp = (int) progress;
            tempValue = temp;
            if (allControl) {

                if (light.mode == 86) {
                    if (busb == idEsbUpperTemp) {
                        savedUpperTemp = temp;
                        upperTemp = savedUpperTemp;
                        DeviceCommands.setUpperTemp(groupMeshAddress, upperTemp);
                    } else {
                        savedLowerTemp = temp;
                        lowerTemp = savedLowerTemp;
                        DeviceCommands.setLowerTemp(groupMeshAddress, lowerTemp);
                    }
                } else if (light.mode == 87) {
                    if (busb == idEsbTopTemp) {
                        savedTopTemp = temp;
                        upperTemp = savedTopTemp;
                    }


                    DeviceCommands.setTopTemp(groupMeshAddress, savedTopTemp);

                } else {
                    DeviceCommands.setColorTemp(groupMeshAddress, tempValue);
                }
            } else {
                if (light.mode == 86) {
                    if (busb == idEsbUpperTemp) {
                        savedUpperTemp = temp;
                        upperTemp = savedUpperTemp;
                        DeviceCommands.setUpperTemp(lightMeshAddress, upperTemp);
                    } else {
                        savedLowerTemp = temp;
                        lowerTemp = savedLowerTemp;
                        DeviceCommands.setLowerTemp(lightMeshAddress, lowerTemp);
                    }
                } else if (light.mode == 87) {
                    if (busb == idEsbTopTemp) {
                        savedTopTemp = temp;
                        upperTemp = savedTopTemp;
                    }
                    DeviceCommands.setTopTemp(lightMeshAddress, savedTopTemp);
                } else {
                    DeviceCommands.setColorTemp(lightMeshAddress, tempValue);
                }
            }
        }
    }


    @Override
    public void onColorSelected(int color) {
        // Both colour pickers report here, and either one sends to the same address. Picking a
        // colour clears tempValue.
        colorValue = color;
        tempValue = 0;
        // Shares the 200 ms window with the sliders. A pick inside it is held back and the latest
        // colour is sent once the window has passed.
        handler.removeCallbacks(colorSendRunnable);
        currentTime = System.currentTimeMillis();
        if (currentTime - lastSendTime > 200) {
            colorSendRunnable.run();
        } else {
            handler.postDelayed(colorSendRunnable, 200);
        }
    }
}
