/*
 * Starts mesh scans through the app service and relays scan results, timeouts and completion to
 * one callback on the main thread. startScan picks the name to scan for from the current mesh.
 * registerScanEvents must have been called before any results can arrive.
 */
package com.raldazo.sheng.appconfig.event;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.telink.TelinkApplication;
import com.telink.scan.event.ScanEventFactory;
import com.telink.util.event.EventTask;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.h.d_2;

public class ScanEventHandler implements EventHandler, com.telink.util.event.EventListener<String> {
    
    private Handler handler;
    private ScanCallback2           callback;
    private ComLightApplication app;
    
    public static ScanEventHandler getInstance() {
        return ScanHolder.INSTANCE;
    }
    
    private ScanEventHandler() {
        handler = new Handler(Looper.getMainLooper());
        app = (ComLightApplication) TelinkApplication.getInstance();
    }
    
    public void setCallback(ScanCallback2 callback) {
        this.callback = callback;
    }
    
    public void unregisterListener() {
        app.removeListener(this);
    }
    
    public void startScan(int scanTimeout) {
        // Without a current mesh nothing is scanned, and no callback follows.
        if (null == app.getMesh())
            return;
        String meshName = app.getMesh().name;
        // Aurora and Lamptitude meshes are scanned under the Radiant name
        if (meshName.equals(Mesh.AURORA_NAME) || meshName.equals(Mesh.LAMPTITUDE_NAME))
            startScanForMesh(scanTimeout, Mesh.RADIANT_NAME);
        else
            startScanForMesh(scanTimeout, meshName);
    }
    
    /**
     * Can be called directly to scan for any name, bypassing the name mapping that startScan
     * applies. The same name goes both to the scanner singleton and to the request object, which
     * also carries the given timeout.
     */
    public void startScanForMesh(int scanTimeout, String meshName) {
        com.telink.scan.LeScanner.getInstance().setDeviceName(meshName);
        d_2 scanParam = d_2.d();
        scanParam.f(meshName);
        scanParam.a(false);
        scanParam.a(scanTimeout);
        ComLightService.getInstance().sendScanRequest(scanParam);
    }
    
    public void registerScanEvents() {
        // All three keys route to this listener, and none of them is registered until this method
        // runs.
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_LE_SCAN", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", this);
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED", this);
    }
    
    @Override
    public void a(EventTask<String> event) {
        String eventType = event.b();
        // Keys other than these three fall through the switch and are dropped.
        switch (eventType) {
            case "com.telink.bluetooth.light.EVENT_LE_SCAN":
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT":
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED":
                dispatchScanEvent((ScanEventFactory) event);
                break;
        }
    }
    
    private void dispatchScanEvent(ScanEventFactory event) {
        // The event object is read later on the main thread, and the callback is looked up only
        // when the task runs, so a callback set in between is the one notified.
        handler.post(() -> {
            // Device info is read for every type but is passed on only for a scanned device.
            DeviceInfo deviceInfo = event.c();
            String type = event.b();
            switch (type) {
                case "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT":
                    if (callback != null) {
                        callback.onScanTimeout();
                    }
                    break;
                case "com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED":
                    if (callback != null) {
                        callback.onScanCompleted();
                    }
                    break;
                case "com.telink.bluetooth.light.EVENT_LE_SCAN":
                    if (callback != null) {
                        callback.onDeviceScanned(deviceInfo);
                    }
                    break;
            }
        });
    }
    
    public interface ScanCallback2 {
        void onScanTimeout();
        void onScanCompleted();
        void onDeviceScanned(DeviceInfo device);
    }
    
    private static class ScanHolder {
        /**
         * Created on the first getInstance call through the holder class, which requires the
         * application to exist by then.
         */
        private static ScanEventHandler INSTANCE = new ScanEventHandler();
    }
}
