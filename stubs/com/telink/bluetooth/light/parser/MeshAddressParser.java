// Stand-in for the Telink BLE SDK's mesh-address parser (outside code, not on Maven Central).
package com.telink.bluetooth.light.parser;

import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

/** 0xE1: [address low, address high, ...] gives the reported mesh address. */
public final class MeshAddressParser extends NotificationParser<Integer> {

    private MeshAddressParser() {
    }

    public static NotificationParser create() {
        return new MeshAddressParser();
    }

    @Override
    public byte opcode() {
        return (byte) 0xE1;
    }

    @Override
    public Integer parse(NotificationInfo info) {
        byte[] p = info == null ? null : info.params;
        if (p == null || p.length < 2) return null;
        return (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
    }
}
