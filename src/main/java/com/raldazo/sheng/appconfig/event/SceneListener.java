/*
 * Turns scene notifications from mesh lights into group scene lists, stored SceneData rows and a
 * lock flag that is reported to a single callback. register() subscribes the one shared instance
 * to two keyed events, and a() sends both to handleNotification, which branches on the same key.
 * In GET_SCENE list frames, scene ids missing from the group holding the sender are added, with
 * names and icons taken from SceneData or defaulted. Other GET_SCENE frames copy status values
 * into the scene light of the group chosen with setCurrentGroupMeshAddress. GET_EA frames with
 * sub-code 0x0A add a scene, and frames with 0x0B remove one.
 */
package com.raldazo.sheng.appconfig.event;

import app.util.FieldSorter;
import app.util.PreferenceUtils;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.scan.event.CommandFactory;
import com.telink.util.Logger;
import com.telink.util.event.EventTask;
import com.telink.util.event.EventListener;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 监听场景信息
 */

public class SceneListener implements EventHandler, EventListener<String> {

    /**
     * Static group address read by the status branch of GET_SCENE; -1 means no group is chosen,
     * and that branch then returns before touching any scene.
     */
    private static int currentGroupMeshAddress = -1;

    /**
     * The cast requires the running TelinkApplication instance to be a ComLightApplication;
     * register() uses it for addKeyedListener.
     */
    private ComLightApplication app = (ComLightApplication) TelinkApplication.getInstance();

    /**
     * Reset to false at the start of each handled scene frame and set true only by a GET_EA frame
     * carrying index 0x63; its value is what onLockChanged receives on the GET_EA paths.
     */
    boolean locked = false;


