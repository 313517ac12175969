/*
 * Keeps the Schedulings list, socket time settings and ScheNameData rows in step with alarm
 * notifications, and tracks which alarm ids have already been queried. register() subscribes the
 * singleton to two keyed events, and a() passes both to handleNotification. GET_EA frames with
 * sub-code 0x0C switch a known schedule on (3) or off (4). GET_ALARM frames are handled in one of
 * three ways. While busy, a non-list frame queries the sender. A list frame merges ids into
 * Schedulings and queries each id not yet sent. Opcode 0xA5 decodes one alarm, into a socket time
 * setting while busy and into the matching Scheduling otherwise. setBusy picks between the socket
 * and schedule handling, and clearPendingIds resets the query bookkeeping.
 */
package com.raldazo.sheng.appconfig.event;

import app.util.FieldSorter;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.scan.event.CommandFactory;
import com.telink.util.Logger;
import com.telink.util.event.EventTask;
import com.telink.util.event.EventListener;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 监听定时信息
 */

public class SchedulingListener implements EventHandler, EventListener<String> {

    /**
     * The cast requires the running TelinkApplication to be a ComLightApplication; register()
     * needs it to add keyed listeners.
     */
    private ComLightApplication app = (ComLightApplication) TelinkApplication.getInstance();

    /**
     * 单例模式创建 SchedulingListener 用来监听定时信息
     */
    private static class InstanceHolder {
        /**
         * Created lazily by JVM class initialisation on the first getInstance() call.
         */
        private static SchedulingListener instance = new SchedulingListener();
    }

    public static SchedulingListener getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * onEnableChanged follows a 3/4 toggle that changes a flag, onSchedulesChanged follows list
     * and 0xA5 frames, and onScheduleUpdated follows only 0xA5 frames.
     */
    public interface SchedulingCallback {
        void onScheduleUpdated();

        void onEnableChanged();

        void onSchedulesChanged();
    }

    /**
     * Fired only when a busy 0xA5 frame adds a new time setting to a socket.
     */
    public interface SocketTimeCallback {
        void onSocketTimeChanged();
    }


    private SchedulingCallback callback;

    private SocketTimeCallback socketCallback;

    /**
     * When true, GET_ALARM frames are read in the socket context: non-list frames start per-id
     * queries and 0xA5 frames fill socket time settings.
     */
    private volatile boolean busy = false;

    /**
     * Ids seen in list frames; they build up across frames until clearPendingIds.
     */
    private List<Integer> pendingIds = new ArrayList<>();
    /**
     * Ids already queried; pending ids found here are dropped before sending, so each id is
     * queried once per clear.
     */
    private List<Integer> sentIds = new ArrayList<>();

    public void setCallback(SchedulingCallback callback) {
        this.callback = callback;
    }

    public synchronized boolean isBusy() {
        return busy;
    }

