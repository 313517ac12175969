/*
 * Application base class that turns local broadcasts from a light service into events for in-app
 * listeners. A single lazily built BroadcastReceiver routes each action to a handler. Each handler
 * builds an EventTask through the factory classes and queues it with addCallback on the shared
 * ListenerRegistry. initWithService registers the receiver, optionally binds a LightService, and
 * registers the notification parsers. release undoes the receiver, binding, listeners and cached
 * device. bindRequested and serviceConnected together stop a second bind, and currentDevice holds
 * the last device reported with status 3.
 */
package com.telink;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telink.bluetooth.light.LightService;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.parser.DeviceStatusParser;
import com.telink.bluetooth.light.parser.GroupParser;
import com.telink.bluetooth.light.parser.MeshAddressParser;
import com.telink.bluetooth.light.parser.NotificationParser;
import com.telink.bluetooth.light.parser.OnlineStatusParser;
import com.telink.bluetooth.light.parser.SceneParser;
import com.telink.scan.event.CommandFactory;
import com.telink.scan.event.DeviceEventFactory;
import com.telink.scan.event.ScanEventFactory;
import com.telink.scan.event.ServiceEventFactory;
import com.telink.scan.event.StatusEventFactory;
import com.telink.util.BytesFormatter;
import com.telink.util.Logger;
import com.telink.util.StringUtils;
import com.telink.util.event.EventListener;
import com.telink.util.event.EventTask;
import com.telink.util.event.ListenerRegistry;

