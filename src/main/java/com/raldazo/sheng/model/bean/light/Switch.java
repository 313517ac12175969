/*
 * Describes one switch device whose public fields are read and written directly by the IDevice
 * accessors. updateIcon derives the icon from the status, and ctrAddress is kept separately as a
 * volatile int.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;

public class Switch implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;

    public String name;
    public int meshAddress;
    public int icon;

    public int mode;

    public DeviceStatus status;

    /**
     * Starts at -1 until assigned. It is volatile, so a write on one thread is visible to reads on
     * another without locking.
     */
    public volatile int ctrAddress = -1;

    public Switch() {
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
     * Only OFFLINE gives the offline drawable. Any other status, including null, gives the
     * switch-on drawable, so unlike Socket the icon is always overwritten.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            icon = R.drawable.ic_accessories_wallswitch_on;
        }
    }

    public Switch(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }
}
