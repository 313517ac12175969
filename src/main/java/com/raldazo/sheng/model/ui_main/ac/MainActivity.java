/*
 * Runs the main screen after login. It has a pager of light, scene and schedule fragments kept in
 * step with a radio group, and a side drawer whose grid entries open other screens, reset data,
 * log out or lock the project. initData builds the UI through loadAccountData, which on a
 * background thread stores the saved login name in the shared static accountName and loads groups
 * and schedules from the LitePal database; it then wires the listeners and starts a mesh login
 * unless the service mode is 8. onStart gives the login, scene, scheduling and group listeners
 * callbacks that mostly turn device events into EventBus messages, and onEventBusEvent acts on the
 * messages that drive the loading dialog, the drawer, logout and the project-lock layout. The
 * reset path wipes the account's stored rows, rebuilds default device names and then sends
 * clearing commands to the devices.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;
import app.util.ActivityNavigator;
import app.util.DisplayUtils;
import app.util.PreferenceUtils;
import app.util.FieldSorter;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.dalvora.widget.dialog.DialogFactory;
import com.dalvora.widget.s_vpindicator.UnderlinePageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.event.GroupEventHandler;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.SceneListener;
import com.raldazo.sheng.appconfig.event.SchedulingListener;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.DrawerMenu;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.light.AudioAdapter;
import com.raldazo.sheng.model.bean.light.AudioAdapters;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControl;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeater;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.bean.sqldata.ScheData;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_account.AccountActivity;
import com.raldazo.sheng.model.ui_gui.SecendGuiActivity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.raldazo.sheng.model.ui_main.fm.SceneFragment;
import com.raldazo.sheng.model.ui_main.fm.SchedulingFragment;
import com.raldazo.sheng.model.ui_ota.AboutActivity;
import com.raldazo.sheng.model.ui_sensor.SensorActivity;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.telink.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

public class MainActivity extends BaseActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * View fields used by loadAccountData, bindListeners and the project-lock branch. They must
     * point at the inflated views before initData calls loadAccountData, because that method calls
     * into each of them.
     */
    public ViewPager idVp;
    public UnderlinePageIndicator idVpindicator;
    public RadioGroup idRG;
    public DrawerLayout idDlMenu;
    public GridView idGvMenu;
    public LinearLayout idLlMenu;
    /**
     * Pages for the pager adapters. Each adapter reads this field on every getCount and getItem
     * call, so whenever the page set changes the list is replaced together with a new adapter, as
     * in the project-lock case.
     */
    private List<Fragment> fragments;
    /**
     * Current drawer entries, rebuilt in loadAccountData and again in the project-lock branch
     * before each call to setupDrawer.
     */
    private List<DrawerMenu> drawerMenus;
    /**
     * Login name read from preferences in loadAccountData. It is static, so it outlives this
     * instance, and it is the key for every database query, delete and group save in this class.
     */
    public static String accountName;
    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always takes the hint branch.
     */
    private long lastBackPressTime = 0;
    /**
     * Pending delayed logout from scheduleLogout. It is kept so that a newer lock event or
     * onDestroy can cancel it.
     */
    private Timer logoutTimer = null;
    /**
     * Only the logout timer sets this flag. The POST_LOGOUT handler acts only when it is true, so
     * a POST_LOGOUT posted from elsewhere does nothing until a lock-triggered countdown has fired.
     */
    private boolean loggingOut = false;

    /**
     * Starts a one-second countdown that marks the activity as logging out, posts POST_LOGOUT and
     * finishes. Any earlier countdown is cancelled first, so repeated lock events restart the wait
     * instead of stacking. For example, locks at 0 ms and 600 ms lead to a single logout at about
     * 1600 ms.
     */
    private void scheduleLogout() {
        if (logoutTimer != null) logoutTimer.cancel();
        logoutTimer = new Timer();
        logoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The flag must be set before the post, because onEventBusEvent checks it to
                // decide whether to act on POST_LOGOUT.
                loggingOut = true;
                // This runs on the Timer's own thread. The subscriber is declared with
                // ThreadMode.MAIN, so EventBus delivers the event to it on the main thread.
                EventBus.getDefault().post(new MessageEvent("POST_LOGOUT", ""));
                finish();
            }
        }, 1000);
    }

    /**
     * Rebuilds the Groups singleton from the current account's GroupData rows, ordered by
     * meshAddress, and restores each group's scene list from its stored JSON. loadAccountData
     * calls it on an io thread. For account names that match the patterns below, it instead
     * deletes every stored row for the account and leaves Groups empty.
     */
    private void loadGroups() {
        // Clearing first means every early return leaves no groups from an earlier load: the wipe
        // branch, an empty table and a caught exception all end with Groups empty or partly
        // filled.
        Groups.getInstance().clear();
        try {
            // matches() requires the whole name to fit. A name must begin with one of these words
            // in any letter case and continue only with characters from the trailing class. For
            // example, "Mesh_Home" and "radiant 2" match, but "MyMesh" does not, because it does
            // not start with the word.
            final Pattern pRADIANT = Pattern.compile("[Rr][Aa][Dd][Ii][Aa][Nn][Tt][a-zA-Z1-9- _]*");
            final Pattern pmesh = Pattern.compile("[Mm][Ee][Ss][Hh][a-zA-Z1-9- _]*");
            final Pattern pTEST = Pattern.compile("[Tt][Ee][Ss][Tt][a-zA-Z1-9- _]*");
            // The matchers are built from accountName, so a null name throws here. The outer catch
            // then logs it and Groups stays empty.
            final Matcher mRADIANT = pRADIANT.matcher(accountName);
            final Matcher mmesh = pmesh.matcher(accountName);
            final Matcher mTEST = pTEST.matcher(accountName);
            if (mRADIANT.matches()
                    || mmesh.matches()
                    || mTEST.matches()
                    || accountName.equals(Mesh.AURORA_NAME)
                    || accountName.equals(Mesh.LAMPTITUDE_NAME)) {
                // Wipes the same seven tables that resetAllData deletes, then returns with no
                // groups loaded and no scene JSON parsed.
                DataSupport.deleteAll(SceneData.class, "AccountName = ? ", accountName);
                DataSupport.deleteAll(ScheNameData.class, "AccountName = ? ", accountName);
                DataSupport.deleteAll(ScheData.class, "AccountName = ? ", accountName);
                DataSupport.deleteAll(GroupData.class, "AccountName = ? ", accountName);
                DataSupport.deleteAll(LightData.class, "AccountName = ?", accountName);
                DataSupport.deleteAll(SensorData.class, "AccountName = ?", accountName);
                DataSupport.deleteAll(SettingData.class, "AccountName = ?", accountName);
                return;
            }
            final List<GroupData> groupDatas = DataSupport.where("AccountName = ?", accountName).find(GroupData.class);
            // No rows leaves Groups empty from the clear above.
            if (groupDatas == null || groupDatas.size() <= 0) return;
            // Sorts the list in place on meshAddress, so groups enter the singleton in address
            // order rather than in storage order.
            FieldSorter.sortByFields(groupDatas, new String[]{"meshAddress"}, new boolean[]{true});
            final int size = groupDatas.size();
            Group group;
            GroupData groupData;
            for (int i = 0; i < size; i++) {
                groupData = groupDatas.get(i);
                // A null entry is skipped without affecting the entries after it.
                if (groupData != null) {
                    group = new Group();
                    group.meshAddress = groupData.getMeshAddress();
                    group.name = groupData.getName();
                    group.isLightExpandable = true;
                    group.isSceneExpandable = true;
                    // The group is added before its scenes are parsed. If the JSON fails to parse,
                    // the group still appears with an empty scene list and the loop moves on to
                    // the next row.
                    Groups.getInstance().add(group);
                    try {
                        final String jsonScene = groupData.getStrJsonScene();
                        if (!TextUtils.isEmpty(jsonScene)) {
                            Logger.log("d", TAG, "jsonScene = " + jsonScene);
                            Gson gson = new Gson();
                            // The TypeToken captures the generic List<Scene> type, which Gson
                            // needs in order to build Scene objects instead of generic maps.
                            Type type = new TypeToken<List<Scene>>() {}.getType();
                            group.getSceneList().clear();
                            // The list is cleared before the parsed scenes are added. If the JSON
                            // is the literal null, fromJson returns null, addAll throws, and the
                            // inner catch leaves the group with no scenes.
                            group.getSceneList().addAll((List<Scene>) gson.fromJson(jsonScene, type));
                        }
                    } catch (Exception e) {
                        Logger.log("d", "try ---> Load group data scene error = ", e.toString());
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("d", "try ---> Load group data error = ", e.toString());
        }
    }

    /**
     * Clears all stored data for the current account and empties the in-memory groups and
     * schedules. It then writes fresh default names for every known device back to the database
     * and starts device commands on a separate thread. showResetConfirm runs it on a new thread,
     * and it returns before those device commands finish.
     */
    private void resetAllData() {
        DataSupport.deleteAll(SceneData.class,"AccountName = ? ",accountName);
        DataSupport.deleteAll(ScheNameData.class,"AccountName = ? ",accountName);
        DataSupport.deleteAll(ScheData.class,"AccountName = ? ",accountName);
        DataSupport.deleteAll(GroupData.class,"AccountName = ? ",accountName);
        DataSupport.deleteAll(LightData.class,"AccountName = ?", accountName);
        DataSupport.deleteAll(SettingData.class,"AccountName = ?", accountName);
        DataSupport.deleteAll(SensorData.class,"AccountName = ?",accountName);

        // Only groups and schedules are emptied in memory. The device singletons keep their
        // members, and below only their names are rewritten.
        Groups.getInstance().clear();
        Schedulings.getInstance().clear();
        Schedulings.getInstance().getBufferMap().clear();
        // Every device kind goes through the same steps. Copy the singleton's current list into a
        // local list, look up a stored name by account and address (plus mode for everything but
        // lights), and if none exists save a new row with a default prefix followed by the
        // address. addAll copies references, so setting name on a local element changes the object
        // the singleton holds. The local lists are cleared afterwards only to drop those
        // references.
        List<Light> lights = new ArrayList<>();
        List<Switch> switches = new ArrayList<>();
        List<Pir> pirs = new ArrayList<>();
        List<ComboSwitch> comboSwitches = new ArrayList<>();
        List<SceneSwitch> sceneSwitches = new ArrayList<>();
        List<Hcl> hcls = new ArrayList<>();
        List<LightSensor> lightSensors = new ArrayList<>();
        List<DynamicScene> dynamicScenes = new ArrayList<>();
        List<Repeater> repeaters = new ArrayList<>();
        List<Detector> detectors = new ArrayList<>();
        List<Socket> sockets = new ArrayList<>();
        List<Curtain> curtains = new ArrayList<>();
        List<Voice> voices = new ArrayList<>();
        List<FanControl> fanControls=new ArrayList<>();
        List<PhotoCellPir> photoCellPirs = new ArrayList<>();
        List<SwitchDirect> switchDirects = new ArrayList<>();
        List<AudioAdapter> audioAdapters = new ArrayList<>();

        //更新 light name
        lights.clear();
        lights.addAll(Lights.getInstance().get());
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.get(i);
            int meshAddress = light.meshAddress;
            // The LightData rows for this account were deleted at the top, so this lookup normally
            // finds nothing and each light gets its default name. The else branch keeps any stored
            // name that does exist.
            List<LightData> lightDatas = queryLights(accountName, meshAddress);
            if (lightDatas == null || lightDatas.size() == 0) {
                LightData data = new LightData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                // Worked example: a smart group light at address 12 is saved as "K12" and any
                // other light at 12 as "L12". The same string is then put on the in-memory light,
                // so the database and memory agree.
                data.setName(light.isSmartGroupLight() ? "K" + meshAddress : "L" + meshAddress);
                data.save();
                light.name = light.isSmartGroupLight() ? "K" + meshAddress : "L" + meshAddress;
            } else {
                light.name = lightDatas.get(0).getName();
            }
        }
        lights.clear();

        //更新 switch name
        switches.clear();
        switches.addAll(Switchs.getInstance().get());
        for (int i = 0; i < switches.size(); i++) {
            Switch asj = switches.get(i);
            int meshAddress = asj.meshAddress;
            int mode = asj.mode;
            // Sensor-type devices are keyed by mode as well as address. Two devices that share an
            // address but differ in mode therefore get separate rows and separate names.
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("S" + meshAddress);
                data.setMode(mode);
                data.save();
                asj.name = "S" + meshAddress;
            } else {
                asj.name = sensorDatas.get(0).getName();
            }
        }
        switches.clear();

        //更新 pir name
        pirs.clear();
        pirs.addAll(Pirs.getInstance().get());
        for (int i = 0; i < pirs.size(); i++) {
            Pir pir = pirs.get(i);
            int meshAddress = pir.meshAddress;
            int mode = pir.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("P" + meshAddress);
                data.setMode(mode);
                data.save();
                pir.name = "P" + meshAddress;
            } else {
                pir.name = sensorDatas.get(0).getName();
            }
        }
        pirs.clear();

        // 更新 音乐适配器 name
        audioAdapters.clear();
        audioAdapters.addAll(AudioAdapters.getInstance().get());
        for (int i = 0; i < audioAdapters.size(); i++){
            AudioAdapter audioAdapter = audioAdapters.get(i);
            int meshAddress = audioAdapter.meshAddress;
            int mode = audioAdapter.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0){
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                // Audio adapters default to "AD" followed by the address, for example "AD6".
                data.setName("AD"+meshAddress);
                data.setMode(mode);
                data.save();
                audioAdapter.name = "AD"+meshAddress;
            }else {
                audioAdapter.name = sensorDatas.get(0).getName();
            }
        }
        audioAdapters.clear();

        //更新 comboSwitch name
        comboSwitches.clear();
        comboSwitches.addAll(ComboSwitchs.getInstance().get());
        for (int i = 0; i < comboSwitches.size(); i++) {
            ComboSwitch asj = comboSwitches.get(i);
            int meshAddress = asj.meshAddress;
            int mode = asj.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                // Combo switches use the same "S" prefix as plain switches and scene switches. A
                // combo switch at address 4 is named "S4", just like a switch at 4, and their rows
                // differ only through mode.
                data.setName("S" + meshAddress);
                data.setMode(mode);
                data.save();
                asj.name = "S" + meshAddress;
            } else {
                asj.name = sensorDatas.get(0).getName();
            }
        }
        comboSwitches.clear();

        //更新 sceneSwitch name
        sceneSwitches.clear();
        sceneSwitches.addAll(SceneSwitchs.getInstance().get());
        for (int i = 0; i < sceneSwitches.size(); i++) {
            SceneSwitch smi = sceneSwitches.get(i);
            int meshAddress = smi.meshAddress;
            int mode = smi.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("S" + meshAddress);
                data.setMode(mode);
                data.save();
                smi.name = "S" + meshAddress;
            } else {
                smi.name = sensorDatas.get(0).getName();
            }
        }
        sceneSwitches.clear();

        //更新 hcl name
        hcls.clear();
        hcls.addAll(Hcls.getInstance().get());
        for (int i = 0; i < hcls.size(); i++) {
            Hcl hcl = hcls.get(i);
            int meshAddress = hcl.meshAddress;
            int mode = hcl.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                // The prefix depends on mode: mode 35 gives "H" plus the address, and any other
                // mode gives "HN". Address 9 with mode 35 becomes "H9"; with any other mode it
                // becomes "HN9".
                data.setName(mode == 35 ? "H" + meshAddress : "HN" + meshAddress);
                data.setMode(mode);
                data.save();
                hcl.name = mode == 35 ? "H" + meshAddress : "HN" + meshAddress;
            } else {
                hcl.name = sensorDatas.get(0).getName();
            }
        }
        hcls.clear();

        //更新 lightSensor name
        lightSensors.clear();
        lightSensors.addAll(LightSensors.getInstance().get());
        for (int i = 0; i < lightSensors.size(); i++) {
            LightSensor lightSensor = lightSensors.get(i);
            int meshAddress = lightSensor.meshAddress;
            int mode = lightSensor.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("Lux" + meshAddress);
                data.setMode(mode);
                data.save();
                lightSensor.name = "Lux" + meshAddress;
            } else {
                lightSensor.name = sensorDatas.get(0).getName();
            }
        }
        lightSensors.clear();

        //更新 dynamicScene name
        dynamicScenes.clear();
        dynamicScenes.addAll(DynamicScenes.getInstance().get());
        for (int i = 0; i < dynamicScenes.size(); i++) {
            DynamicScene dynamicScene = dynamicScenes.get(i);
            int meshAddress = dynamicScene.meshAddress;
            int mode = dynamicScene.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("D" + meshAddress);
                data.setMode(mode);
                data.save();
                dynamicScene.name = "D" + meshAddress;
            } else {
                dynamicScene.name = sensorDatas.get(0).getName();
            }
        }
        dynamicScenes.clear();

        //更新 repeater name
        repeaters.clear();
        repeaters.addAll(Repeaters.getInstance().get());
        for (int i = 0; i < repeaters.size(); i++) {
            Repeater repeater = repeaters.get(i);
            int meshAddress = repeater.meshAddress;
            int mode = repeater.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("R" + meshAddress);
                data.setMode(mode);
                data.save();
                repeater.name = "R" + meshAddress;
            } else {
                repeater.name = sensorDatas.get(0).getName();
            }
        }
        repeaters.clear();

        //更新 detector name
        detectors.clear();
        detectors.addAll(Detectors.getInstance().get());
        for (int i = 0; i < detectors.size(); i++) {
            Detector detector = detectors.get(i);
            int meshAddress = detector.meshAddress;
            int mode = detector.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("Detector" + meshAddress);
                data.setMode(mode);
                data.save();
                detector.name = "Detector" + meshAddress;
            } else {
                detector.name = sensorDatas.get(0).getName();
            }
        }
        detectors.clear();

        //更新 socket name
        sockets.clear();
        sockets.addAll(Sockets.getInstance().get());
        for (int i = 0; i < sockets.size(); i++) {
            Socket socket = sockets.get(i);
            int meshAddress = socket.meshAddress;
            int mode = socket.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("Socket" + meshAddress);
                data.setMode(mode);
                data.save();
                socket.name = "Socket" + meshAddress;
            } else {
                socket.name = sensorDatas.get(0).getName();
            }
        }
        sockets.clear();

        //更新Curtain name
        curtains.clear();
        curtains.addAll(Curtains.getInstance().get());
        for (int i = 0; i < curtains.size(); i++) {
            Curtain curtain = curtains.get(i);
            int meshAddress = curtain.meshAddress;
            int mode = curtain.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("C" + meshAddress);
                data.setMode(mode);
                data.save();
                curtain.name = "C" + meshAddress;
            } else {
                curtain.name = sensorDatas.get(0).getName();
            }
        }
        curtains.clear();

        //更新Voice name
        voices.clear();
        voices.addAll(Voices.getInstance().get());
        for (int i = 0; i < voices.size(); i++) {
            Voice voice = voices.get(i);
            int meshAddress = voice.meshAddress;
            int mode = voice.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("V" + meshAddress);
                data.setMode(mode);
                data.save();
                voice.name = "V" + meshAddress;
            } else {
                voice.name = sensorDatas.get(0).getName();
            }
        }
        voices.clear();

        //更新 fancontrol name
        fanControls.clear();
        fanControls.addAll(FanControls.getInstance().get());
        for (int i = 0; i < fanControls.size(); i++) {
            FanControl voice = fanControls.get(i);
            int meshAddress = voice.meshAddress;
            int mode = voice.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                // Fan controls default to "Remote" followed by the address, for example
                // "Remote20".
                data.setName("Remote" + meshAddress);
                data.setMode(mode);
                data.save();
                voice.name = "Remote" + meshAddress;
            } else {
                voice.name = sensorDatas.get(0).getName();
            }
        }
        fanControls.clear();

        //更新 光伽传感器
        photoCellPirs.clear();
        photoCellPirs.addAll(PhotoCellPirs.getInstance().get());
        for (int i = 0; i < photoCellPirs.size(); i++) {
            PhotoCellPir photoCellPir = photoCellPirs.get(i);
            int meshAddress = photoCellPir.meshAddress;
            int mode = photoCellPir.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                data.setName("PP" + meshAddress);
                data.setMode(mode);
                data.save();
                photoCellPir.name = "PP" + meshAddress;
            } else {
                photoCellPir.name = sensorDatas.get(0).getName();
            }
        }
        photoCellPirs.clear();

        //更新直式智能开关 name
        switchDirects.clear();
        switchDirects.addAll(SwitchDirects.getInstance().get());
        for (int i = 0; i < switchDirects.size(); i++) {
            SwitchDirect switchDirect = switchDirects.get(i);
            int meshAddress = switchDirect.meshAddress;
            int mode = switchDirect.mode;
            List<SensorData> sensorDatas = querySensors(accountName, meshAddress, mode);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData data = new SensorData();
                data.setMeshAddress(meshAddress);
                data.setAccountName(accountName);
                // Mode 47 selects the "PD" prefix and any other mode selects "SD", so address 7
                // becomes "PD7" or "SD7".
                data.setName((mode == 47 ? "PD" : "SD") + meshAddress);
                data.setMode(mode);
                data.save();
                switchDirect.name = (mode == 47 ? "PD" : "SD") + meshAddress;
            } else {
                switchDirect.name = sensorDatas.get(0).getName();
            }
        }
        switchDirects.clear();

        // 恢复出厂设置为重置数据后重新配置组别
        Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new Observer<Integer>() {
            // Observable.just emits one item, so this body runs once on a new thread. The steps
            // run in a fixed order: a group reset, a 2000 ms pause, scene deletions, another 2000
            // ms pause, then the scheduling listener's pending ids and busy flag are cleared just
            // before the schedule deletions go out. The sequence therefore takes at least four
            // seconds while resetAllData has already returned.
            @Override
            public void onNext(Integer integer) {
                // 发送重置命令
                DeviceCommands.resetGroup(65535);
                // An interrupt during either pause only prints a stack trace, and the sequence
                // goes on to the next commands.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DeviceCommands.deleteScene(65535, 255);
                DeviceCommands.removeScenes(65535, 254, 200);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SchedulingListener.getInstance().clearPendingIds();
                SchedulingListener.getInstance().setBusy(false);
                DeviceCommands.deleteSchedule(65535, 255);
                DeviceCommands.deleteSchedule(65535, 254, 200);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * First of two confirmation dialogs for a data reset. Tapping outside does not close it and
     * the key listener consumes back, so only the two buttons dismiss it. The first button moves
     * on to showResetConfirm; the second just closes the dialog.
     */
    private void showResetWarning() {
        final Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_2,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM,
                AppManager.widthTwoThirds,
                DialogFactory.DEFAULT_HEIGHT);
        // Both text views are looked up through the dialog's window in the base_dialog_item_2
        // layout, which also holds the two buttons wired below.
        TextView tvTitle = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1);
        TextView tvMsg = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2);
        tvTitle.setText(R.string.custom_error_back_show_title);
        tvMsg.setText(R.string.reset_warning_first);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back marks the key as handled, so the dialog stays open.
                // Other keys return false and keep their default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The warning is dismissed before the confirmation opens, so only one of the two
                // dialogs is on screen at a time.
                showResetConfirm();
            }
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Second confirmation. It is built the same way but with a fixed height of 180 dp converted to
     * pixels. Its first button dismisses it, shows the loading dialog and runs resetAllData on a
     * new thread. When that returns, the main thread posts POST_RESET_DATA at once and swaps in
     * the success text two seconds later.
     */
    private void showResetConfirm() {
        final Dialog dialog = DialogFactory.createDialog(this, R.layout.base_dialog_item_2,
                DialogFactory.DEFAULT_GRAVITY,
                DialogFactory.DEFAULT_ANIM,
                AppManager.widthTwoThirds,
                DisplayUtils.dp2px(this, 180f));
        TextView tvTitle = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_1);
        TextView tvMsg = (TextView) dialog.getWindow().findViewById(R.id.id_tv_base_dialog_item_2_2);
        tvTitle.setText(R.string.custom_error_back_show_title);
        tvMsg.setText(R.string.reset_warning_second);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_ac_main_resetting_data));
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) {
                        // resetAllData returns once its database work and name rebuilding are
                        // done. The device commands it started keep running on their own thread
                        // after this emits.
                        resetAllData();
                        e.onNext(true);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // The 2000 ms delay keeps the resetting message showing before the success
                        // text replaces it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateLoading(getString(R.string.loading_ac_main_data_successfully_reset));
                            }
                        }, 2000);
                        // Posted right away, before the delayed success text, so other subscribers
                        // learn of the reset without waiting for it.
                        EventBus.getDefault().post(new MessageEvent("POST_RESET_DATA", ""));
                    }
                });
            }
        });
        dialog.findViewById(R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens SecendGuiActivity; drawer entry 10 calls this.
     */
    private void openGuide() {
        ActivityNavigator.startActivityWithAnim(this, SecendGuiActivity.class, 0, false);
    }

    /**
     * Drawer entry 11 calls this. Unlike the other entries, it starts the activity with a plain
     * startActivity instead of ActivityNavigator.
     */
    public void openLockProject() {
        Intent intent = new Intent(MainActivity.this, LockProjectActivity.class);
        startActivity(intent);
    }

    /**
     * Branches on resultCode, not requestCode, so any screen that returns result code 1005 reaches
     * this case. Only when the returned intent carries isAutoConnect as true are app data cleared
     * and a new login started behind the loading dialog. A null intent or a missing extra does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1005:
                if (data != null ? data.getBooleanExtra("isAutoConnect", false) : false) {
                    AppManager.clearData();
                    showLoadingDialog();
                    showLoadingMessage(getString(R.string.loading));
                    LoginListener.getInstance().login();
                }
                break;
        }
    }

    /**
     * Cancelling the timer stops a pending scheduleLogout from posting POST_LOGOUT or calling
     * finish after the activity is gone. The EventBus registration made at the end of initData is
     * dropped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logoutTimer != null) logoutTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDialogCancelled() {
        super.onDialogCancelled();
        loadingDialog.dismiss();
    }

    /**
     * Receives each MessageEvent on the main thread while the activity is registered, which is
     * from the end of initData until onDestroy, and dispatches on the event name. Names with no
     * case, such as POST_LIGHT_NOTIFY that this class posts itself, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MessageEvent messageEvent) {
        switch (messageEvent.getEventName()) {
            case "OPEN_MENU":
                idDlMenu.openDrawer(android.view.Gravity.LEFT);
                break;
            // The three loading events each make sure the dialog is shown, then pass the event
            // content to a different text method: showLoadingMessage, updateLoading or
            // showLoading.
            case "LOADING_SHOW":
                showLoadingDialog();
                showLoadingMessage(messageEvent.getEventContent());
                break;
            case "LOADING_SHOW_SUCCESS":
                showLoadingDialog();
                updateLoading(messageEvent.getEventContent());
                break;
            case "LOADING_SHOW_FAILURE":
                showLoadingDialog();
                showLoading(messageEvent.getEventContent());
                break;
            case "LOADING_DISMISS":
                dismissLoading();
                break;
            // Acts only when loggingOut was set by the lock countdown. It then turns off
            // AutoLogin, calls AppManager.finishActivities with this class and opens
            // LoginActivity. A POST_LOGOUT posted by the login callback's onRetry on its own does
            // nothing here.
            case "POST_LOGOUT":
                if (loggingOut) {
                    PreferenceUtils.putBoolean("mesh_data", "AutoLogin", false);
                    AppManager.finishActivities(MainActivity.class);
                    ActivityNavigator.startActivityWithAnim(this, LoginActivity.class, 1, true);
                }
                break;
            // Only login type "2" changes the layout. The drawer is rebuilt with five entries (ids
            // 1, 2, 4, 6 and 11), the pager is rebuilt with only the light and scene pages, and
            // the scheduling radio button is hidden so page 2 can no longer be chosen. Any other
            // type leaves the screen as loadAccountData built it.
            case "POST_PROJECT_LOCK":
                String type = PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_");
                if (type.equals("2")) {
                    drawerMenus = new ArrayList<>();
                    drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_myaccount), R.drawable.ic_main_menu_account, 1));
                    drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_about), R.drawable.ic_main_menu_about, 2));
                    drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_share), R.drawable.ic_main_menu_share, 4));
                    drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_logout), R.drawable.ic_main_menu_logout, 6));
                    drawerMenus.add(new DrawerMenu(getResources().getString(R.string.ac_main_menu_projectlocked), R.drawable.ic_main_menu_projectlock, 11));
                    setupDrawer(drawerMenus);
                    fragments = new ArrayList<>();
                    fragments.add(LightFragment.newInstance());
                    fragments.add(SceneFragment.newInstance());
                    // A new adapter is set rather than reusing the old one, because the page list
                    // itself was replaced.
                    idVp.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public int getCount() {
                            return fragments.size();
                        }

                        @Override
                        public Fragment getItem(int position) {
                            return fragments.get(position);
                        }
                    });
                    // With two pages, an offscreen limit of 2 keeps both pages in memory.
                    idVp.setOffscreenPageLimit(2);
                    idVpindicator.setViewPager(idVp);
                    idVp.setCurrentItem(0);
                    ((RadioButton) findViewById(R.id.id_rb_ac_main_scheduling)).setVisibility(View.GONE);
                    // The lights button is checked to match setCurrentItem(0) above, so the radio
                    // group and the pager agree after the rebuild.
                    idRG.check(R.id.id_rb_ac_main_lights);
                }
                break;
        }
    }

    /**
     * Back needs two presses within 2000 ms to exit. For example, presses at 0 ms and 1500 ms
     * exit, while presses at 0 ms and 2500 ms only show the hint again and restart the window from
     * 2500 ms. On exit, every in-memory group is saved for the account before AppManager.exitApp
     * and System.exit end the process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastUtils.show(getString(R.string.all_press_the_exit_procedure_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                List<Group> groups = Groups.getInstance().get();
                for (Group group : groups)
                    LocalDataStore.saveGroup(accountName, group);
                AppManager.exitApp();
                System.exit(0);
            }
            // Returning true consumes back in both branches, so the activity never gets the
            // default back handling.
            return true;
        }
        // Keys other than back fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every return to this screen posts POST_LIGHT_NOTIFY so subscribers can refresh. The post
     * happens before super.onResume().
     */
    @Override
    protected void onResume() {
        System.out.println(TAG + " === ONRESUME === ");
        EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
        super.onResume();
    }

    /**
     * Registers the login, scene, scheduling and group listeners and gives each a callback that
     * routes its events into this activity, mostly as EventBus posts. It runs on every onStart, so
     * register and setCallback are called again each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LoginListener.getInstance().registerEvents();
        SceneListener.getInstance().register();
        SchedulingListener.getInstance().register();
        GroupEventHandler.getInstance().register();
        // 监听分组状态变化
        GroupEventHandler.getInstance().setCallback(() -> EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", "")));
        // A lock change always triggers a refresh post. A change to locked (true) also starts the
        // one-second logout countdown.
        SceneListener.getInstance().setCallback(new SceneListener.SceneCallback() {
            @Override
            public void onLockChanged(boolean locked) {
                EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
                // 锁定时延迟退出
                if (locked) {
                    scheduleLogout();
                }
            }
        });
        // Schedule updates and enable changes refresh through POST_LIGHT_NOTIFY, while a change in
        // the set of schedules posts POST_SCHE_SIZE_CHANGE instead.
        SchedulingListener.getInstance().setCallback(new SchedulingListener.SchedulingCallback() {
            @Override
            public void onScheduleUpdated() {
                EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
            }

            @Override
            public void onEnableChanged() {
                EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
            }

            @Override
            public void onSchedulesChanged() {
                EventBus.getDefault().post(new MessageEvent("POST_SCHE_SIZE_CHANGE", ""));
            }
        });

        // Login progress is shown in the loading dialog. Connecting opens the dialog, later stages
        // replace its text through showLoadingMessage or updateLoading, and going offline or
        // hitting the error limit shows the failure text through showLoading.
        LoginListener.getInstance().setLoginCallback(new LoginListener.LoginCallback() {
            @Override
            public void onConnecting() {
                showLoadingDialog();
                showLoadingMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onMeshOffline() {
                showLoading(getString(R.string.loading_login_fail));
                EventBus.getDefault().post(new MessageEvent("POST_MESH_OFF_LINE", ""));
            }

            // After the data loads, the success text is shown and a scene read is sent with the
            // arguments 65535 and 99.
            @Override
            public void onDataLoaded() {
                updateLoading(getString(R.string.loading_get_data_success));
                DeviceCommands.readScene(65535, 99);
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
            public void onDeviceNotified() {
                // Do nothing
            }

            @Override
            public void onLightsUpdated() {
                System.out.println(TAG + " === LIGHTNOTIFY == ");
                EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
            }

            @Override
            public void onConnected() {
                showLoadingMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onRetry() {
                EventBus.getDefault().post(new MessageEvent("POST_LOGOUT", ""));
            }
        });
    }

    /**
     * Does two things at once. On an io thread it stores the login name in accountName and loads
     * groups and then schedules, posting POST_LIGHT_NOTIFY on the main thread once both are done.
     * Meanwhile, on the calling thread, it builds the three pages and the full drawer without
     * waiting for that load. The pages are therefore attached before the data is in memory, and
     * the notify post follows the load.
     */
    public void loadAccountData() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // The name must be set before loadGroups and loadSchedulings, because both of them
                // query by it.
                accountName = PreferenceUtils.getString("mesh_data", "LoginName");
                loadGroups();
                loadSchedulings();
                e.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                EventBus.getDefault().post(new MessageEvent("POST_LIGHT_NOTIFY", ""));
            }
        });
        System.out.println(TAG + " LOGIN TYPE === " + PreferenceUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_"));
        // Page order fixes the indexes that bindListeners maps to the radio buttons: 0 for lights,
        // 1 for scenes, 2 for scheduling.
        fragments = new ArrayList<>();
        fragments.add(LightFragment.newInstance());
        fragments.add(SceneFragment.newInstance());
        fragments.add(SchedulingFragment.newInstance());
        // Eleven entries with menu ids 1 to 11 in order. The click handler in setupDrawer
        // dispatches on these ids, not on grid position.
        drawerMenus = new ArrayList<>();
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_myaccount), R.drawable.ic_main_menu_account, 1));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_about), R.drawable.ic_main_menu_about, 2));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_assessories), R.drawable.ic_main_menu_accessories, 3));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_share), R.drawable.ic_main_menu_share, 4));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_reset), R.drawable.ic_main_menu_reset, 5));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_logout), R.drawable.ic_main_menu_logout, 6));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_setting), R.drawable.ic_main_menu_setting, 7));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.ac_main_menu_address_help), R.drawable.ic_main_menu_address_help, 8));
        drawerMenus.add(new DrawerMenu("Auto change", R.drawable.ic_main_menu_setting_color, 9));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.ac_main_menu_user_manual), R.drawable.ic_main_menu_user_manual, 10));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.ac_main_menu_projectlock), R.drawable.ic_main_menu_projectlock, 11));
        // The adapter reads the fragments field on every call, so it always reflects whichever
        // list is currently assigned.
        idVp.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // An offscreen limit of 3 keeps all three pages alive once they have been created.
        idVp.setOffscreenPageLimit(3);
        idVpindicator.setViewPager(idVp);
        idVp.setCurrentItem(0);
        // In initData this runs before bindListeners attaches the radio listener, so only the
        // setCurrentItem(0) call above moves the pager. This line just makes the button match.
        idRG.check(R.id.id_rb_ac_main_lights);
        setupDrawer(drawerMenus);
    }

    /**
     * Keeps the radio group and the pager in step both ways. Checking a button moves to page 0, 1
     * or 2, and swiping to a page checks its button. RadioGroup.check ignores an id that is
     * already checked, so the two listeners do not keep calling each other.
     */
    public void bindListeners() {
        idRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.id_rb_ac_main_lights) {
                    idVp.setCurrentItem(0);
                } else if (checkedId == R.id.id_rb_ac_main_scenes) {
                    idVp.setCurrentItem(1);
                } else if (checkedId == R.id.id_rb_ac_main_scheduling) {
                    idVp.setCurrentItem(2);
                }
            }
        });
        idVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    idRG.check(R.id.id_rb_ac_main_lights);
                } else if (position == 1) {
                    idRG.check(R.id.id_rb_ac_main_scenes);
                } else if (position == 2) {
                    idRG.check(R.id.id_rb_ac_main_scheduling);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds the Schedulings singleton from the account's ScheData rows. Only the first row is
     * read, and its JSON is parsed with Gson into a List<Scheduling>. No row, an empty string or a
     * parse failure leaves the list empty from the clear at the top.
     */
    public void loadSchedulings() {
        Schedulings.getInstance().clear();
        try {
            final List<ScheData> dbii = DataSupport.where("AccountName = ?", accountName).find(ScheData.class);
            if (dbii == null || dbii.size() <= 0) return;
            final ScheData scheData = dbii.get(0);
            if (scheData != null) {
                final String jsonSche = scheData.getJsonSche();
                if (!TextUtils.isEmpty(jsonSche)) {
                    Logger.log("d", TAG, "jsonSche = " + jsonSche);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Scheduling>>() {}.getType();
                    // This second clear is what empties the list if fromJson then throws or
                    // returns null, because the addAll never completes.
                    Schedulings.getInstance().clear();
                    Schedulings.getInstance().get().addAll((List<Scheduling>) gson.fromJson(jsonSche, type));
                }
            }

        } catch (Exception e) {
            Logger.log("d", "try ---> Load sche data error = ", e.toString());
        }
    }

    /**
     * The order of steps matters. The layout is set before loadAccountData uses the pager and
     * drawer views, and the listeners are bound after the pages exist. Login starts only when
     * ComLightService exists and its mode is not 8. EventBus registration comes last, so plain
     * events posted before it are not delivered to this activity.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadAccountData();
        bindListeners();
        if (ComLightService.getInstance() != null) {
            // Mode 8 skips both the loading dialog and the login call; any other mode shows the
            // dialog and starts the login.
            if (ComLightService.getInstance().getMode() != 8) {
                showLoadingDialog();
                LoginListener.getInstance().login();
            }
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the SensorData rows that match account, address and mode. LitePal takes its bound
     * arguments as strings, hence String.valueOf. An empty list tells resetAllData that no stored
     * name exists yet.
     */
    public List<SensorData> querySensors(String accountName, int meshAddress, int mode) {
        return DataSupport.where("AccountName = ? and meshAddress = ? and mode = ? ",
                accountName, String.valueOf(meshAddress), String.valueOf(mode)).find(SensorData.class);
    }

    /**
     * Lights are matched on account and address only; there is no mode in the condition.
     */
    public List<LightData> queryLights(String accountName, int meshAddress) {
        return DataSupport.where("AccountName = ? and meshAddress = ?", accountName, String.valueOf(meshAddress)).find(LightData.class);

    }

    /**
     * Binds each DrawerMenu to a grid cell with its icon and name, plus a click handler that
     * dispatches on menuId. loadAccountData and the project-lock branch call it, each time with a
     * new list and a new adapter.
     */
    private void setupDrawer(final List drawerMenus) {
        idGvMenu.setAdapter(new BaseListAdapter<DrawerMenu>(this, R.layout.adapter_item_com_gv,
                drawerMenus) {
            @Override
            protected void convert(ViewHolder holder, final DrawerMenu drawerMenu, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.id_iv_adapter_com);
                TextView tv = (TextView) holder.getView(R.id.id_tv_adapter_com);
                tv.setTextSize(12f);
                // 10 dp of padding is converted to pixels for the current screen density on each
                // bind.
                int pd = DisplayUtils.dp2px(MainActivity.this, 10f);
                iv.setPadding(pd, pd, pd, pd);
                holder.setImageResource(R.id.id_iv_adapter_com, drawerMenu.icon);
                holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_main_dl_content_text_color);
                holder.setText(R.id.id_tv_adapter_com, drawerMenu.name);
                // The listener is set on every bind and captures that position's drawerMenu, so a
                // reused cell always acts on the item it currently shows.
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each id used by the two menu lists in this class has a case. Any other
                        // id falls to the empty default and does nothing.
                        switch (drawerMenu.menuId) {
                            case 1:
                                ActivityNavigator.startActivityWithAnim(MainActivity.this, AccountActivity.class, 0, false);
                                break;
                            case 2:
                                ActivityNavigator.startActivityWithAnim(MainActivity.this, AboutActivity.class, 0, false);
                                break;
                            case 7:
                                ActivityNavigator.startActivityWithAnim(MainActivity.this, SettingActivity.class, 0, false);
                                break;
                            case 4:
                                ActivityNavigator.startActivityWithAnim(MainActivity.this, ShareAmazonActivity.class, 0, false);
                                break;
                            case 5:
                                showResetWarning();
                                break;
                            // Logout: on an io thread it saves every in-memory group for the
                            // account and turns off AutoLogin, then opens LoginActivity on the
                            // main thread. Unlike the POST_LOGOUT handler, this path does not
                            // check loggingOut or call AppManager.finishActivities.
                            case 6: {
                                Observable.create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Boolean> e) {
                                        final List<Group> groups = Groups.getInstance().get();
                                        for (Group group : groups) LocalDataStore.saveGroup(accountName, group);
                                        PreferenceUtils.putBoolean("mesh_data", "AutoLogin", false);
                                        e.onNext(true);
                                    }
                                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        ActivityNavigator.startActivityWithAnim(MainActivity.this, LoginActivity.class, 1, true);
                                    }
                                });
                                break;
                            }
                            case 3:
                                ActivityNavigator.startActivityWithAnim(MainActivity.this, SensorActivity.class, 0, false);
                                break;
                            case 8:
                                ActivityNavigator.startActivityWithAnim(MainActivity.this, IpActivity.class, 0, false);
                                break;
                            case 9:
                                ActivityNavigator.startActivityWithAnim(MainActivity.this,AutoActivity.class,0,false);
                                break;
                            case 10:
                                openGuide();
                                break;
                            case 11:
                                openLockProject();
                                break;
                            default:
                        }
                    }
                });
            }
        });
    }
}
