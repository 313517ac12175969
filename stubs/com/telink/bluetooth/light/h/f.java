// Stand-in for the Telink BLE SDK's parameters factory (outside code, not on Maven Central).
package com.telink.bluetooth.light.h;

/** a(): login / auto-connect parameters, b(): refresh-notify parameters, c(): mesh-update parameters. */
public final class f {

    private f() {
    }

    public static a_2 a() {
        return new a_2();
    }

    public static c_2 b() {
        return new c_2();
    }

    public static e_2 c() {
        return new e_2();
    }
}
