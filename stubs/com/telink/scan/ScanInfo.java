// Stand-in for the Telink BLE SDK's scan result holder (outside code, not on Maven Central).
package com.telink.scan;

import android.bluetooth.BluetoothDevice;

/** One advertisement seen by LeScanner: device, signal strength, raw scan record. */
public class ScanInfo {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public ScanInfo(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
