// Stand-in for the Telink BLE SDK's service event (outside code, not on Maven Central).
package com.telink.scan.event;

import android.os.IBinder;

import com.telink.util.event.EventTask;

/** Light service bound / unbound. */
public class ServiceEventFactory extends EventTask<String> {

    public final IBinder binder;

    protected ServiceEventFactory(Object sender, String type, IBinder binder) {
        super(sender, type);
        this.binder = binder;
    }

    public static ServiceEventFactory create(Object sender, String type, IBinder binder) {
        return new ServiceEventFactory(sender, type, binder);
    }
}
