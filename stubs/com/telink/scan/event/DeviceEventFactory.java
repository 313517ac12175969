// Stand-in for the Telink BLE SDK's device status event (outside code, not on Maven Central).
package com.telink.scan.event;

import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.util.event.EventTask;

/** Device event (STATUS_CHANGED, CURRENT_CONNECT_CHANGED); c() carries the status code. */
public class DeviceEventFactory extends EventTask<String> {

    private final DeviceInfo device;

    protected DeviceEventFactory(Object sender, String type, DeviceInfo device) {
        super(sender, type);
        this.device = device;
    }

    public static DeviceEventFactory create(Object sender, String type, DeviceInfo device) {
        return new DeviceEventFactory(sender, type, device);
    }

    public DeviceInfo c() {
        return device;
    }
}
