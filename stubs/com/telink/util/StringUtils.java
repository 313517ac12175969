// Stand-in for the Telink BLE SDK's string helper (outside code, not on Maven Central).
package com.telink.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
