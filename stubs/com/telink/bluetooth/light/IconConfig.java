// Stand-in for the Telink BLE SDK's device-type lists (outside code, not on Maven Central).
package com.telink.bluetooth.light;

import java.util.ArrayList;
import java.util.List;

/**
 * Device types the app fills at start-up. The online-status parser reports a device with
 * brightness 0 as OFF only when its type is in offIconIds, otherwise ON.
 */
public final class IconConfig {

    public static List<Integer> onIconIds = new ArrayList<>();
    public static List<Integer> offIconIds = new ArrayList<>();

    private IconConfig() {
    }
}
