/*
 * Keeps one app-wide instance that tracks live activities, holds the bound MusicService and the
 * shared song list, and offers static helpers that finish activities, clear device data and detach
 * event callbacks. Activities enter the list through the lifecycle tracker that init registers:
 * they are pushed on create and popped on destroy, so init must run with the Application before
 * tracking can start. The finish helpers work on the same list, removing entries directly, and a
 * later destroy callback removes them again if they are still there. Screen width fractions are
 * computed once in init and then read statically.
 */
package com.raldazo.sheng.appconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import app.media.model.MusicInfo;
import app.util.DisplayUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

import com.amazonaws.regions.Regions;
import com.raldazo.sheng.appconfig.cloud.s3.S3StorageManager;
import com.raldazo.sheng.appconfig.event.DeviceStatusNotifier;
import com.raldazo.sheng.appconfig.event.EaEventHandler;
import com.raldazo.sheng.appconfig.event.GroupEventHandler;
import com.raldazo.sheng.appconfig.event.LoginListener;
import com.raldazo.sheng.appconfig.event.ScanEventHandler;
import com.raldazo.sheng.appconfig.event.SceneListener;
import com.raldazo.sheng.appconfig.event.SchedulingListener;
import com.raldazo.sheng.appconfig.event.SensorNotifier;
import com.raldazo.sheng.appconfig.event.StatusEventHandler;
import com.raldazo.sheng.model.bean.light.AudioAdapters;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voices;
import com.telink.bluetooth.light.model.DeviceStatus;
import com.telink.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    /**
     * Both fields hold the AWS region name of the same Regions constant.
     */
    public static final String defaultRegion = Regions.AP_SOUTHEAST_1.getName();
    public static final String region = Regions.AP_SOUTHEAST_1.getName();
    /**
     * Set in init from the screen width, dividing before multiplying: a 1080-pixel width gives
     * 1080/3*2 = 720 and 1080/4*3 = 810. Both stay 0 until init runs.
     */
    public static int widthTwoThirds;
    public static int widthThreeQuarters;
    /**
     * Live activities in creation order, changed by ActivityTracker and the finish helpers. The
     * list has no locking of its own; the lifecycle callbacks that change it run on the main
     * thread.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * The same list object is held by MusicService as its playlist, and its reloadSongs refills it
     * in place.
     */
    private final List<MusicInfo> songs = new ArrayList<>();
    /**
     * Set by the music service connection in ComLightApplication, and set back to null when the
     * application releases the service.
     */
    private MusicService musicService;

    static {
        String micPath = Environment.getExternalStorageDirectory() + "/jzota/mic/MIC.3gp";
    }

    /**
     * Also called from ActivityTracker.onActivityCreated, so calling it directly for an activity
     * that is already tracked adds a second entry.
     */
    public static void pushActivity(Activity activity) {
        Logger.log("d","生命周期","push activity --------------------> " + activity);
        getInstance().activities.add(activity);
    }

    /**
     * Marks every light inside each group offline and refreshes its icon, then empties all the
     * device collections; the groups and their light lists are kept. The lock on the Groups
     * singleton is held only for the walk, not for the clear calls that follow.
     */
    public static void clearData() {
        // 将所有分组内的设备标记为离线
        synchronized (Groups.getInstance()) {
            int len1 = Groups.getInstance().size();
            for (int i = 0; i < len1; i++) {
                List<Light> lights = ((Group) Groups.getInstance().get(i)).getLightList();
                int len2 = lights.size();
                for (int j = 0; j < len2; j++) {
                    Light light = lights.get(j);
                    light.status = DeviceStatus.OFFLINE;
                    light.updateIcon();
                }
            }
        }
        Lights.getInstance().clear();
        Switchs.getInstance().clear();
        Pirs.getInstance().clear();
        ComboSwitchs.getInstance().clear();
        SceneSwitchs.getInstance().clear();
        Hcls.getInstance().clear();
        LightSensors.getInstance().clear();
        DynamicScenes.getInstance().clear();
        Repeaters.getInstance().clear();
        Detectors.getInstance().clear();
        Sockets.getInstance().clear();
        Curtains.getInstance().clear();
        Voices.getInstance().clear();
        FanControls.getInstance().clear();
        PhotoCellPirs.getInstance().clear();
        SwitchDirects.getInstance().clear();
        AudioAdapters.getInstance().clear();
    }


    /**
     * 清除所有事件回调
     */
    public static void clearCallbacks() {
        ScanEventHandler.getInstance().setCallback((ScanEventHandler.ScanCallback2) null);
        StatusEventHandler.getInstance().setCallback((StatusEventHandler.StatusCallback) null);
        DeviceStatusNotifier.getInstance().setCallback((DeviceStatusNotifier.DeviceCallback) null);
        // LoginListener holds two separate callbacks, login and MAC map, and both are cleared.
        LoginListener.getInstance().setLoginCallback((LoginListener.LoginCallback) null);
        LoginListener.getInstance().setMacMapCallback((LoginListener.MacMapCallback) null);
        SchedulingListener.getInstance().setCallback((SchedulingListener.SchedulingCallback) null);
        SceneListener.getInstance().setCallback((SceneListener.SceneCallback) null);
        GroupEventHandler.getInstance().setCallback((GroupEventHandler.GroupCallback) null);
        EaEventHandler.getInstance().setCallback((EaEventHandler.EaCallback) null);

        // SensorNotifier keeps four callback slots, and each one is cleared separately.
        SensorNotifier.getInstance().setCallback((SensorNotifier.SensorCallback)null);
        SensorNotifier.getInstance().setReadingCallback((SensorNotifier.SensorCallback.ReadingCallback)null);
        SensorNotifier.getInstance().setIndexCallback((SensorNotifier.SensorCallback.IndexCallback)null);
        SensorNotifier.getInstance().setListCallback((SensorNotifier.SensorCallback.ListCallback)null);
    }

    /**
     * Calls finish on each tracked activity, then empties the list. finish only requests
     * destruction, so the destroy callbacks that pop entries arrive after this loop and find the
     * list already empty.
     */
    public static void finishAll() {
        List<Activity> aList = AppManager.getInstance().activities;
        if (aList == null) {
            return;
        }
        for (Activity act : aList) {
            act.finish();
        }
        getInstance().activities.clear();
    }

    public static AppManager getInstance() {
        return Holder.instance;
    }

    public static void popActivity(Activity activity) {
        Logger.log("d","生命周期","pop activity --------------------> " + activity);
        getInstance().activities.remove(activity);
    }

    /**
     * Any exception thrown while finishing activities is caught and dropped, so callers never see
     * a failure.
     */
    public static void exitApp() {
        try {
            Logger.log("d","生命周期","appExit");
            finishAll();
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing on an empty list or a null activity, but an activity that is not in a non-empty
     * list is still finished. The entry is removed before finish, so the later destroy callback's
     * pop finds nothing to remove.
     */
    public static void finishActivity(Activity activity) {
        if (getInstance().activities == null || getInstance().activities.isEmpty()) {
            return;
        }
        if (activity != null) {
            getInstance().activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes every tracked activity whose runtime class equals cls exactly; subclasses of cls do
     * not match.
     */
    public static void finishActivities(Class<?> cls) {
        if (getInstance().activities == null || getInstance().activities.isEmpty()) {
            return;
        }
        for (int i = 0; i < getInstance().activities.size(); i++) {
            Activity activity = getInstance().activities.get(i);
            if (activity.getClass().equals(cls)) {
                // finishActivity removes the entry and shifts the rest left. With [A, B, B, C] and
                // cls B, removing index 1 moves the second B into index 1, and i-- makes the loop
                // check that index again.
                finishActivity(getInstance().activities.get(i));
                // 当前元素已被移除，下标回退
                i--;
            }
        }
    }

    /**
     * Expects the Application object, because the context is cast to Application to register
     * ActivityTracker; activities created before this call are never pushed. The toast and
     * preference helpers and the S3 manager are set up first.
     */
    public void init(Context context) {
        ToastUtils.init(context);
        PreferenceUtils.init(context);
        S3StorageManager.getInstance().initialize(context);
        ((Application) context).registerActivityLifecycleCallbacks(new ActivityTracker());
        widthTwoThirds = DisplayUtils.getScreenWidth(context) / 3 * 2;
        widthThreeQuarters = DisplayUtils.getScreenWidth(context) / 4 * 3;
    }

    public void trimMemory(int level) {
    }

    public MusicService getMusicService() {
        return musicService;
    }

    /**
     * Only Holder creates the instance, once, when Holder is first loaded by getInstance.
     */
    private AppManager() {

    }

    /**
     * Only the create and destroy callbacks change the activity list; the others only log.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.log("d","生命周期","onCreate activity --------------------> " + activity);
            pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.log("d","生命周期","onStart activity --------------------> " + activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.log("d","生命周期","onResume activity --------------------> " + activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.log("d","生命周期","onPause activity -------------------->" + activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.log("d","生命周期","onStop activity --------------------> " + activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logger.log("d","生命周期","onSaveInstance activity --------------------> " + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.log("d","生命周期","onDestroy activity --------------------> " + activity);
            popActivity(activity);
        }
    }

    public void setMusicService(MusicService musicService) {
        this.musicService = musicService;
    }


    private static class Holder {
        private static AppManager instance = new AppManager();
    }

    public List<MusicInfo> getSongs() {
        return songs;
    }
}
