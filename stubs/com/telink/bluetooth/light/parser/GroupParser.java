// Stand-in for the Telink BLE SDK's group parser (outside code, not on Maven Central).
package com.telink.bluetooth.light.parser;

import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/** 0xD4: one byte per group (group address & 0xFF), 0xFF = empty slot; gives 0x8000 | byte. */
public final class GroupParser extends NotificationParser<List<Integer>> {

    private GroupParser() {
    }

    public static NotificationParser create() {
        return new GroupParser();
    }

    @Override
    public byte opcode() {
        return (byte) 0xD4;
    }

    @Override
    public List<Integer> parse(NotificationInfo info) {
        byte[] p = info == null ? null : info.params;
        if (p == null) return null;
        List<Integer> groups = new ArrayList<>();
        for (byte b : p) {
            int v = b & 0xFF;
            if (v != 0xFF) groups.add(0x8000 | v);
        }
        return groups;
    }
}