    /**
     * 单例模式创建 SceneListener 用来监听场景信息
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialised by the JVM on the first getInstance() call, so the
         * single instance is created lazily and only once.
         */
        private static SceneListener instance = new SceneListener();
    }

    public static SceneListener getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Called at the end of a handled frame; branches that return early skip it.
     */
    public interface SceneCallback {
        void onLockChanged(boolean lock);
    }

    /**
     * Only one callback is held; setCallback replaces the previous one, and null silences
     * notifications.
     */
    private SceneCallback callback;

    public void setCallback(SceneCallback callback) {
        this.callback = callback;
    }


    /**
     * Both keys must be registered before events arrive, since a() only reacts to these two
     * strings.
     */
    public void register() {
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_SCENE", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_EA", this);
    }

    /**
     * Private so that getInstance() is the only way to obtain the listener.
     */
    private SceneListener() {
    }


    /**
     * Must be called before status frames are useful, because GET_SCENE status handling looks up
     * its group only by this address.
     */
    public void setCurrentGroupMeshAddress(int addr) {
        currentGroupMeshAddress = addr;
    }


    public int getCurrentGroupMeshAddress() {
        return currentGroupMeshAddress;
    }


    @Override
    public void a(EventTask<String> event) {
        // Both keys take the same route; the cast to CommandFactory throws if the event is of any
        // other type.
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_GET_EA": {
                handleNotification((CommandFactory) event);
            }
            break;
            case "com.telink.bluetooth.light.EVENT_GET_SCENE": {
                handleNotification((CommandFactory) event);
            }
            break;
        }
    }

    /**
     * Works on the sender address and raw params of the NotificationInfo returned by c(), then
     * branches again on the same key as a().
     */
    private void handleNotification(CommandFactory event) {
        NotificationInfo info = event.c();
        int meshAddress = info.address;
        byte params[] = info.params;

        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_GET_SCENE": {

                // 获取到场景信息

                final Light light = Lights.getInstance().getByMeshAddress(meshAddress);
                // Frames from addresses missing from Lights skip all scene work but still reach
                // onLockChanged(false) below.
                System.out.println("SceneListener c1 run == : ");
                if (null != light) {
                    locked = false;

                    // An opcode byte of 0 returns at once, so the callback is not called for such
                    // frames.
                    final int opcode = params[0] & 0xFF;

                    if (opcode == 0) {
                        return;
                    }

                    // This byte selects the list form (0xFF or 0xFE) over the single status form;
                    // params must hold at least ten bytes here.
                    final int listMarker = params[9] & 0xFF;

                    if (listMarker == 0xFF || listMarker == 0xFE) {

                        List<Integer> mlist = com.telink.bluetooth.light.parser.SceneParser.b(info);

                        // Removing 0x63 while stepping back one index keeps the next entry from
                        // being skipped: {1, 0x63, 4} becomes {1, 4}, and 4 is still checked.
                        for (int i = 0; i < mlist.size(); i++) {
                            System.out.println("SceneListener mlist == " + mlist.get(i).toString());
                            if (mlist.get(i) == 0x63) {
                                // Seeing 0x63 in a list stores login type "2" before the remaining
                                // ids are handled.
                                PreferenceUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "2");
                                mlist.remove(i);
                                i--;
                            }
                        }

                        Group target = null;

                        // The inner break only leaves the light loop, so the search keeps going
                        // and target ends as the last group in list order that holds the sender.
                        synchronized (Groups.getInstance().get()) {
                            int size = Groups.getInstance().size();

                            for (int i = 0; i < size; i++) {
                                Group group = Groups.getInstance().get(i);
                                List<Light> lights = group.getLightList();
                                for (int j = 0; j < lights.size(); j++) {
                                    if (lights.get(j).meshAddress == meshAddress) {
                                        target = group;
                                        break;
                                    }
                                }
                            }
                        }


                        // Without a group holding the sender, no scenes are added and the callback
                        // is skipped.
                        if (null == target) {
                            return;
                        }

                        // Only ids the group lacks are added, so repeated list frames do not
                        // duplicate scenes.
                        for (int index1 : mlist) {

                            Logger.log("d", "手机发送与接收 收 ->", "index = " + index1);

                            if (!target.containsScene(index1)) {
                                final Scene sc = new Scene();
                                sc.id = index1;
                                List<SceneData> sqlDatas = DataSupport.where("AccountName = ? and groupMeshAddress = ? and sceneId = ?",
                                        MainActivity.accountName, String.valueOf(target.meshAddress), String.valueOf(index1)).find(SceneData.class);
                                // When several rows match, the first one is used.
                                SceneData sqlData = null;
                                if (null != sqlDatas && sqlDatas.size() > 0) {
                                    sqlData = sqlDatas.get(0);
                                }

                                // A stored row overrides the defaults; otherwise the defaults are
                                // saved so that later frames find a row for this group and id.
                                if (null != sqlData) {
                                    sc.icon = sqlData.getIcon();
                                    sc.name = sqlData.getName();
                                } else {
                                    sc.icon = Scene.getIconByIndex(index1);
                                    sc.name = Scene.getNameByIndex(index1);

                                    SceneData data = new SceneData();
                                    data.setAccountName(MainActivity.accountName);
                                    data.setGroupMeshAddress(target.meshAddress);
                                    data.setSceneId(sc.id);
                                    data.setName(sc.name);
                                    data.setIcon(sc.icon);

                                    data.save();
                                }

                                // After each insert the list is sorted by ascending id and the
                                // whole group's scenes are saved again.
                                target.getSceneList().add(sc);

                                FieldSorter.sortByFields(target.getSceneList(), new String[]{"id"}, new boolean[]{true});

                                LocalDataStore.saveGroupScenes(MainActivity.accountName, target);
                            }
                        }
                    } else {

                        // The cast requires d() to hold a SceneParser.a_2; a null value ends
                        // handling without a callback.
                        final com.telink.bluetooth.light.parser.SceneParser.a_2 statusSelfData = (com.telink.bluetooth.light.parser.SceneParser.a_2) event
                                .d();
                        if (null == statusSelfData) {
                            return;
                        }

                        // Here 0x63 sets login type "2" and posts POST_PROJECT_LOCK only on a
                        // change: with the preference unset, the read gives "5", so it writes and
                        // posts; a second such frame reads "2" and posts nothing.
                        if (statusSelfData.a == 0x63) {
                            Logger.log("上锁了");

                            if (!"2".equals(PreferenceUtils.getStringOrDefault("mesh_data", "SP_KEY_LOGIN_TYPE_", "5"))) {
                                PreferenceUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "2");
                                EventBus.getDefault().post(new MessageEvent("POST_PROJECT_LOCK", "true"));
                            }

                            return;
                        }

                        // Status frames are applied only to the group last set through
                        // setCurrentGroupMeshAddress.
                        final int groupAddress = getCurrentGroupMeshAddress();
                        if (groupAddress == -1) {
                            return;
                        }
                        final Group group = Groups.getInstance().getByMeshAddress(groupAddress);
                        if (null == group) {
                            return;
                        }

                        // If the group has no scene with this id, nothing is updated but the
                        // callback below still fires.
                        if (group.containsScene(statusSelfData.a)) {
                            final Scene scene = group.getSceneById(statusSelfData.a);

                            // The scene keeps its own Light objects; the one returned by getBymess
                            // for the sender is updated in place.
                            final Light light1 = scene.getBymess(meshAddress);
                            if (light1 == null) {
                                return;
                            }

                            // This check uses the scene copy's mode from before mode is
                            // overwritten below; nonzero b means ON for modes 81 and 83.
                            if (light1.mode == 81 || light1.mode == 83) {
                                if (statusSelfData.b != 0) {
                                    light1.relaySceneStatus = com.telink.bluetooth.light.model.DeviceStatus.ON;
                                } else {
                                    light1.relaySceneStatus = com.telink.bluetooth.light.model.DeviceStatus.OFF;
                                }
                            }

                            // Mode, status and icon come from the global Lights entry, while the
                            // other values come from the frame; curtainconer takes the same b
                            // value as brightness.
                            light1.mode = light.mode;
                            light1.status = light.status;

                            light1.meshAddress = meshAddress;
                            light1.brightness = statusSelfData.b;
                            light1.color = statusSelfData.c;
                            light1.icon = light.icon;
                            light1.temperature = statusSelfData.d;
                            light1.upperlux = statusSelfData.e;
                            light1.uppertemp = statusSelfData.f;
                            light1.lowerlux = statusSelfData.g;
                            light1.lowertemp = statusSelfData.h;
                            light1.curtainconer = statusSelfData.b;
                        }
                    }
                }

                // Reported as false here whatever the frame contained.
                if (null != callback) {
                    callback.onLockChanged(false);
                }
            }
            break;

            case "com.telink.bluetooth.light.EVENT_GET_EA": {

                System.out.println("SceneListener NotificationEvent.GET_EA == ");

                final Light light = Lights.getInstance().getByMeshAddress(meshAddress);

                if (null != light) {

                    // Sub-code 0x0A adds scene params[2]; the other sub-code, 0x0B, removes it.
                    if ((params[0] & 0xFF) == 0 && (params[1] & 0xFF) == 0x0A) {

                        locked = false;

                        final int index = params[2] & 0xFF;


                        // With index 0x63 each group pass sets locked and skips, so no scene is
                        // added and the callback gets true; with no groups, locked stays false.
                        synchronized (Groups.getInstance().get()) {
                            for (Group g : Groups.getInstance().get()) {
                                List<Light> lightList = g.lightList;
                                if (index == 0x63) {
                                    locked = true;
                                    continue;
                                }
                                synchronized (lightList) {
                                    for (Light lt : lightList) {
                                        if (lt.meshAddress == meshAddress) {
                                            // Unlike the list path, every group holding the sender
                                            // gets the scene, and defaults are always used and
                                            // saved as a new row without any lookup.
                                            final boolean res = g.containsScene(index);
                                            if (!res) {
                                                final Scene sc = new Scene();
                                                sc.id = index;
                                                System.out.println(" scene id === : " + index);
                                                sc.icon = Scene.getIconByIndex(index);
                                                sc.name = Scene.getNameByIndex(index);


                                                SceneData data = new SceneData();
                                                data.setAccountName(MainActivity.accountName);
                                                data.setGroupMeshAddress(g.meshAddress);
                                                data.setSceneId(sc.id);
                                                data.setName(sc.name);
                                                data.setIcon(sc.icon);

                                                data.save();

                                                // The scene is added, the list is sorted by
                                                // ascending id and the group's scenes are saved for
                                                // the current account.
                                                g.getSceneList().add(sc);

                                                FieldSorter.sortByFields(g.getSceneList(), new String[]{"id"}, new boolean[]{true});

                                                LocalDataStore.saveGroupScenes(MainActivity.accountName, g);
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // Reports true only when this frame carried 0x63.
                        if (null != callback) {
                            callback.onLockChanged(locked);
                        }
                    } else if ((params[0] & 0xFF) == 0 && (params[1] & 0xFF) == 0x0B) {

                        // Sub-code 0x0B removes scene params[2] from every group that holds the
                        // sender and has that scene.
                        locked = false;

                        final int index = params[2] & 0xFF;
                        // Index 0x63 only sets the lock; no scene is removed.
                        if (index == 0x63) {
                            locked = true;
                        } else {
                            synchronized (Groups.getInstance().get()) {
                                for (Group g : Groups.getInstance().get()) {
                                    List<Light> lightList = g.lightList;
                                    synchronized (lightList) {
                                        for (Light lt : lightList) {
                                            if (lt.meshAddress == meshAddress) {
                                                final boolean res = g.containsScene(index);
                                                if (res) {
                                                    List<Scene> scenelist = g.getSceneList();

                                                    // Removes the first scene with this id while holding
                                                    // the scene list lock. Stored SceneData rows are not
                                                    // touched on this path; the group scenes are saved after.
                                                    synchronized (scenelist) {
                                                        Iterator<Scene> iterator = scenelist
                                                                .iterator();

                                                        while (iterator.hasNext()) {
                                                            Scene sc = iterator.next();
                                                            if (sc.id == index) {
                                                                iterator.remove();
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    // The group is saved only when the scene was found.
                                                    LocalDataStore.saveGroupScenes(MainActivity.accountName, g);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Reports the lock result of this removal frame.
                        if (null != callback) {
                            callback.onLockChanged(locked);
                        }
                    }

                }
            }
            break;
        }
    }
}
