// Stand-in for the Telink BLE SDK's scan event (outside code, not on Maven Central).
package com.telink.scan.event;

import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.util.event.EventTask;

/** Scan event (LE_SCAN, AUTO_LE_SCAN, LE_SCAN_COMPLETED, LE_SCAN_TIMEOUT); c() is the device seen. */
public class ScanEventFactory extends EventTask<String> {

    private final DeviceInfo device;

    protected ScanEventFactory(Object sender, String type, DeviceInfo device) {
        super(sender, type);
        this.device = device;
    }

    public static ScanEventFactory create(Object sender, String type, DeviceInfo device) {
        return new ScanEventFactory(sender, type, device);
    }

    public DeviceInfo c() {
        return device;
    }
}
