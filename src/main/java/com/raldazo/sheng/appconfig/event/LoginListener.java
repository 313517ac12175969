/*
 * Tracks the login lifecycle of a Bluetooth mesh session and turns mesh notifications into the
 * app's device registries and stored names. registerEvents subscribes the singleton to seven event
 * keys, a() routes each event to a handler, and login() hands the mesh name and password to
 * ComLightService before it starts auto connect. After a login succeeds, two Timers watch for
 * online-status notifications. Once they stop arriving, the listener gives new addresses to
 * scanned devices that share one, requests status again and reports onDataLoaded, with a 10-second
 * fallback if no such settle happens. EB replies deliver sensor readings and MAC addresses through
 * two smaller callbacks.
 */
package com.raldazo.sheng.appconfig.event;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.AppManager;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.command.DeviceCommands;
import com.raldazo.sheng.appconfig.command.MeshPair;
import com.raldazo.sheng.model.bean.light.AudioAdapter;
import com.raldazo.sheng.model.bean.light.AudioAdapters;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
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
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import app.util.FieldSorter;
import app.util.MacAddressUtils;
import app.util.PreferenceUtils;
import com.telink.TelinkApplication;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.crud.DataSupport;

/**
 * Singleton whose fields are shared by every handler below. Event handlers, the two Timer threads
 * and main-looper posts all read or write them, which is why running, startTimers and stopTimers
 * go through the same monitor.
 */
