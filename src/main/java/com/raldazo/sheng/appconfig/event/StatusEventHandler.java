/*
 * Turns device status-change notifications into typed callbacks on the main thread and starts
 * firmware updates through the app service. registerStatusEvent must run before any status
 * arrives. The numeric status in each notification selects at most one callback method, and
 * unmatched values are dropped. startOta builds an update request from the current mesh's name and
 * password plus the target MAC address and firmware bytes.
 */
package com.raldazo.sheng.appconfig.event;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.telink.TelinkApplication;
import com.telink.util.event.EventListener;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.OtaDeviceInfo;
import com.telink.bluetooth.light.e_2;

public class StatusEventHandler implements EventHandler, EventListener<String> {
    private Handler handler;
    private ComLightApplication app;
    
    // 定义回调接口
    public interface StatusCallback {
        void onDeviceConnected(int meshAddress);
        void onDeviceReady(int meshAddress);
        void onDeviceDisconnected(int meshAddress);
        void onDeviceInfoReceived(String macAddress, int meshAddress, String firmwareRevision);
        void onOtaStarted(int meshAddress);
        void onOtaProgress(int meshAddress, int progress);
        void onOtaCompleted(int meshAddress);
        void onOtaStateChanged(int meshAddress, int state);
    }
    
    /**
     * Single receiver for all status callbacks. Setting a new one replaces the previous one, and
     * it is read when each posted task runs.
     */
    private StatusCallback callback;
    
    public static StatusEventHandler getInstance() {
        return StatusHolder.INSTANCE;
    }
    
    private StatusEventHandler() {
        handler = new Handler(Looper.getMainLooper());
        app = (ComLightApplication) TelinkApplication.getInstance();
    }
    
    // 注册回调
    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }
    
    public void unregister() {
        app.removeListener(this);
    }
    
    /**
     * On the delivering thread this does nothing but post the task, so every callback runs on the
     * main thread.
     */
    private void dispatchStatusEvent(com.telink.scan.event.DeviceEventFactory event) {
        handler.post(() -> {
            String type = event.b();
            // The key is checked again here, even though only this key is routed in.
            if (type.equals("com.telink.bluetooth.light.EVENT_STATUS_CHANGED")) {
                DeviceInfo deviceInfo = (DeviceInfo) event.c();
                int status = deviceInfo.status;
                
                // Example: a status of 3 calls onDeviceConnected and 4 calls onDeviceDisconnected,
                // each with the same meshAddress. A value not listed, such as 5, produces no
                // callback.
                switch (status) {
                    case 3:
                        if (callback != null) {
                            callback.onDeviceConnected(deviceInfo.meshAddress);
                        }
                        break;
                        
                    case 61:
                        if (callback != null) {
                            callback.onDeviceReady(deviceInfo.meshAddress);
                        }
                        break;
                        
                    case 4:
                        if (callback != null) {
                            callback.onDeviceDisconnected(deviceInfo.meshAddress);
                        }
                        break;
                        
                    case 60:
                        if (callback != null) {
                            callback.onDeviceInfoReceived(deviceInfo.macAddress, deviceInfo.meshAddress, deviceInfo.firmwareRevision);
                        }
                        break;
                        
                    case 52:
                        // For this status the payload is cast again to OtaDeviceInfo, and its f
                        // field goes into the progress parameter. Any other payload type throws
                        // here.
                        OtaDeviceInfo otaDeviceInfo = (OtaDeviceInfo) event.c();
                        if (callback != null) {
                            callback.onOtaProgress(deviceInfo.meshAddress, otaDeviceInfo.f);
                        }
                        break;
                        
                    case 51:
                        if (callback != null) {
                            callback.onOtaCompleted(deviceInfo.meshAddress);
                        }
                        break;
                        
                    case 53:
                    case 54:
                    case 55:
                        if (callback != null) {
                            // Statuses 53, 54 and 55 share one callback that receives the raw
                            // status, so the receiver can tell them apart.
                            callback.onOtaStateChanged(deviceInfo.meshAddress, status);
                        }
                        break;
                    case 50:
                        if (callback != null) {
                            callback.onOtaStarted(deviceInfo.meshAddress);
                        }
                        break;
                }
            }
        });
    }
    
    // OTA相关方法
    public void startOta(String macAddress, byte[] firmwareData) {
        // A current mesh must exist, because its name and password are read straight away.
        Mesh mesh = app.getMesh();
        
        com.telink.bluetooth.light.h.b_2 otaCommand = com.telink.bluetooth.light.h.b_2.d();
        otaCommand.f(mesh.name);
        otaCommand.g(mesh.password);
        e_2.a(e_2.e());
        
        OtaDeviceInfo otaDeviceInfo = new OtaDeviceInfo();
        otaDeviceInfo.macAddress = macAddress;
        // The MAC address and the firmware bytes travel on one info object, which is then attached
        // to the request.
        otaDeviceInfo.e = firmwareData;
        
        otaCommand.a(otaDeviceInfo);
        ComLightService.getInstance().sendOtaRequest(otaCommand);
    }
    
    public void registerStatusEvent() {
        // Listening starts only once this runs; the constructor does not register.
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
    }
    
    @Override
    public void a(com.telink.util.event.EventTask<String> event) {
        String type = event.b();
        if (type.equals("com.telink.bluetooth.light.EVENT_STATUS_CHANGED")) {
            dispatchStatusEvent((com.telink.scan.event.DeviceEventFactory) event);
        }
    }
    
    private static class StatusHolder {
        /**
         * Built on the first getInstance call through the holder class, so the application must
         * already exist.
         */
        private static StatusEventHandler INSTANCE = new StatusEventHandler();
    }
}
