package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;

/**
 * Device entry of a shared room, stored under its mesh address as the map key.
 */
public class ShareLight implements Serializable{

    public ShareLight() {}

    private String deviceName;
    private String deviceAddress;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public ShareLight(String DeviceName, String DeviceAddress){
        this.deviceName = DeviceName;
        this.deviceAddress = DeviceAddress;
    }
}
