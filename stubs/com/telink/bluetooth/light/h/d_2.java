// Stand-in for the Telink BLE SDK's scan parameters (outside code, not on Maven Central).
package com.telink.bluetooth.light.h;

/** Scan parameters: f mesh name, a(boolean) scan once, a(int) timeout in seconds. */
public class d_2 {

    public String meshName;
    public boolean once;
    public int timeoutSeconds = 10;

    public static d_2 d() {
        return new d_2();
    }

    public void f(String meshName) {
        this.meshName = meshName;
    }

    public void a(boolean once) {
        this.once = once;
    }

    public void a(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
