/*
 * Light service that stores the running instance in a static field when it is created, so
 * getInstance returns null until onCreate has run.
 */
package com.raldazo.sheng.appconfig;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.telink.bluetooth.light.LightService;

public class ComLightService extends LightService {

    public static ComLightService getInstance() {
        return instance;
    }

    private static ComLightService instance;

    @Override
    public IBinder onBind(Intent intent) {
        // Fills the inherited binder field with a ServiceBinder on the first bind; the value
        // returned is whatever the base onBind gives.
        if (binder == null) {
            binder = new ServiceBinder();
        }
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public class ServiceBinder extends Binder {

    }

}
