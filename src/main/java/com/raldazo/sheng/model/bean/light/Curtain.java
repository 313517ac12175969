/*
 * Serializable IDevice record for a curtain. Its name, icon resource, mesh address, mode and
 * DeviceStatus sit in public fields with plain accessors. updateIcon picks the icon from status
 * alone, and the Curtains list finds instances by meshAddress.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;

public class Curtain implements Serializable, IDevice {

    private static final long serialVersionUID = 1l;

    public String name;
    public int icon;
    public int meshAddress;
    public DeviceStatus status;
    /**
     * Starts at -1 until assigned; unlike the audio and combo switch records, this field is not
     * volatile.
     */
    public int ctrAddress=-1;
    public int mode;
    /**
     * Not read by updateIcon, which looks only at status.
     */
    public int enable;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    @Override
    public DeviceStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    public Curtain() {
    }

    public Curtain(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Any status other than OFFLINE, including null, gives the on icon.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
           icon = R.drawable.ic_accessories_curtain_on;
        }
    }
}
