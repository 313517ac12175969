// Stand-in for the Telink BLE SDK's chip module enum (outside code, not on Maven Central).
package com.telink.bluetooth.light.model;

/** Chip family of a device, used to match OTA firmware. */
public enum ModuleType {
    MODULE_8250, MODULE_8266, MODULE_8269, MODULE_NULL
}
