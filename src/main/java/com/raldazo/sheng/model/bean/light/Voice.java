/*
 * Describes one voice device whose public fields are read and written directly by the IDevice
 * accessors, while updateIcon sets the drawable from the status. Call updateIcon after setStatus,
 * because setting the status alone leaves the icon unchanged.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;

public class Voice implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;

    public String name;
    public int meshAddress;
    public int icon;

    public int mode;

    public DeviceStatus status;

    /**
     * Starts at -1 until assigned. It is volatile, so a write on one thread is seen by readers on
     * another.
     */
    public volatile int ctrAddress = -1;

    public Voice() {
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
     * Only OFFLINE selects the offline drawable. ON, OFF or a null status all select the voice-on
     * drawable.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            icon = R.drawable.ic_accessories_voice_on;
        }
    }

    public Voice(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

}