import org.litepal.LitePalApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TelinkApplication extends LitePalApplication {


    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static TelinkApplication instance;
    public static int errorCount;
    public    static TelinkApplication getInstance() {  return instance;   }
    /**
     * Set to this in onCreate and replaced by the context given to initWithService; used for
     * LocalBroadcastManager and the service intent.
     */
    protected Context     appContext;
    /**
     * True from the bindService call until unbindLightService or release, so bindLightService does
     * not bind twice.
     */
    protected boolean     bindRequested;
    protected DeviceInfo                     currentDevice;
    /**
     * Built lazily by getEventReceiver; initWithService uses its null state to decide whether to
     * register, and release nulls it so a later init registers again.
     */
    private   BroadcastReceiver   eventReceiver;
    /**
     * Updated by the connection callbacks; a connected service also blocks bindLightService.
     */
    protected boolean     serviceConnected;
    /**
     * Forwards both callbacks to overridable methods so that subclasses can react without
     * replacing the connection object.
     */
    protected final ServiceConnection     serviceConnection    = new ServiceConnection() {

                                        @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                                            TelinkApplication.this.onLightServiceConnected(componentName, iBinder);
                                        }

                                        @Override public void onServiceDisconnected(ComponentName componentName) {
                                            TelinkApplication.this.onLightServiceDisconnected(componentName);
                                        }                                                 };


    /**
     * Optional hook that receives the formatted text of each notification with a known opcode.
     */
    public  LogListener                   logListener;

    public interface LogListener { void onLog(String data); }

    /**
     * Every event built in this class is queued here, and clearListeners empties it.
     */
    protected final ListenerRegistry<String>  listeners            = new ListenerRegistry<>();


    public DeviceInfo getCurrentDevice() { return currentDevice; }

    /**
     * The nine actions here must match the cases in getEventReceiver; an action without a case
     * falls to default and is ignored.
     */
    protected IntentFilter createScanFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_SCAN_ALWAY");
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_SCAN");
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_SCAN_COMPLETED");
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_SCAN_TIMEOUT");
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_SCAN_ERROR");
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_MESH_OFFLINE");
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_STATUS_CHANGED");
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_UPDATE_MESH_COMPLETED");
        intentFilter.addAction("com.telink.bluetooth.light.ACTION_BLE_NOTIFICATION");
        return intentFilter;
    }
    /**
     * The receiver is created once, and later calls return the same instance, so register and
     * unregister act on one object.
     */
    protected BroadcastReceiver getEventReceiver() {
        if  (eventReceiver == null) {
            eventReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    switch (intent.getAction()) {
                        // Both scan actions go to onScanIntent, which tells them apart again by
                        // action string.
                        case "com.telink.bluetooth.light.ACTION_SCAN_ALWAY":  TelinkApplication.this.onScanIntent(intent); return;
                        case "com.telink.bluetooth.light.ACTION_SCAN":        TelinkApplication.this.onScanIntent(intent); return;

                        case "com.telink.bluetooth.light.ACTION_SCAN_TIMEOUT":    TelinkApplication.this.onScanTimeout(intent);      return;
                        case "com.telink.bluetooth.light.ACTION_SCAN_COMPLETED":  TelinkApplication.this.onScanCompleted(intent);    return;
                        case "com.telink.bluetooth.light.ACTION_SCAN_ERROR":      TelinkApplication.this.onScanError(intent);        return;
                        case "com.telink.bluetooth.light.ACTION_MESH_OFFLINE":  TelinkApplication.this.onMeshOffline(intent);        return;
                        case "com.telink.bluetooth.light.ACTION_UPDATE_MESH_COMPLETED": TelinkApplication.this.onUpdateCompleted(intent);  return;
                        case "com.telink.bluetooth.light.ACTION_STATUS_CHANGED": TelinkApplication.this.onStatusChanged(intent);      return;
                        case "com.telink.bluetooth.light.ACTION_BLE_NOTIFICATION": TelinkApplication.this.onBleNotification(intent);  return;
                        default:  break;
                    }  }        };     }        return eventReceiver;   }

    public  void clearListeners() {  listeners.clear();  }
    /**
     * Does nothing unless a bind was requested. unbindService is called whether or not the
     * connection has been reported yet.
     */
    public void unbindLightService() {
        if (!bindRequested)  return;
        bindRequested = false;
        unbindService(serviceConnection); }


    /**
     * Uses the application itself as context and binds no service.
     */
    public void initDefault() { init(this); }
    public void init(Context applicationContext) { initWithService(applicationContext,null); }

    @Override public void onCreate() {
        // instance and appContext are set before LitePalApplication's onCreate runs.
        instance = this;
        appContext = this;
        super.onCreate();
    }

    public void initWithService(Context context, Class<? extends LightService> serviceC) {
        appContext = context;
        // Registration happens only while no receiver exists. A second initWithService call skips
        // it but still binds and registers the parsers again.
        if (eventReceiver == null)  LocalBroadcastManager.getInstance(appContext).registerReceiver(getEventReceiver(), createScanFilter());
        if (serviceC != null) bindLightService(serviceC);
        // Registers five parsers in NotificationParser's static registry.
        dispatchEvent(OnlineStatusParser.create());
        dispatchEvent(DeviceStatusParser.create());
        dispatchEvent(GroupParser.create());
        dispatchEvent(MeshAddressParser.create());
        dispatchEvent(SceneParser.create()); }

    /**
     * Scan completion and timeout carry no payload, so the event data is null.
     */
    protected void onScanCompleted(Intent intent) {  addCallback(ScanEventFactory.create(this, "com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED", null)); }

    protected void onScanTimeout(Intent intent) {  addCallback(ScanEventFactory.create(this, "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", null)); }

    protected void onScanError(Intent intent) {
        // A broadcast without the error extra reports -1.
        int errCode = intent.getIntExtra("com.telink.bluetooth.light.EXTRA_ERROR_CODE", -1);
        addCallback(StatusEventFactory.create(this, "com.telink.bluetooth.light.EVENT_ERROR", errCode));
    }
    protected void onUpdateCompleted(Intent intent) {addCallback(StatusEventFactory.create(this, "com.telink.bluetooth.light.EVENT_UPDATE_COMPLETED", -1));}

    protected void onBleNotification(Intent intent) {
        // The extracted info goes straight to onNotification, which reads its opcode without a
        // null check.
        NotificationInfo notificationInfo = intent.getParcelableExtra("com.telink.bluetooth.light.EXTRA_NOTIFY");
        onNotification(notificationInfo);
    }
    protected void onStatusChanged(Intent intent) {
        DeviceInfo deviceInfo = intent.getParcelableExtra("com.telink.bluetooth.light.EXTRA_DEVICE");
        // Only a device with status 3 replaces currentDevice and fires
        // EVENT_CURRENT_CONNECT_CHANGED. Every status change then fires EVENT_STATUS_CHANGED, so a
        // status-3 device yields both events in that order.
        if (deviceInfo.status == 3) { currentDevice = deviceInfo;   addCallback(DeviceEventFactory.create(this, "com.telink.bluetooth.light.EVENT_CURRENT_CONNECT_CHANGED", deviceInfo));  }
        addCallback(DeviceEventFactory.create(this, "com.telink.bluetooth.light.EVENT_STATUS_CHANGED", deviceInfo)); }

    /**
     * Unbinding reads bindRequested, so it must run before that flag is reset below.
     */
    public void release() {
        unbindLightService();
        // Unregisters and nulls the receiver so that a later initWithService registers it again.
        if  (eventReceiver != null)  {  LocalBroadcastManager.getInstance(appContext).unregisterReceiver(eventReceiver); eventReceiver = null;    }
        clearListeners();
        currentDevice = null;
        bindRequested = false;
        serviceConnected = false;   }
    protected void onMeshOffline(Intent intent) { addCallback(StatusEventFactory.create(this, "com.telink.bluetooth.light.EVENT_OFFLINE", -1)); }

    /**
     * Despite its name, this dispatches nothing: it only registers the parser with
     * NotificationParser.
     */
    protected void dispatchEvent(NotificationParser event) {  NotificationParser.register(event);  }

    public void addKeyedListener(String key, EventListener<String> listener) {   this.listeners.addKeyed(key, listener); }
    public void removeListener(EventListener<String> listener) {    this.listeners.remove(listener); }
    /**
     * The single entry point through which all service, scan, status and notification events reach
     * the registry.
     */
    public void addCallback(EventTask<String> callback) {  this.listeners.add(callback); }

    /**
     * Binds only when no bind is pending and no connection exists; BIND_AUTO_CREATE starts the
     * service if it is not running.
     */
    public void bindLightService( Class<? extends LightService> serviceClass)  {
        if (!bindRequested) {
            if (!serviceConnected) {
                bindRequested = true;
                Intent intent = new Intent(appContext, serviceClass);
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);        }
        }
    }

    protected void onLightServiceConnected(ComponentName componentName, IBinder iBinder)            {
        Logger.log("d", "TelinkApplication", "Light服务 连接成功 -> " + componentName.getShortClassName());
        // Marks the service as connected and passes the binder on in EVENT_SERVICE_CONNECTED.
        serviceConnected = true;
        addCallback(ServiceEventFactory.create(this, "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED", iBinder)); }

    protected void onLightServiceDisconnected(ComponentName componentName) {
        Logger.log("d", "TelinkApplication", "Light服务 连接异常 -> " + componentName.getShortClassName());
        // Clearing serviceConnected allows a later bindLightService call, but only once
        // bindRequested has also been reset.
        serviceConnected = false;
        addCallback(ServiceEventFactory.create(this, "com.telink.bluetooth.light.EVENT_SERVICE_DISCONNECTED", null));     }

    protected void onNotification(NotificationInfo notificationInfo) {
        // The opcode is narrowed to a byte for the name lookup; when the name is empty, nothing is
        // logged or queued.
        String opcodeName = CommandFactory.getOpcodeName((byte) notificationInfo.opcode);
        if (!StringUtils.isEmpty(opcodeName)) {
            StringBuffer sb = new StringBuffer();
            sb.append(" data【");
            String str = " opcode : ";
            // Masking with 255 prints the low byte as unsigned hex, for example opcode -36 gives
            // 220, shown as "DC".
            sb.append(str + Integer.toHexString(notificationInfo.opcode & 255).toUpperCase());
            sb.append(" address : " + notificationInfo.address);
            sb.append(" params " + BytesFormatter.format(notificationInfo.params, ","));
            sb.append("】");
            // The listener is read into a local once, so the null check and the call see the same
            // object.
            LogListener logListener2 = this.logListener;
            if (logListener2 != null) {
                logListener2.onLog(sb.toString());
            }
            Logger.log("d", "TelinkApplication", "手机发送与接收 收 ->  data【" + (str + Integer.toHexString(notificationInfo.opcode & 255).toUpperCase()) + " address : " + notificationInfo.address + " params " + BytesFormatter.format(notificationInfo.params, ",") + "】");
            EventTask<String> callback = CommandFactory.create(this, opcodeName, notificationInfo);
            // Notification events run in background thread mode, unlike the other events this
            // class queues.
            callback.setThreadMode(EventTask.ThreadMode.Background);
            addCallback(callback);
        }
    }

    /**
     * Maps ACTION_SCAN to 0 and ACTION_SCAN_ALWAY to 1. Any other action leaves -1, and nothing is
     * queued.
     */
    protected void onScanIntent(Intent intent) {
        String data = intent.getAction();
        int scanType = -1;
        switch (data) {
            case "com.telink.bluetooth.light.ACTION_SCAN":       scanType = 0; break;
            case "com.telink.bluetooth.light.ACTION_SCAN_ALWAY": scanType = 1; break;
            default: break;
        }
        if (scanType == 0) addCallback(ScanEventFactory.create(this, "com.telink.bluetooth.light.EVENT_LE_SCAN",(DeviceInfo) intent.getParcelableExtra("com.telink.bluetooth.light.EXTRA_DEVICE")));
        else if (scanType == 1) addCallback(ScanEventFactory.create(this, "com.telink.bluetooth.light.EVENT_AUTO_LE_SCAN",(DeviceInfo) intent.getParcelableExtra("com.telink.bluetooth.light.EXTRA_DEVICE"))); }

}
