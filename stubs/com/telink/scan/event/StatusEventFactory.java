// Stand-in for the Telink BLE SDK's mesh event (outside code, not on Maven Central).
package com.telink.scan.event;

import com.telink.util.event.EventTask;

/** Mesh event (OFFLINE, ERROR, UPDATE_COMPLETED) with an error code, -1 when none. */
public class StatusEventFactory extends EventTask<String> {

    public final int code;

    protected StatusEventFactory(Object sender, String type, int code) {
        super(sender, type);
        this.code = code;
    }

    public static StatusEventFactory create(Object sender, String type, int code) {
        return new StatusEventFactory(sender, type, code);
    }
}
