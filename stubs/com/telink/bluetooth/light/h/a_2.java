// Stand-in for the Telink BLE SDK's auto-connect (login) parameters (outside code, not on Maven Central).
package com.telink.bluetooth.light.h;

/** Login parameters: f mesh name, g password, a(int) timeout in seconds, b(int) option, a(boolean) enable notify. */
public class a_2 {

    public String meshName;
    public String password;
    public int timeoutSeconds = 15;
    public int option;
    public boolean autoEnableNotify;

    public void f(String meshName) {
        this.meshName = meshName;
    }

    public void g(String password) {
        this.password = password;
    }

    public void a(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void b(int option) {
        this.option = option;
    }

    public void a(boolean autoEnableNotify) {
        this.autoEnableNotify = autoEnableNotify;
    }
}
