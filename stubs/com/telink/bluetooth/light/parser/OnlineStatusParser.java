// Stand-in for the Telink BLE SDK's online-status parser (outside code, not on Maven Central).
package com.telink.bluetooth.light.parser;

import com.telink.bluetooth.light.IconConfig;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 0xDC: entries of 5 bytes [address, status (0 = offline), brightness, reserve, type]; address 0
 * ends the list.
 */
public final class OnlineStatusParser extends NotificationParser<List<OnlineStatusParser.a_2>> {

    /** One device: a address, b status byte, c brightness, d reserve, e type, f derived status. */
    public static final class a_2 {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public DeviceStatus f;
    }

    private OnlineStatusParser() {
    }

    public static NotificationParser create() {
        return new OnlineStatusParser();
    }

    @Override
    public byte opcode() {
        return (byte) 0xDC;
    }

    @Override
    public List<a_2> parse(NotificationInfo info) {
        byte[] p = info == null ? null : info.params;
        if (p == null) return null;
        List<a_2> list = new ArrayList<>();
        for (int i = 0; i + 5 <= p.length; i += 5) {
            int address = p[i] & 0xFF;
            if (address == 0) break;
            a_2 s = new a_2();
            s.a = address;
            s.b = p[i + 1] & 0xFF;
            s.c = p[i + 2] & 0xFF;
            s.d = p[i + 3];
            s.e = p[i + 4] & 0xFF;
            if (s.b == 0) s.f = DeviceStatus.OFFLINE;
            else if (s.c == 0 && IconConfig.offIconIds.contains(s.e)) s.f = DeviceStatus.OFF;
            else s.f = DeviceStatus.ON;
            list.add(s);
        }
        return list;
    }
}