public class LoginListener implements EventHandler, com.telink.util.event.EventListener<String> {
    /**
     * Prefix for every log line and console print written here.
     */
    private static final String TAG = "k";
    /**
     * Mesh address of TelinkApplication's current device, copied on each
     * EVENT_CURRENT_CONNECT_CHANGED whose getCurrentDevice() is non-null. It stays -1 until the
     * first such event and otherwise keeps the last value. Being static, it can be read without
     * going through getInstance().
     */
    public static int localMeshAddress = -1;
    /**
     * Created lazily by startTimers and set back to null by stopTimers. A null field is how
     * startTimers knows to build a fresh object, because a cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    private Timer flagTimer, connectTimer;
    private TimerTask flagTask, connectTask;
    /**
     * Carries the settle steps and the onLightsUpdated posts. removeCallbacksAndMessages(null) on
     * this handler, in onError and status 4, drops all of them in one call.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
  	/**
  	 * A second Handler on the same looper holds only timeoutTask, so clearing mainHandler never
  	 * removes it. Every path that must cancel the fallback therefore calls removeCallbacks on this
  	 * handler explicitly.
  	 */
  	private Handler timeoutHandler = new Handler(Looper.getMainLooper());
  	/**
  	 * One instance is reused for every post, which lets removeCallbacks(timeoutTask) find whatever
  	 * copy is pending.
  	 */
  	private Runnable timeoutTask = new ConnectTimeoutTask();
  	private LoginCallback loginCallback;
    /**
     * One Runnable instance is posted to mainHandler for each settle.
     */
    private DuplicateAddressChecker duplicateCheckTask = new DuplicateAddressChecker();
    /**
     * Mesh addresses taken from EVENT_ONLINE_STATUS entries and B7 replies, kept free of
     * duplicates by contains checks. The duplicate checker allocates new addresses against this
     * list, and allocateMeshAddress appends each value it returns. It is public and is emptied by
     * clearCaches.
     */
    public List<Integer> onlineMeshAddresses = new ArrayList<>();
    /**
     * Holds one MeshPair per distinct upper-case MAC from auto scan, with the mesh address
     * advertised when that MAC was first seen. The duplicate checker rewrites code in place.
     */
    private List<MeshPair> scannedDevices = new ArrayList<>();
    /**
     * MAC address per mesh address, filled from B7 replies. This same map object is passed to
     * MacMapCallback, so a receiver sees later puts and the clear done by clearCaches.
     */
    public Map<Integer, String> macByMeshAddress = new ConcurrentHashMap<>();
    private SensorCallback sensorCallback;
    private MacMapCallback macMapCallback;
    /**
     * True once an EVENT_ONLINE_STATUS has been handled since flagTask last cleared it.
     * connectTask settles only when it reads false. Access goes through the synchronized accessors
     * below.
     */
    private volatile boolean running = false;
    /**
     * Fetched when the singleton is built. TelinkApplication.getInstance() must therefore already
     * return a ComLightApplication on the first getInstance() call, or the cast throws
     * ClassCastException.
     */
    private ComLightApplication app = (ComLightApplication) TelinkApplication.getInstance();
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class on the first getInstance call, so the singleton
         * and its app field are created lazily and only once.
         */
        private static LoginListener instance = new LoginListener();
    }
    /**
     * Private, so getInstance() is the only way to obtain the listener.
     */
    private LoginListener() {

    }
    public static LoginListener getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Synchronized on this, the same monitor held by startTimers, stopTimers and connectTask's
     * check, so a read cannot interleave with a restart.
     */
    private synchronized boolean isRunning() {
        return running;
    }
    private synchronized void setRunning(boolean running) {
        this.running = running;
    }
    /**
     * Fallback posted 10 seconds after status 3. If no settle has removed it by then, it stops the
     * timers and reports onDataLoaded on the main looper. Unlike a settle, it runs no duplicate
     * check and sends no repeated status request. Because stopTimers nulls connectTask, a
     * connectTask run that is already under way sees a mismatch and cannot settle afterwards.
     */
    class ConnectTimeoutTask implements Runnable {
    	@Override
        public void run() {
            stopTimers();
            if (loginCallback != null) {
                loginCallback.onDataLoaded();
            }
        }
  	}
    /**
     * Called on status 4 so the next login starts with no addresses, MACs or scan pairs left over.
     * Because macByMeshAddress is cleared in place, a MacMapCallback that kept the map sees it
     * empty.
     */
    public void clearCaches() {
        macByMeshAddress.clear();
        onlineMeshAddresses.clear();
        scannedDevices.clear();
    }

    // Gives a fresh mesh address to a scanned device whose address is already used by another one
    class DuplicateAddressChecker implements Runnable {
        @Override
        public void run() {
            // Uses the live list rather than a copy, so the addresses rewritten below stay in
            // scannedDevices and are seen by later runs.
            List<MeshPair> codeLabels = scannedDevices;
            if (codeLabels.size() <= 0) {
                return;
            }
            // Every pair i < j is compared. On a match the earlier entry gets the new address and
            // the later one keeps the old one. Because originPair.code changes at once, the rest
            // of the inner loop compares against the new value. Example: codes [5, 5, 7]: pair
            // (0,1) matches and entry 0 moves to the allocated address, then entry 0 is compared
            // with 7 and entry 1 with 7.
            for (int i = 0; i < codeLabels.size() - 1; i++) {
                for (int j = i + 1; j < codeLabels.size(); j++) {
                    try {
                        if (codeLabels.get(i).code == codeLabels.get(j).code) {
                            com.telink.util.Logger.log("d", TAG, "检测地址是否重复 = 重复了 " + codeLabels.get(i).code);
                            MeshPair originPair = codeLabels.get(i);
                            // allocateMeshAddress also appends the new address to
                            // onlineMeshAddresses. The command receives the old address, the MAC
                            // label and the new address, in that order, before the pair is
                            // updated. A -1 from allocation is sent and stored unchanged.
                            int optAddr = allocateMeshAddress(onlineMeshAddresses);
                            DeviceCommands.updateMeshAddress(originPair.code, originPair.label, optAddr);
                            originPair.code = optAddr;
                        }
                    } catch (Exception e) {
                        // ignored, the next pair is checked
                    }
                }
            }
        }
    }
    /**
     * Each key has a matching case in a(). A key added here without a case would reach the default
     * branch and be ignored.
     */
    public void registerEvents() {
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_AUTO_LE_SCAN", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_CURRENT_CONNECT_CHANGED", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_OFFLINE", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_ERROR", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_EB", this);
    }
    /**
     * Detaches this listener through app.removeListener. The singleton and its caches stay as they
     * are.
     */
    public void unregisterEvents() {
        app.removeListener(this);
    }
    /**
     * Holds a single callback, so a later call replaces the earlier one. Passing null silences it,
     * because every use checks for null first.
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
    /**
     * Holds a single receiver for 0xAA replies and is replaced on each call. When it is null,
     * those replies are only printed.
     */
    public void setSensorCallback(SensorCallback callback) {
        this.sensorCallback = callback;
    }
    /**
     * Starts settle detection after a login. running is cleared first so a stale true from an
     * earlier session cannot delay the first check. Objects are created only where fields are
     * null, so callers must call stopTimers first, as status 3 does. Otherwise Timer.schedule
     * would meet an already scheduled task and throw IllegalStateException.
     */
    private synchronized void startTimers() {
        setRunning(false);
        if (flagTimer == null)
            flagTimer = new Timer();
        if (connectTimer == null)
            connectTimer = new Timer();
        // Runs every 500 ms after a 1 s delay and clears running. Each clear opens a new window in
        // which an online-status notification must arrive to put off the settle.
        if (flagTask == null)
            flagTask = new TimerTask() {
                @Override
                public void run() {
                    if (isRunning())
                        setRunning(false);
                }
            };
        // Runs every 1 s after a 2 s delay. It settles once no online-status notification has
        // arrived since flagTask last cleared running. Example: if notifications stop at 2.2 s,
        // flagTask clears the flag at 2.5 s and the 3 s check settles. If none arrive at all, the
        // 2 s check reads the false set by startTimers and settles at once.
        if (connectTask == null)
            connectTask = new TimerTask() {
                @Override
                public void run() {
                    boolean settled;
                    synchronized (LoginListener.this) {
                        // Checked under the monitor that startTimers and stopTimers use. A task
                        // that is no longer connectTask was replaced by a restart while its run
                        // was starting, and it must not settle. Calling stopTimers here also
                        // limits each task to at most one settle.
                        settled = connectTask == this && !isRunning();
                        if (settled)
                            stopTimers();
                    }
                    if (settled) {
                        // Once a settle happens, the 10-second fallback is no longer needed, so it
                        // is removed before the settle steps are posted.
                        timeoutHandler.removeCallbacks(timeoutTask);
                        // Conflicting addresses are resolved immediately. One second later the
                        // status cache is reset and status is requested again with address 0xFFFF.
                        // onDataLoaded follows after three seconds. All three are posted on
                        // mainHandler, so removeCallbacksAndMessages(null) in onError or status 4
                        // cancels any that are still pending.
                        mainHandler.post(duplicateCheckTask);
                        mainHandler.postDelayed(() -> {
                            DeviceCommands.resetStatus();
                            DeviceCommands.requestStatus(0xFFFF);
                        }, 1000);
                        mainHandler.postDelayed(() -> {
                            if (loginCallback != null) {
                                loginCallback.onDataLoaded();
                            }
                        }, 3000);
                    }
                }
            };
            // Each Timer has its own thread, so the two tasks run independently. Both first fire
            // at the 2 s mark, and their order at that moment is not fixed.
            if (flagTimer != null && connectTimer != null) {
            if(flagTask!=null&&connectTask!=null) {
            	flagTimer.schedule(flagTask, 1000, 500);
            	connectTimer.schedule(connectTask, 2000, 1000);
            }
        }
    }
    /**
     * Each field is checked for null, so the method can run when nothing is scheduled, as
     * onOffline, status 3 and status 4 rely on. It is also called from inside connectTask.
     * Timer.cancel lets a task that is already running finish its current run.
     */
    private synchronized void stopTimers() {
        if (flagTimer != null) {
            flagTimer.cancel();
            flagTimer = null;
        }
        if (flagTask != null) {
            flagTask.cancel();
            flagTask = null;
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
    }
    public void setMacMapCallback(MacMapCallback macMapCallback) {
        this.macMapCallback = macMapCallback;
    }
    /**
     * Gets a candidate from com.telink.b.b_2.b. Unless it is -1, the candidate is added to exist,
     * so later calls with the same list see it. When exist is null, the address goes into a new
     * local list that the caller never sees. The candidate is returned in every case, -1 included.
     */
    public int allocateMeshAddress(List<Integer> exist) {
        int optAddr = com.telink.b.b_2.b(exist);
        if (optAddr != -1) {
            if (exist == null)
                exist = new ArrayList<>();
            if (!exist.contains(optAddr))
                exist.add(optAddr);
        }
        return optAddr;
    }
    /**
     * Starts a session, and does nothing without a ComLightService instance. Unless getMode()
     * returns 8, a mesh is required: with none, the method returns before auto connect. With one,
     * its name and password go into a fresh login config that is passed to ComLightService.login.
     * Auto connect starts in both modes.
     */
    public void login() {
        if (ComLightService.getInstance() != null) {
            if (ComLightService.getInstance().getMode() != 8) {
                if (app.getMesh() == null)
                    return;
                Mesh mesh = app.getMesh();
                String pwd = mesh.password;
                String ln = mesh.name;
                // Meshes named AURORA_NAME or LAMPTITUDE_NAME are scanned for and logged into
                // under RADIANT_NAME. Only the local ln changes; the Mesh object keeps its name.
                if (ln.equals(Mesh.AURORA_NAME) || ln.equals(Mesh.LAMPTITUDE_NAME)) {
                    ln = Mesh.RADIANT_NAME;
                }
                // The scanner receives the same substituted name that goes into the login config.
                com.telink.scan.LeScanner.getInstance().setDeviceName(ln);
                com.telink.bluetooth.light.h.a_2 loginConfig = com.telink.bluetooth.light.h.f.a();
                loginConfig.f(ln);
                loginConfig.g(pwd);
                loginConfig.a(15);
                loginConfig.b(18);
                loginConfig.a(true);
                ComLightService.getInstance().login(loginConfig);
                System.out.println(TAG + " LoginListener\u00a0==: " + "getmode === " + ComLightService.getInstance().getMode());
            }
            // Auto connect is configured and started on every call with a service, including when
            // getMode() is 8 and no login config was sent.
            com.telink.bluetooth.light.h.c_2 scnConfig = com.telink.bluetooth.light.h.f.b();
            scnConfig.b(0);
            scnConfig.a(2000);
            ComLightService.getInstance().autoConnect(scnConfig);
        }
    }
    @Override
    public void a(com.telink.util.event.EventTask<String> event) {
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_AUTO_LE_SCAN":
                onAutoScan((com.telink.scan.event.ScanEventFactory) event);
                break;
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
            case "com.telink.bluetooth.light.EVENT_CURRENT_CONNECT_CHANGED":
                onStatusChanged((com.telink.scan.event.DeviceEventFactory) event);
                break;
            case "com.telink.bluetooth.light.EVENT_OFFLINE":
                onOffline((com.telink.scan.event.StatusEventFactory) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ERROR":
                onError((com.telink.scan.event.StatusEventFactory) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
            case "com.telink.bluetooth.light.EVENT_GET_EB":
                onNotifyReceived((com.telink.scan.event.CommandFactory) event);
                break;
            default:
                break;
        }
    }
    /**
     * Records scanned devices for the duplicate-address check that runs at the next settle.
     */
    private void onAutoScan(com.telink.scan.event.ScanEventFactory lightScanEvent) {
        DeviceInfo info = lightScanEvent.c();
        switch (lightScanEvent.b()) {
            case "com.telink.bluetooth.light.EVENT_AUTO_LE_SCAN":
                // MACs are upper-cased so that containsMac, which compares case-sensitively,
                // treats both cases as one device.
                String mac = info.macAddress.toUpperCase();
                int meshAddr = info.meshAddress;
                com.telink.util.Logger.log("d", TAG, "扫描到广播设备 -> mac " + mac + " meshAddress " + meshAddr);
                // The first sighting wins. A later advertisement from the same MAC with a
                // different mesh address does not update the stored pair.
                if (containsMac(scannedDevices, mac)) {
                    return;
                }
                scannedDevices.add(new MeshPair(meshAddr, mac));
                break;
        }
    }
    /**
     * Linear scan with String.equals on label, so matching is exact and case-sensitive. Callers
     * pass upper-case MACs so that stored and searched forms agree.
     */
    public boolean containsMac(List<MeshPair> pairs, String mac) {
        for (int i = 0; i < pairs.size(); i++) {
            if (pairs.get(i).label.equals(mac)) {
                return true;
            }
        }
        return false;
    }
    private void onError(com.telink.scan.event.StatusEventFactory event) {
        // Without this, the 10-second fallback would still report onDataLoaded after the error.
        timeoutHandler.removeCallbacks(timeoutTask);
        // Every post on mainHandler is dropped, including the pending status request and
        // onDataLoaded of a settle already in progress. The settle timers themselves keep running.
        mainHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Unlike status 4, this leaves the caches in this listener and any pending mainHandler posts
     * as they are. It stops the timers and the fallback before AppManager.clearData, so no settle
     * can act on cleared data.
     */
    private void onOffline(com.telink.scan.event.StatusEventFactory event) {
        stopTimers();
        timeoutHandler.removeCallbacks(timeoutTask);
        AppManager.clearData();
        ComLightService.getInstance().setConnectable(false);
        if (loginCallback != null) {
            loginCallback.onMeshOffline();
        }
    }
    private void onStatusChanged(com.telink.scan.event.DeviceEventFactory event) {
        // For EVENT_CURRENT_CONNECT_CHANGED the info carried by the event is not used; the current
        // device is read from TelinkApplication instead.
        DeviceInfo deviceInfo = event.c();
        String type = event.b();
        switch (type) {
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                // connection state codes reported by the mesh adapter
                switch (deviceInfo.status) {
                    // Each status code drives one callback. Codes other than 0 to 4 are ignored.
                    case 2:
                        if (loginCallback != null) {
                            loginCallback.onLoggingIn();
                        }
                        break;
                    case 0:
                        if (loginCallback != null) {
                            loginCallback.onConnecting();
                        }
                        break;
                    case 3:
                        // Removing before posting keeps at most one fallback pending when status 3
                        // arrives again, and the fallback then fires 10 s after the latest one.
                        timeoutHandler.removeCallbacks(timeoutTask);
                        timeoutHandler.postDelayed(timeoutTask, 10000);
                        if (loginCallback != null) {
                            loginCallback.onLoginSucceeded();
                        }
                        // stopTimers comes first because startTimers only builds objects for null
                        // fields. Together they restart the settle window for each successful
                        // login.
                        stopTimers();
                        startTimers();
                        break;
                    case 4:
                        // Clears everything a session left, namely caches, all mainHandler posts,
                        // the fallback and the timers, before choosing between retry and giving
                        // up.
                        clearCaches();
                        mainHandler.removeCallbacksAndMessages(null);
                        timeoutHandler.removeCallbacks(timeoutTask);
                        stopTimers();
                        // Once TelinkApplication.errorCount reaches 2, it is reset to 0, the service
                        // is made non-connectable and onErrorLimit is reported. Below 2, app data is
                        // cleared and onRetry is reported.
                        if (TelinkApplication.errorCount >= 2) {
                            com.telink.util.Logger.log("e", TAG, "TelinkApplication.errorCount >= 2");
                            if (loginCallback != null) {
                                loginCallback.onErrorLimit();
                            }
                            // The count is reset only here, so the next run of failures starts
                            // counting from zero once the limit has been reported.
                            TelinkApplication.errorCount = 0;
                            ComLightService.getInstance().setConnectable(false);
                        } else {
                            AppManager.clearData();
                            if (loginCallback != null) {
                                loginCallback.onRetry();
                            }
                        }
                        break;
                    case 1:
                        if (loginCallback != null) {
                            loginCallback.onConnected();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "com.telink.bluetooth.light.EVENT_CURRENT_CONNECT_CHANGED":
                // The address is taken only when a current device exists; otherwise
                // localMeshAddress keeps its previous value.
                DeviceInfo currentDevice = TelinkApplication.getInstance().getCurrentDevice();
                if (currentDevice != null) {
                    localMeshAddress = currentDevice.meshAddress;
                }
                break;
        }
    }
    private void onNotifyReceived(com.telink.scan.event.CommandFactory notificationEvent) {
        String eType = notificationEvent.b();
        switch (eType) {
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                // The cast assumes the event carries OnlineStatusParser.a_2 entries. A null or
                // empty list skips the loop, but running is still set to true below.
                List<com.telink.bluetooth.light.parser.OnlineStatusParser.a_2> notificationInfoList = (List<com.telink.bluetooth.light.parser.OnlineStatusParser.a_2>) notificationEvent.d();
                if (notificationInfoList != null && notificationInfoList.size() > 0) {
                    for (int i = 0; i < notificationInfoList.size(); i++) {
                        int devicemeshadr, status, brightness, xNo, mode;
                        boolean needRefresh = false;
                        com.telink.bluetooth.light.parser.OnlineStatusParser.a_2 lightnotify = notificationInfoList.get(i);
                        devicemeshadr = lightnotify.a;
                        status = lightnotify.b;
                        brightness = lightnotify.c;
                        // xNo is masked to 0–255 so that the byte combinations below work on
                        // unsigned values. The raw d is still used for the relay comparison.
                        xNo = lightnotify.d&0xff;
                        mode = lightnotify.e;

                        // Every entry records its address, whatever its mode, so the address
                        // counts as taken when the duplicate checker allocates new ones.
                        if (!onlineMeshAddresses.contains(devicemeshadr)) {
                            onlineMeshAddresses.add(devicemeshadr);
                        }

                        // modes outside this list are sensors, switches and other accessories
                        if (mode != 31 && mode != 32 && mode != 33 && mode != 34 && mode != 35 && mode != 36 && mode != 37 && mode != 38
                                && mode != 39 && mode != 40 && mode != 41 && mode != 49 && mode != 42 && mode != 43 && mode != 44
                                && mode != 45 && mode != 47 && mode != 53 && mode != 56 && mode != 58 && mode != 62) {
                            // light modes
                            if (mode >= 1 && mode <= 24 || mode == 48 || mode >= 65 && mode <= 80 || mode == 81 || mode == 83
                                    || mode >= 84 && mode <= 85 || mode == 86 || mode == 87 || mode >= 97 && mode <= 108) {
                                // Reached only for modes 1–24, 48, 65–81, 83–87 and 97–108. A mode
                                // in neither list, such as 25 or 82, gets its address recorded
                                // above and nothing else, and no callback fires for it.
                                System.out.println(TAG + " light sensor notify === : ");
                                System.out.println(TAG + " devicemeshadr = : " + devicemeshadr);
                                System.out.println(TAG + " status = : " + status);
                                System.out.println(TAG + " brightness = : " + brightness);
                                System.out.println(TAG + " xNo = : " + xNo);
                                System.out.println(TAG + " mode = : " + mode);
                                // On a first sighting a Light is built from the entry, added to
                                // Lights, and the list from get() is sorted by mode and then
                                // meshAddress, both ascending. needRefresh is forced so the new
                                // light is reported.
                                Light device = Lights.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null) {
                                    device = new Light();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    device.brightness = brightness;
                                    // upperlux, uppertemp, lowerlux and lowertemp copy the
                                    // address, status, brightness and xNo locals unchanged. They
                                    // are written again below for every entry.
                                    device.upperlux = devicemeshadr;
                                    device.uppertemp = status;
                                    device.lowerlux = brightness;
                                    device.lowertemp = xNo;
                                    device.curtainconer = xNo;
                                    // enable is 10 when xNo is 0 and 11 for any other value.
                                    if (xNo==0)
                                        device.enable = 10;
                                    else {
                                        device.enable = 11;
                                    }

                                    Lights.getInstance().add(device);
                                    List<Light> list = Lights.getInstance().get();
                                    String[] sortFields = {"mode","meshAddress"};
                                    boolean[] ascs = {true,true};
                                    FieldSorter.sortByFields(list,sortFields,ascs);
                                    needRefresh = true;
                                }
                                device.meshAddress = devicemeshadr;
                                // Names are looked up per account, using the name stored under
                                // mesh_data/LoginName. This query runs for every light entry in
                                // every notification.
                                String LoginName = PreferenceUtils.getString("mesh_data","LoginName");
                                List<LightData> Datalist = findLightData(LoginName,device.meshAddress);
                                // With no stored record, a default name is saved and used: C plus
                                // the address for mode 48, otherwise K when isSmartGroupLight() is
                                // true and L when it is not. Address 12 thus becomes C12, K12 or
                                // L12. A stored record's name always wins, and only the first
                                // matching row is read.
                                if(Datalist==null||Datalist.size()==0){
                                     LightData data = new LightData();
                                     data.setMeshAddress(device.meshAddress);
                                     data.setAccountName(LoginName);
                                     if (mode == 48) {
                                        data.setName("C"+devicemeshadr);
                                        data.save();
                                        device.name = "C"+devicemeshadr;
                                    }else {
                                        data.setName( device.isSmartGroupLight() ? "K" + devicemeshadr : "L" + devicemeshadr);
                                        data.save();
                                        device.name = device.isSmartGroupLight() ? "K" + devicemeshadr : "L" + devicemeshadr;
                                    }
                                }else {
                                    device.name = Datalist.get(0).getName();
                                }

                                // A new device already took its status from this entry, so this
                                // check only adds a refresh for a known device whose status
                                // changed. A brightness change alone never triggers
                                // onLightsUpdated.
                                if (device.status != lightnotify.f) {
                                    device.status = lightnotify.f;
                                    needRefresh = true;
                                }
                                device.brightness = brightness;
                                // device.mode is set only on creation, so this test uses the mode
                                // first seen for the address. The unmasked d is compared with the
                                // current relayMode before relayMode is updated. xNo 1 selects
                                // Relay, 2 selects Light, and any other value leaves relayMode
                                // unchanged.
                                if (device.mode==83) {
                                    if (device.relayMode.getHex()!=lightnotify.d){
                                        needRefresh = true;
                                    }
                                    if (xNo==1)device.relayMode = Light.RelayMode.Relay;
                                    else if (xNo==2)device.relayMode = Light.RelayMode.Light;
                                }
                                // Written on every notification. curtainconer gets brightness
                                // here, which replaces the xNo it was given on creation.
                                device.upperlux = devicemeshadr;
                                device.uppertemp = status;
                                device.lowerlux = brightness;
                                device.lowertemp = xNo;
                                device.curtainconer = brightness;
                                // Same rule as on creation: enable is 10 for xNo 0 and 11
                                // otherwise.
                                if (xNo==0)
                                    device.enable = 10;
                                else {
                                    device.enable = 11;

                                }
                                System.out.println(TAG + "lightnotify.upperlux === " + device.upperlux);
                                System.out.println(TAG + "lightnotify.uppertemp === " + device.uppertemp);
                                System.out.println(TAG + "lightnotify.lowerlux === " + device.lowerlux);
                                System.out.println(TAG + "lightnotify.lowertemp === " + device.lowertemp);
                                // Runs after all fields are set, so the icon reflects this entry's
                                // values.
                                device.updateIcon();
                                // Group members are separate Light objects matched by mesh
                                // address. Name, brightness, mode and status are copied to each
                                // match, holding Groups and then each light list as monitors while
                                // indexing. Each element is cast to Light.
                                synchronized (Groups.getInstance()) {
                                    int size = Groups.getInstance().size();
                                    for (int w = 0; w < size; w++){
                                        Group bean = Groups.getInstance().get(w);
                                        synchronized (bean.getLightList()) {
                                            int size1 = bean.getLightList().size();
                                            for (int e = 0; e < size1; e++) {
                                                Light light = (Light) bean.getLightList().get(e);
                                                if (device.meshAddress == light.meshAddress) {
                                                    light.name = device.name;
                                                    light.brightness = device.brightness;
                                                    light.mode = device.mode;
                                                    light.status = device.status;
                                                    light.updateIcon();
                                                }
                                            }
                                        }
                                    }
                                }
                                // The callback is posted to the main looper and can be dropped by
                                // mainHandler.removeCallbacksAndMessages(null) before it runs.
                                if (needRefresh) {
                                    mainHandler.post(() -> {
                                        if (loginCallback != null) {
                                            loginCallback.onLightsUpdated();
                                        }
                                    });
                                }
                            }
                        } else {
                            // Every accessory mode follows one pattern: find or create the object
                            // in its registry, sorting by meshAddress ascending after an add. Then
                            // a SensorData record is looked up by account, address and the
                            // device's stored mode, a default name is saved if none exists, and
                            // status and icon are refreshed. Mode 31 uses the prefix S.
                            if (mode == 31) {
                                Switch device;
                                device = Switchs.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null) {
                                    device = new Switch();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    Switchs.getInstance().add(device);
                                    List<Switch> list = Switchs.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data","LoginName");
                                // mode is part of the lookup key, so one address seen under two
                                // modes gets two records and two default names.
                                List<SensorData> Datalist = findSensorData(LoginName,device.meshAddress,device.mode);
                                if(Datalist==null||Datalist.size()==0){
                                    com.telink.util.Logger.log("d","LoginListener","数据库处理 -> Switch数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("S"+devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "S"+devicemeshadr;
                                }else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.updateIcon();
                            }else if (mode==62){
                                System.out.println(" Longinlistener mc run === ");
                                // For mode 62, enable takes brightness both on creation and on
                                // every update, and the default name prefix is AD.
                                AudioAdapter device;
                                device = AudioAdapters.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null) {
                                    device = new AudioAdapter();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.enable = lightnotify.c;
                                    device.mode = mode;
                                    System.out.println(" LOGINLISTENER === MODE == : " +mode );
                                    AudioAdapters.getInstance().add(device);
                                    List<AudioAdapter> list = AudioAdapters.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data","LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName,device.meshAddress,device.mode);
                                if(Datalist==null||Datalist.size()==0){
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("AD"+devicemeshadr);
                                    data.setMode(mode);
                                    System.out.println(" LOGINLISTENER === MODE2 == : " +mode );
                                    data.save();
                                    device.name = "AD"+devicemeshadr;
                                }else {
                                    System.out.println(" Longinlistener mc run  else === ");
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.enable = lightnotify.c;
                                System.out.println(" loginlistener enble == : " +lightnotify.c );

                                device.updateIcon();
                            }
                            else if (mode == 33) {
                                // Mode 33 uses the same S prefix as mode 31, but its objects live
                                // in ComboSwitchs and its records carry mode 33.
                                ComboSwitch device;
                                device = ComboSwitchs.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new ComboSwitch();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    ComboSwitchs.getInstance().add(device);
                                    List<ComboSwitch> list = ComboSwitchs.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener", "数据库处理 -> SwitchCombine 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("S" + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "S" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.updateIcon();
                            }else if(mode == 34){
                                // Mode 34 also defaults to the S prefix and keeps its own
                                // SceneSwitchs registry.
                                SceneSwitch device;
                                device = SceneSwitchs.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new SceneSwitch();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    SceneSwitchs.getInstance().add(device);
                                    List<SceneSwitch> list = SceneSwitchs.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener", "数据库处理 -> SceneSwitch 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("S" + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "S" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.updateIcon();
                            }
                            else if(mode == 35||mode == 43) {
                                // Modes 35 and 43 share the Hcl registry. The default prefix is H
                                // for 35 and HN for 43, chosen from device.mode, which keeps the
                                // mode seen at creation. enable takes brightness on every update.
                                Hcl device;
                                device = Hcls.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new Hcl();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    Hcls.getInstance().add(device);
                                    List<Hcl> list = Hcls.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener",  "数据库处理 -> HCL 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName((device.mode == 35 ? "H" : "HN") +devicemeshadr+"");
                                    data.setMode(mode);
                                    data.save();
                                    device.name = (device.mode == 35 ? "H" : "HN") +devicemeshadr+"";
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.enable = lightnotify.c;
                                device.updateIcon();
                            }
                            else if(mode == 36) {
                                // brightness is the high byte and xNo the low byte of one 16-bit
                                // reading. Example: brightness 1 and xNo 44 give 300, which is
                                // stored as lux. The values 0xFFFF and 0 go to enable instead and
                                // leave lux unchanged.
                                LightSensor device;
                                device = LightSensors.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new LightSensor();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    int LUXTMP = brightness<<8|xNo;
                                    if (LUXTMP==0xFFFF||LUXTMP==0x00){
                                        device.enable = LUXTMP;
                                    }else {
                                        device.lux = LUXTMP;
                                    }
                                    LightSensors.getInstance().add(device);
                                    List<LightSensor> list = LightSensors.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener", "数据库处理 -> LightSensor 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("Lux" + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "Lux" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                // The same split as on creation, applied to every entry for a
                                // known sensor.
                                int LUXTMP1 = brightness<<8|xNo;
                                if (LUXTMP1==0xFFFF||LUXTMP1==0x00){
                                    device.enable = LUXTMP1;
                                }else {
                                    device.lux = LUXTMP1;
                                }
                                device.updateIcon();
                            }else if (mode == 32 || mode == 58) {
                                // Modes 32 and 58 share the Pir registry, with default prefix P.
                                // On creation enable takes brightness.
                                Pir device;
                                device = Pirs.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new Pir();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.enable = lightnotify.c;
                                    device.mode = mode;
                                    Pirs.getInstance().add(device);
                                    List<Pir> list = Pirs.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("P" + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "P" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                // Only the combined values 0xA00 and 0xB00, which means brightness
                                // 10 or 11 with xNo 0, update enable, which then takes brightness.
                                // Any other reading leaves enable as it was.
                                int LUXTMP1 = brightness<<8|xNo;
                                if (LUXTMP1==0xA00||LUXTMP1==0xB00){
                                    device.enable = brightness;
                                }
                                device.updateIcon();
                            } else if (mode == 37 || mode == 39) {
                                // Modes 37 and 39 share the DynamicScene registry, with default
                                // prefix D. enable takes brightness on creation and on every
                                // update.
                                DynamicScene device;
                                device = DynamicScenes.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new DynamicScene();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    device.enable = lightnotify.c;
                                    DynamicScenes.getInstance().add(device);
                                    List<DynamicScene> list = DynamicScenes.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener", "数据库处理 -> DynamicScene 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("D" + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "D" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.enable = lightnotify.c;

                                device.updateIcon();
                            } else if (mode == 38) {
                                // Mode 38 uses the Repeater registry and prefix R. enable takes
                                // brightness on every update.
                                Repeater device;
                                device = Repeaters.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new Repeater();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.enable = lightnotify.c;
                                    device.mode = mode;
                                    Repeaters.getInstance().add(device);
                                    List<Repeater> list = Repeaters.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("R" + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "R" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.enable = lightnotify.c;
                                device.status = lightnotify.f;
                                device.updateIcon();
                            } else if (mode == 40) {
                                // Mode 40 defaults to Detector plus the address and updates only
                                // status and icon.
                                Detector device;
                                device = Detectors.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new Detector();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    Detectors.getInstance().add(device);
                                    List<Detector> list = Detectors.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener", "数据库处理 -> Detector 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("Detector" + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "Detector" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.updateIcon();
                            } else if (mode == 41) {
                                // Mode 41 defaults to Socket plus the address and updates only
                                // status and icon.
                                Socket device;
                                device = Sockets.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new Socket();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    Sockets.getInstance().add(device);
                                    List<Socket> list = Sockets.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener",  "数据库处理 -> Socket 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("Socket"+devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "Socket"+devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.updateIcon();
                            } else if (mode == 49) {
                                // Mode 49 defaults to V plus the address and updates only status
                                // and icon.
                                Voice device;
                                device = Voices.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new Voice();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    Voices.getInstance().add(device);
                                    List<Voice> list = Voices.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener",  "数据库处理 -> Voice 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("V"+devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "V"+devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.updateIcon();
                            } else if (mode == 42) {
                                // Mode 42 defaults to Remote plus the address, and its speed and
                                // level fields are unpacked from brightness and xNo below.
                                FanControl device;
                                device = FanControls.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new FanControl();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    FanControls.getInstance().add(device);
                                    List<FanControl> list = FanControls.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener",  "数据库处理 -> Remote 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("Remote"+devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "Remote"+devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                // fanSpeed is the low 6 bits of brightness, downSpeed is bits 4–5
                                // of xNo, and downLum is its low 4 bits. Example: brightness 0x45
                                // gives fanSpeed 5. xNo 0x2A gives downSpeed (0x2A >> 4) & 3 = 2
                                // and downLum 0xA = 10.
                                device.fanSpeed = brightness&0x3F;
                                device.downSpeed = xNo >> 4 & 3;
                                device.downLum = xNo&0xF;
                                device.status = lightnotify.f;
                                device.updateIcon();
                            } else if (mode == 44) {
                                // Mode 44 uses the PhotoCellPir registry and prefix PP. On
                                // creation enable takes brightness.
                                PhotoCellPir device;
                                device = PhotoCellPirs.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new PhotoCellPir();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.enable = lightnotify.c;
                                    device.mode = mode;
                                    PhotoCellPirs.getInstance().add(device);
                                    List<PhotoCellPir> list = PhotoCellPirs.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener",  "数据库处理 -> Pir 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName("PP" + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    device.name = "PP" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                // Uses the same 0xA00/0xB00 test as Pir, but any other combined
                                // value, including 0, is stored as lux.
                                int LUXTMP1 = brightness<<8|xNo;
                                if (LUXTMP1==0xA00 || LUXTMP1==0xB00){
                                    device.enable = brightness;
                                }else{
                                    device.lux = LUXTMP1;
                                }
                                device.updateIcon();
                            } else if (mode == 45||mode == 53||mode == 56||mode == 47) {
                                // Modes 45, 47, 53 and 56 share the SwitchDirect registry. Mode 47
                                // defaults to PD and the others to SD.
                                SwitchDirect device;
                                device = SwitchDirects.getInstance().getByMeshAddress(devicemeshadr);
                                if (device==null){
                                    device = new SwitchDirect();
                                    device.meshAddress = devicemeshadr;
                                    device.status = lightnotify.f;
                                    device.mode = mode;
                                    SwitchDirects.getInstance().add(device);
                                    List<SwitchDirect> list = SwitchDirects.getInstance().get();
                                    String[] sortFields = {"meshAddress"};
                                    boolean[] ascs = {true};
                                    FieldSorter.sortByFields(list, sortFields, ascs);
                                }
                                String LoginName = PreferenceUtils.getString("mesh_data", "LoginName");
                                List<SensorData> Datalist = findSensorData(LoginName, device.meshAddress, device.mode);
                                if (Datalist == null || Datalist.size() == 0) {
                                    com.telink.util.Logger.log("d", "LoginListener",  "数据库处理 -> SwitchDirect 数据不存在");
                                    SensorData data = new SensorData();
                                    data.setMeshAddress(device.meshAddress);
                                    data.setAccountName(LoginName);
                                    data.setName((mode == 47 ? "PD" : "SD") + devicemeshadr);
                                    data.setMode(mode);
                                    data.save();
                                    if (mode==47) device.name = "PD" + devicemeshadr;
                                    else device.name = "SD" + devicemeshadr;
                                } else {
                                    device.name = Datalist.get(0).getName();
                                }
                                device.status = lightnotify.f;
                                device.updateIcon();
                            }
                            // Fires after every accessory entry, changed or not, and is called
                            // directly on the current thread rather than posted through
                            // mainHandler.
                            if (loginCallback != null) {
                                loginCallback.onDeviceNotified();
                            }
                        }
                    }
                }
                // Set after every ONLINE_STATUS event, including an empty one, so any such event
                // keeps connectTask from settling until flagTask clears the flag again.
                setRunning(true);
                break;
            case "com.telink.bluetooth.light.EVENT_GET_EB":

                NotificationInfo info = notificationEvent.c();
                // Address of the replying node, used as the key for the MAC taken from a B7 reply.
                int srcAdr = info.address;
                // The first byte of info.params is read unsigned to pick the reply type. The 0xAA reply
                // needs at least five bytes, and the B7 reply at least eight.
                int op = info.params[0]&0xFF;
                // Op values other than 0xAA and 0xB7 are ignored.
                if (op==0xAA){
                    System.out.println(TAG+" 0xAA === : "+ "");
                    System.out.println(TAG+" 0xAA LUX == : "+ (info.params[1]&0xFF));
                    System.out.println(TAG+" 0xAA temp == : "+ (info.params[2]&0xFF));
                    System.out.println(TAG+" 0xAA lowlux == : "+ (info.params[3]&0xFF));
                    System.out.println(TAG+" 0xAA lowtemp == : "+ (info.params[4]&0xFF));
                    // All four values are unsigned bytes in 0–255, passed in the order they appear
                    // in params.
                    if (sensorCallback != null) {
                        sensorCallback.onSensorData(
                            info.params[1]&0xFF,
                            info.params[2]&0xFF,
                            info.params[3]&0xFF,
                            info.params[4]&0xFF
                        );
                    }
                } else if (op==0xB7) {
                    // info.params holds signed bytes, so -86 is the value 0xAA as stored in a Java
                    // byte.
                    if (info.params[1]==-86) {
                        // A B7 reply also marks its sender as online, like an online-status entry
                        // does.
                        if (!onlineMeshAddresses.contains(srcAdr)) {
                            onlineMeshAddresses.add(srcAdr);
                        }
                        // Bytes 2 to 7 form the MAC in order. It is upper-cased to match the form
                        // stored from scans.
                        String mac = MacAddressUtils.formatMac(new byte[]{info.params[2],info.params[3],info.params[4],info.params[5],info.params[6],info.params[7]}).toUpperCase();
                        // Replaces any earlier MAC stored for this address.
                        macByMeshAddress.put(srcAdr, mac);
                        com.telink.util.Logger.log("d", TAG, "EB B7 指令  -> meshAddress = " + srcAdr + " macAddress : " + mac);
                        if (macMapCallback != null) {
                            // The map itself is passed, not a snapshot, so the receiver sees later
                            // changes too.
                            macMapCallback.onMacMapUpdated(macByMeshAddress);
                        }
                    }
                }
                break;
        }
    }
    /**
     * Callbacks run on whichever thread raises them. onLightsUpdated and the onDataLoaded of a
     * settle are posted to the main looper. The others run on the event or Timer thread, or in
     * onDataLoaded's case the main looper.
     */
    public interface LoginCallback {
        /**
         * Reported only from onOffline, after the timers stop, app data is cleared and the service
         * is made non-connectable.
         */
        void onMeshOffline();
        /**
         * Reported for status 0.
         */
        void onConnecting();
        /**
         * For a given status 3, at most one of the settle and the 10-second fallback reports this.
         * onError and status 4 can cancel either one before it fires.
         */
        void onDataLoaded();
        /**
         * Reported for status 2.
         */
        void onLoggingIn();
        /**
         * Reported for status 4 once errorCount has reached 2, before the count is reset and the
         * service is made non-connectable.
         */
        void onErrorLimit();
        /**
         * Reported for status 3, after the fallback is posted and before the settle timers
         * restart.
         */
        void onLoginSucceeded();
        /**
         * Fires only when a light is first seen or its status changes.
         */
        void onLightsUpdated();
        /**
         * Fires once per accessory entry in an online-status notification.
         */
        void onDeviceNotified();
        /**
         * Reported for status 1.
         */
        void onConnected();
        /**
         * Reported for status 4 while errorCount is below 2, after AppManager.clearData.
         */
        void onRetry();
    }
    /**
     * Receives the four unsigned bytes that follow a 0xAA op in an EB reply.
     */
    public interface SensorCallback {
        void onSensorData(int lux, int temp, int lowLux, int lowTemp);
    }
    /**
     * Receives the live MAC map after each B7 reply that carries -86 in params[1].
     */
    public interface MacMapCallback {
        void onMacMapUpdated(Map<Integer, String> macMap);
    }
    /**
     * LitePal query whose ? placeholders are filled in order, with the numbers passed as strings.
     * Every matching row is returned, and callers here read only the first.
     */
    public List<SensorData> findSensorData(String LoginName,int meshaddress,int mode){
        return DataSupport.where("AccountName = ? and meshAddress = ? and mode = ?",LoginName,String.valueOf(meshaddress),String.valueOf(mode)).find(SensorData.class);
    }
    /**
     * Same query without the mode column, so the light name is shared by all modes seen at an
     * address under one account.
     */
    public List<LightData> findLightData(String LoginName,int meshaddress){
        return DataSupport.where("AccountName = ? and meshAddress = ?",LoginName,String.valueOf(meshaddress)).find(LightData.class);
    }
}
