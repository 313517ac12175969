/*
 * Acts as a single app-wide listener for the EA notification key. Once it is registered, each
 * matching notification is checked for a three-byte frame, and on a match the stored callback runs
 * on the main thread. A callback may be set before or after registration, because it is read only
 * when the posted task runs.
 */
package com.raldazo.sheng.appconfig.event;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.telink.TelinkApplication;
import com.telink.scan.event.CommandFactory;
import com.telink.util.event.EventTask;
import com.telink.util.event.EventListener;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

/**
 * Listens for EA notifications and reports a matching feedback frame on the main thread.
 */
public class EaEventHandler implements EventHandler, EventListener<String> {
    
    private Handler         handler;
    private EaCallback      callback;
    private ComLightApplication app;
    
    public static EaEventHandler getInstance() {
        return EaHolder.INSTANCE;
    }
    
    private EaEventHandler() {
        handler = new Handler(Looper.getMainLooper());
        // The cast requires the running application to be a ComLightApplication, and the holder
        // class creates this object on the first getInstance call.
        app = (ComLightApplication) TelinkApplication.getInstance();
        
    }
    
    public void setCallback(EaCallback callback) {
        this.callback = callback;
    }
    
    public void registerEaEvent() {
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_EA", this);
    }
    
    public void unregisterListener() {
        app.removeListener(this);
    }
    
    
    @Override
    public void a(EventTask<String> event) {
        String type = event.b();
        switch (type) {
            case "com.telink.bluetooth.light.EVENT_GET_EA":
                handleEaEvent((CommandFactory) event);
                break;
        }
    }
    
    private void handleEaEvent(CommandFactory event) {
        byte[] ea_bytes = ((NotificationInfo) event.c()).params;
        String type = event.b();
        switch (type) {
            case "com.telink.bluetooth.light.EVENT_GET_EA":
                // expected frame: 0xAA, 0x01, 0x55
                if (ea_bytes[0] == -86) {
                    if ((ea_bytes[1] & 0xff) == 1)
                        if ((ea_bytes[2] & 0xff) == 0x55) {
                            handler.post(() -> {
                                if (callback != null) {
                                    callback.onEaReceived();
                                }
                            });
                        }
                }
                break;
        }
    }
    
    public interface EaCallback {
        void onEaReceived();
    }
    
    private static class EaHolder {
        private static EaEventHandler INSTANCE = new EaEventHandler();
    }
}
