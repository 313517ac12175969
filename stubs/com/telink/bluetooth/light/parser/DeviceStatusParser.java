// Stand-in for the Telink BLE SDK's device-time parser (outside code, not on Maven Central).
package com.telink.bluetooth.light.parser;

import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.Calendar;

/** 0xE9 (device clock): [year low, year high, month 1-12, day, hour, minute, second]. */
public final class DeviceStatusParser extends NotificationParser<Calendar> {

    private DeviceStatusParser() {
    }

    public static NotificationParser create() {
        return new DeviceStatusParser();
    }

    @Override
    public byte opcode() {
        return (byte) 0xE9;
    }

    @Override
    public Calendar parse(NotificationInfo info) {
        byte[] p = info == null ? null : info.params;
        if (p == null || p.length < 7) return null;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((p[0] & 0xFF) | (p[1] & 0xFF) << 8, (p[2] & 0xFF) - 1, p[3] & 0xFF,
                p[4] & 0xFF, p[5] & 0xFF, p[6] & 0xFF);
        return c;
    }
}
