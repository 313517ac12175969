// Stand-in for the Telink BLE SDK's refresh-notify parameters (outside code, not on Maven Central).
package com.telink.bluetooth.light.h;

/** Online-status refresh: b(int) repeat count (0 = once), a(int) interval in ms. */
public class c_2 {

    public int repeat;
    public int intervalMs = 1000;

    public void b(int repeat) {
        this.repeat = repeat;
    }

    public void a(int intervalMs) {
        this.intervalMs = intervalMs;
    }
}