    public void register() {
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_ALARM", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_EA", this);
    }

    public void setSocketCallback(SocketTimeCallback callback) {
        this.socketCallback = callback;
    }


    public synchronized void setBusy(boolean b) {
        this.busy = b;
    }


    /**
     * Clears both lists so that the next list frame queries every id again.
     */
    public void clearPendingIds() {
        pendingIds.clear();
        sentIds.clear();
    }

    @Override
    public void a(EventTask<String> event) {
        // Other keys are ignored.
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_GET_EA": {
                handleNotification((CommandFactory) event);
            }
            break;
            case "com.telink.bluetooth.light.EVENT_GET_ALARM": {
                handleNotification((CommandFactory) event);
            }
            break;
            default:
                break;
        }
    }

    private void handleNotification(CommandFactory event) {
        NotificationInfo info = event.c();
        int meshAddress = info.address;
        byte params[] = info.params;
        Logger.log("i", "SchedulingListener--->", "online --opcode->" + Integer.toHexString(info.opcode & 0xFF).toUpperCase() + "->src->" + meshAddress + "-->" + com.telink.util.BytesFormatter.format(params, ","));

        switch (event.b()) {

            case "com.telink.bluetooth.light.EVENT_GET_EA": {
                final Light light = Lights.getInstance().getByMeshAddress(meshAddress);
                // Acts only for a known light and sub-code 0x0C; params[2] holds the command and
                // params[3] the schedule id.
                if (null != light && (params[0] & 0xFF) == 0 && (params[1] & 0xFF) == 0x0C) {
                final int index = params[3] & 0xFF;

                    final Scheduling scheduling = Schedulings.getInstance().getById(index);

                // Ids missing from Schedulings are ignored.
                if (null == scheduling) {
                    return;
                }

                final int scheCmd = params[2] & 0xFF;

                switch (scheCmd) {

                    // Commands 1 and 2 are accepted but change nothing.
                    case 1:
                    case 2: {

                    }
                    break;

                    // 0x03 功能开启
                    case 3: {
                            /*已经开启过了*/
                        if (scheduling.enable == 1) {
                            return;
                        }

                        // The icon is recomputed after the flag is set, then all schedulings for
                        // the account are saved.
                        scheduling.enable = 1;
                        scheduling.icon = Scheduling.getIconBySche(scheduling);

                        LocalDataStore.saveSchedulings(MainActivity.accountName);

                        if (null != this.callback) {
                            this.callback.onEnableChanged();
                        }
                    }
                    break;

                    // 0x04 功能关闭
                    case 4: {
                            /*已经关闭了*/
                        if (scheduling.enable == 0) {
                            return;
                        }

                        // Mirrors case 3 with the flag cleared; an unchanged flag returns without
                        // saving or calling back.
                        scheduling.enable = 0;
                        scheduling.icon = Scheduling.getIconBySche(scheduling);

                        LocalDataStore.saveSchedulings(MainActivity.accountName);

                        if (null != this.callback) {
                            this.callback.onEnableChanged();
                        }
                    }
                    break;

                    default:
                        break;
                }
                }
            }
            break;

            case "com.telink.bluetooth.light.EVENT_GET_ALARM": {

                // Both bytes are read before any branch, so params must hold at least ten bytes.
                final int opcode = params[0] & 0xFF;
                final int listMarker = params[9] & 0xFF;

                // While busy, a non-list frame queries the sender once for each leading nonzero
                // byte. For example, params {3, 5, 0, ...} queries ids 3 and 5.
                if (isBusy() && opcode != 0xA5 && opcode != 0 && (listMarker != 0xFF && listMarker != 0xFE)) {

                    List<Integer> mlist = new ArrayList<Integer>();

                    // Reading stops at the first zero byte; params[0] is nonzero here, so the
                    // opcode byte itself is the first id queried.
                    for (int i = 0; i < params.length; i++) {
                        if (params[i] == 0) {
                            break;
                        }

                        int index = params[i] & 0xFF;

                        mlist.add(index);
                    }

                    for (int i = 0; i < mlist.size(); i++) {

                        // Each query goes to the sending device.
                        DeviceCommands.queryAlarm(meshAddress, mlist.get(i), 200);
                    }


                    // Returning skips the schedule merge and all callbacks.
                    return;
                }


                // A marker of 0 is also taken as a list here; it reaches this point only when not
                // busy or when the opcode is 0, since the busy branch has already returned.
                if (Lights.getInstance().getByMeshAddress(meshAddress) != null && opcode != 0xA5
                        && (listMarker == 0xFF || listMarker == 0xFE || listMarker == 0)) {

                    List<Integer> mlist = com.telink.bluetooth.light.parser.SceneParser.b(info);

                    for (int index : mlist) {

                        Logger.log("d", "手机发送与接收 收 ->", "index = " + index);

                        // Only ids missing from Schedulings create entries; known ids are just
                        // queued for querying below.
                        if (!Schedulings.getInstance().contains(index)) {
                            final Scheduling scheduling = new Scheduling();
                            scheduling.id = index;
                            scheduling.enable = 0;
                            scheduling.dayOrWeek = 0;

                            synchronized (Schedulings.getInstance()
                                    .getBufferMap()) {
                                // A buffered entry supplies name, enable and dayOrWeek; otherwise
                                // the default name for the id is used.
                                if (Schedulings.getInstance().getBufferMap().containsKey(scheduling.id)) {
                                    Scheduling temp = (Scheduling) Schedulings
                                            .getInstance().getBufferMap()
                                            .get(scheduling.id);

                                    scheduling.name = temp.name;
                                    scheduling.enable = temp.enable;
                                    scheduling.dayOrWeek = temp.dayOrWeek;
                                } else {
                                    scheduling.name = Scheduling
                                            .getNameById(scheduling.id);
                                }
                            }


                            // 从数据库中取出名称

                            List<ScheNameData> sqlDatas = DataSupport.where("AccountName = ? and scheId = ?", MainActivity.accountName, String.valueOf(index)).find(ScheNameData.class);
                            ScheNameData sqlData = null;
                            if (null != sqlDatas && sqlDatas.size() > 0) {
                                sqlData = sqlDatas.get(0);
                            }

                            // A stored name overrides both the buffered and the default name;
                            // without a row, the current name is saved so later frames find it.
                            if (null != sqlData) {
                                scheduling.name = sqlData.getName();
                            } else {
                                ScheNameData data = new ScheNameData();
                                data.setAccountName(MainActivity.accountName);
                                data.setScheId(scheduling.id);
                                data.setName(scheduling.name);

                                data.save();
                            }


                            // The icon is set after name and enable are final; the list is then
                            // sorted by ascending id and saved after each insert.
                            scheduling.icon = Scheduling.getIconBySche(scheduling);
                            Schedulings.getInstance().add(scheduling);


                            FieldSorter.sortByFields(Schedulings.getInstance().get(), new String[]{"id"}, new boolean[]{true});

                            LocalDataStore.saveSchedulings(MainActivity.accountName);

                        }
                    }


                    // Example: a first frame {1,2} queries 1 and 2 and marks them sent; a next
                    // frame {2,3} leaves pending {1,2,3}, which becomes {3} after removeAll, so
                    // only 3 is queried.
                    for (int index : mlist) {
                        if (!pendingIds.contains(index)) {
                            pendingIds.add(index);
                        }
                    }

                    pendingIds.removeAll(sentIds);

                    if (pendingIds.size() > 0) {
                        for (int i = 0; i < pendingIds.size(); i++) {

                            final int index = pendingIds.get(i);

                            // Unlike the busy branch, these queries go to address 0xFFFF instead
                            // of the sender.
                            DeviceCommands.queryAlarm(0xFFFF, index, 200);

                            sentIds.add(index);
                        }
                    }


                    if (null != this.callback) {
                        this.callback.onSchedulesChanged();
                    }

                    return;
                }

                // 0xA5: params[1] 为定时 ID，params[2] 低 4 位为类型、4~6 位为日期/星期模式、最高位为开关
                if (opcode == 0xA5) {
                    final int scheId = params[1] & 0xFF;

                    // Masks make the signed shifts safe: params[2] = 0x92 gives type 2, dayOrWeek
                    // 1 and enable 1.
                    final int type = params[2] & 0xF;
                    final int dayOrWeek = (params[2] >> 4) & 0x7;
                    final int enable = (params[2] >> 7) & 0x1;

                    int resMonth = 0;
                    int resDay = 0;
                    int weeks = 0;
                    // Mode 0 reads month and day from params[3] and params[4] and drops the frame
                    // if either is zero; mode 1 reads weeks from params[4]; other modes leave all
                    // three at 0.
                    if (dayOrWeek == 0) {
                        resMonth = params[3] & 0xFF;
                        resDay = params[4] & 0xFF;

                        if (resMonth == 0 || resDay == 0) {
                            return;
                        }
                    } else if (dayOrWeek == 1) {
                        weeks = params[4] & 0xFF;
                    }

                    final int hour = params[5] & 0xFF;
                    final int min = params[6] & 0xFF;
                    final int sceneId = params[8] & 0xFF;

                    // While busy, the alarm belongs to a socket and Schedulings is not touched.
                    if (isBusy()) {
                        if (scheId == 0) {
                            return;
                        }

                        final Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
                        if (null == socket) {
                            return;
                        }
                        // An id the socket already holds is left unchanged, but the frame still
                        // reaches both schedule callbacks below.
                        if (!socket.containsScheId(scheId)) {
                            Socket.TimeSetting timeSetting = new Socket.TimeSetting(type, resMonth, resDay, hour, min, scheId);

                            socket.timeSettingList.add(timeSetting);


                            if (socketCallback != null) {
                                socketCallback.onSocketTimeChanged();
                            }
                            return;
                        }
                    } else {
                        // When not busy, frames from sockets are ignored, so only lights update
                        // schedules.
                        if (Sockets.getInstance().contains(meshAddress)) {
                            return;
                        }
                        final Scheduling target = Schedulings.getInstance().getById(scheId);
                        if (null == target) {
                            return;
                        }
                        target.scene_id = sceneId;
                        target.enable = enable;
                        target.type = type;
                        target.dayOrWeek = dayOrWeek;
                        target.icon = Scheduling.getIconBySche(target);

                        // Only modes 0 and 1 write time fields; other modes keep the previous
                        // month, day, hour, minute and weeks.
                        if (target.dayOrWeek == 0) {
                            target.month = resMonth;
                            target.day = resDay;
                            target.hour = hour;
                            target.min = min;
                        } else if (target.dayOrWeek == 1) {
                            target.hour = hour;
                            target.min = min;
                            target.weeks = weeks;
                        }


                        // Type 0 adds each group holding the sender to mScheGroup with no
                        // duplicates; type 2 sets the frame's scene id on each such group.
                        if (target.type == 0) {
                            for (int i = 0; i < Groups.getInstance().size(); ++i) {
                                Group group = Groups.getInstance().get(i);
                                Light res3 = group.getLightBymesh(meshAddress);
                                if (res3 != null) {
                                    if (!target.mScheGroup.contains(group.meshAddress)) {
                                        target.mScheGroup.add(group.meshAddress);
                                    }
                                }
                            }

                        } else if (target.type == 2) {
                            for (int i = 0; i < Groups.getInstance().size(); ++i) {
                                Group group = Groups.getInstance().get(i);
                                Light res3 = group.getLightBymesh(meshAddress);
                                if (res3 != null) {
                                    group.mScheSceneId = sceneId;
                                }
                            }
                        }

                        // All schedulings for the account are saved after the merge.
                        LocalDataStore.saveSchedulings(MainActivity.accountName);
                    }


                    // Both callbacks run, in this order, after a socket frame that does not return
                    // early or after a schedule update.
                    if (null != this.callback) {
                        this.callback.onScheduleUpdated();
                    }
                    if (null != this.callback) {
                        this.callback.onSchedulesChanged();
                    }

                }
            }
            break;
            default:
                break;
        }
    }
}
