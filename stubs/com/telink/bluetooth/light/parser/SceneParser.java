// Stand-in for the Telink BLE SDK's scene parser (outside code, not on Maven Central).
package com.telink.bluetooth.light.parser;

import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 0xC1. Detail frame [id, lum, R, G, B, temperature, upper lum, upper temp, _, _] (the values
 * stored with 0xEE) parses to a_2; list frames (params[9] = 0xFF/0xFE) are read with b().
 */
public final class SceneParser extends NotificationParser<SceneParser.a_2> {

    /**
     * a id, b brightness, c colour (0xFFRRGGBB, 0 = none), d temperature, e..h upper lux/temp,
     * lower lux/temp. A two-zone light keeps its lower (0x57: RGB) zone in the brightness and
     * temperature slots, so g and h repeat b and d.
     */
    public static final class a_2 {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
    }

    private SceneParser() {
    }

    public static NotificationParser create() {
        return new SceneParser();
    }

    @Override
    public byte opcode() {
        return (byte) 0xC1;
    }

    @Override
    public a_2 parse(NotificationInfo info) {
        byte[] p = info == null ? null : info.params;
        if (p == null || p.length < 8 || (p[0] & 0xFF) == 0) return null;
        a_2 s = new a_2();
        int rgb = (p[2] & 0xFF) << 16 | (p[3] & 0xFF) << 8 | p[4] & 0xFF;
        s.a = p[0] & 0xFF;
        s.b = p[1] & 0xFF;
        s.c = rgb == 0 ? 0 : 0xFF000000 | rgb;
        s.d = p[5] & 0xFF;
        s.e = p[6] & 0xFF;
        s.f = p[7] & 0xFF;
        s.g = s.b;
        s.h = s.d;
        return s;
    }

    /** Id list of a list frame: the non-zero bytes of params[0..8], up to the first zero. */
    public static List<Integer> b(NotificationInfo info) {
        List<Integer> ids = new ArrayList<>();
        byte[] p = info == null ? null : info.params;
        if (p == null) return ids;
        for (int i = 0; i < p.length && i < 9; i++) {
            int v = p[i] & 0xFF;
            if (v == 0) break;
            ids.add(v);
        }
        return ids;
    }
}
