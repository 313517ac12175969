// Stand-in for the Telink BLE SDK's device status enum (outside code, not on Maven Central).
package com.telink.bluetooth.light.model;

/** Connection / on-off state of a mesh device. */
public enum DeviceStatus {
    ON(1), OFF(0), OFFLINE(-1);

    private final int value;

    DeviceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
