// Stand-in for the Telink BLE SDK's mesh-update parameters (outside code, not on Maven Central).
package com.telink.bluetooth.light.h;

import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;

/**
 * Moves one device to another mesh: f/g the target name/password, h/i the name/password the
 * device has now (both callers pass them in this order), a(int) timeout in seconds, a(device).
 */
public class e_2 {

    public String newMeshName;
    public String newPassword;
    public String meshName;
    public String password;
    public int timeoutSeconds = 10;
    public UpdataDeviceInfo device;

    public void f(String newMeshName) {
        this.newMeshName = newMeshName;
    }

    public void g(String newPassword) {
        this.newPassword = newPassword;
    }

    public void h(String meshName) {
        this.meshName = meshName;
    }

    public void i(String password) {
        this.password = password;
    }

    public void a(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void a(UpdataDeviceInfo device) {
        this.device = device;
    }
}
