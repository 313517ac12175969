// Stand-in for the Telink BLE SDK's notification parser registry (outside code, not on Maven Central).
package com.telink.bluetooth.light.parser;

import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Decodes the params of one notification opcode; registered parsers are looked up by opcode. */
public abstract class NotificationParser<T> {

    private static final Map<Integer, NotificationParser<?>> PARSERS = new ConcurrentHashMap<>();

    /** Registers the parser under its opcode, replacing any earlier one. */
    public static void register(NotificationParser<?> parser) {
        if (parser != null) PARSERS.put(parser.opcode() & 0xFF, parser);
    }

    public static NotificationParser<?> get(int opcode) {
        return PARSERS.get(opcode & 0xFF);
    }

    public abstract byte opcode();

    /** The decoded value, or null when params are missing or too short. */
    public abstract T parse(NotificationInfo info);
}
