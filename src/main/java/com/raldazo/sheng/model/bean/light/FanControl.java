/*
 * Holds one fan control device as a serializable IDevice: mesh address, name, icon, mode and
 * status, plus the fan speed and the down light's brightness and speed. updateIcon picks the icon
 * from status alone.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;

/**
 * 风扇控制
 */
public class FanControl implements Serializable,IDevice {
    private static final long serialVersionUID = 1L;
    public int meshAddress;
    public String name;
    public int icon;
    public int mode;
    public DeviceStatus status;
    public int fanSpeed;//风扇风速
    public int downLum;//下灯亮度
    public int downSpeed;//下灯调速

    /**
     * Sets only the identity and the icon; status stays null and the numeric settings stay 0 until
     * they are set.
     */
    public FanControl(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

    public FanControl() {
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DeviceStatus getStatus() {
        return status;
    }

    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    /**
     * Only OFFLINE gives the offline icon. Every other status, null included, gives the
     * remote-control "on" icon, because this class has no on/off field.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            icon = R.drawable.ic_accessories_remote_contol_on;
        }
    }
}
