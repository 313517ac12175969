// Stand-in for the Telink BLE SDK's current-profile holder (outside code, not on Maven Central).
package com.telink.bluetooth.light;

/** Holds the profile the service uses for OTA; e() is the default one, a() makes it current. */
public final class e_2 {

    private static final e_2 DEFAULT = new e_2();
    private static e_2 current = DEFAULT;

    private e_2() {
    }

    public static e_2 e() {
        return DEFAULT;
    }

    public static void a(e_2 profile) {
        current = profile == null ? DEFAULT : profile;
    }
}
