// Stand-in for the Telink BLE SDK's notification event (outside code, not on Maven Central).
package com.telink.scan.event;

import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.parser.NotificationParser;
import com.telink.util.event.EventTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Notification event: c() is the raw notification, d() its params decoded by the parser registered
 * for the opcode (null when none is). The event type comes from the opcode.
 */
public class CommandFactory extends EventTask<String> {

    private static final String PREFIX = "com.telink.bluetooth.light.";
    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        NAMES.put(0xDC, PREFIX + "EVENT_ONLINE_STATUS");
        NAMES.put(0xD4, PREFIX + "EVENT_GET_GROUP");
        NAMES.put(0xC1, PREFIX + "EVENT_GET_SCENE");
        NAMES.put(0xE7, PREFIX + "EVENT_GET_ALARM");
        NAMES.put(0xE9, PREFIX + "EVENT_GET_TIME");
        NAMES.put(0xEA, PREFIX + "EVENT_GET_EA");
        NAMES.put(0xEB, PREFIX + "EVENT_GET_EB");
        NAMES.put(0xE1, PREFIX + "EVENT_GET_MESH_ADDRESS");
    }

    private final NotificationInfo info;
    private boolean parsed;
    private Object result;

    protected CommandFactory(Object sender, String type, NotificationInfo info) {
        super(sender, type);
        this.info = info;
    }

    /** Event type for an opcode, or null when the opcode has none. */
    public static String getOpcodeName(byte opcode) {
        return NAMES.get(opcode & 0xFF);
    }

    public static CommandFactory create(Object sender, String type, NotificationInfo info) {
        return new CommandFactory(sender, type, info);
    }

    public NotificationInfo c() {
        return info;
    }

    public synchronized Object d() {
        if (!parsed) {
            parsed = true;
            NotificationParser<?> parser = info == null ? null : NotificationParser.get(info.opcode);
            result = parser == null ? null : parser.parse(info);
        }
        return result;
    }
}
