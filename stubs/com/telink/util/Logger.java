// Stand-in for the Telink BLE SDK's logger (outside code, not on Maven Central).
package com.telink.util;

import android.util.Log;

/** Level-tagged logging to android.util.Log; silenced while {@link #enabled} is false. */
public final class Logger {

    public static boolean enabled = true;

    private Logger() {
    }

    /** level is "v", "d", "i", "w" or "e"; any other value logs at debug level. */
    public static void log(String level, String tag, String msg) {
        if (!enabled) return;
        String t = tag == null ? "Telink" : tag;
        String m = msg == null ? "null" : msg;
        switch (level == null ? "" : level) {
            case "v": Log.v(t, m); break;
            case "i": Log.i(t, m); break;
            case "w": Log.w(t, m); break;
            case "e": Log.e(t, m); break;
            default:  Log.d(t, m); break;
        }
    }

    /** Debug line under the default tag. */
    public static void log(String msg) {
        log("d", "Telink", msg);
    }
}
