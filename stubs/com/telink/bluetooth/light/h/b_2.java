// Stand-in for the Telink BLE SDK's OTA parameters (outside code, not on Maven Central).
package com.telink.bluetooth.light.h;

import com.telink.bluetooth.light.deviceInfos.OtaDeviceInfo;

/** OTA parameters: f mesh name, g password, a(OtaDeviceInfo) target and firmware. */
public class b_2 {

    public String meshName;
    public String password;
    public OtaDeviceInfo device;

    public static b_2 d() {
        return new b_2();
    }

    public void f(String meshName) {
        this.meshName = meshName;
    }

    public void g(String password) {
        this.password = password;
    }

    public void a(OtaDeviceInfo device) {
        this.device = device;
    }
}
