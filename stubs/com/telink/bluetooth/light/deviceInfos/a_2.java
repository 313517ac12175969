// Stand-in for the Telink BLE SDK's copy interface (outside code, not on Maven Central).
package com.telink.bluetooth.light.deviceInfos;

public interface a_2<T> {

    Object copyNew();
}
