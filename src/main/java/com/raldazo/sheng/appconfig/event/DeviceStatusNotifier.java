/*
 * Relays device status-change events from the application's keyed event bus to one DeviceCallback
 * on the main thread, and starts mesh-update tasks through ComLightService. subscribeEvents must
 * be called before status events reach a(), which passes them to handleStatusChanged. The shared
 * instance holds one callback at a time, so each setCallback replaces the previous listener.
 */
package com.raldazo.sheng.appconfig.event;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.telink.TelinkApplication;
import com.telink.scan.event.DeviceEventFactory;
import com.telink.util.event.EventTask;
import com.telink.util.event.EventListener;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;
import com.telink.bluetooth.light.h.e_2;
import com.telink.bluetooth.light.h.f;

/**
 * 灯连接的notifier
 */
public class DeviceStatusNotifier implements EventHandler,EventListener<String> {

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs that
     * initialisation once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static DeviceStatusNotifier instance = new DeviceStatusNotifier();
    }

    public static DeviceStatusNotifier getInstance() {
        return InstanceHolder.instance;
    }

    private ComLightApplication application;
    private DeviceCallback callback;
    private Handler handler;

    public interface DeviceCallback {
        void onDeviceConnected(DeviceInfo device);
        void onDeviceDisconnected(DeviceInfo device);

    }

    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    /**
     * The Handler is bound to the main looper so posted callbacks run on the UI thread; the cast
     * requires the TelinkApplication instance to be a ComLightApplication, otherwise a
     * ClassCastException is thrown.
     */
    private DeviceStatusNotifier() {
        handler = new Handler(Looper.getMainLooper());
        application = (ComLightApplication) TelinkApplication.getInstance();
    }

    public void unregister() {
        application.removeListener(this);
    }

    private void handleStatusChanged(DeviceEventFactory event) {
        // The callback is read when the posted task runs, not when the event arrives, so a
        // callback cleared or replaced in between decides who is notified.
        handler.post(()->{
            DeviceInfo device = event.c();
            // Only status values 12 and 10 lead to a callback; any other status is dropped
            // silently.
            switch (device.status) {
                case 12:
                    if (callback != null) callback.onDeviceConnected(device);
                    break;
                case 10:
                    if (callback != null) callback.onDeviceDisconnected(device);
                    break;
            }
        });

    }

    public void updateDevice(UpdataDeviceInfo info,
                             String newMeshName,
                             String newPassword,
                             String currentMeshName,
                             String currentPassword){
        e_2 task = f.c();
        task.f(newMeshName);
        task.g(newPassword);
        task.h(currentMeshName);
        task.i(currentPassword);
        task.a(10);
        task.a(info);
        // Idle mode is switched off before updateMesh receives the fully populated task.
        ComLightService.getInstance().setIdleMode(false);
        ComLightService.getInstance().updateMesh(task);
    }

    public void subscribeEvents() {
        application.addKeyedListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
    }


    @Override
    public void a(EventTask<String> event) {
        // Only the status-changed key is handled, and the cast assumes every event under that key
        // is a DeviceEventFactory.
        switch (event.b()) {
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                handleStatusChanged((DeviceEventFactory) event);
                break;
        }
    }

}
