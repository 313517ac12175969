/*
 * Serializable IDevice record for an audio device. Its name, icon resource, mesh address, mode and
 * DeviceStatus sit in public fields with plain accessors. updateIcon derives the icon from status
 * and the enable flag. The no-argument constructor starts an empty scene index list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioAdapter implements Serializable, IDevice {

    private static final long serialVersionUID = 1l;

    public String name;
    public int icon;
    public int meshAddress;
    public int mode;
    /**
     * Volatile, so a write from one thread is visible to the others; it starts at -1 until an
     * address is assigned.
     */
    public volatile int ctrAddress=-1;
    public DeviceStatus status;
    public boolean SigMesh;

    /**
     * Read by updateIcon, where the value 1 selects the on icon.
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

    public List<Integer> mCtrSceneIndexList;

    /**
     * OFFLINE always gives the off icon. Any other status, including null, falls through to
     * enable: 1 gives the on icon and any other value, such as 0, gives the off icon. A trace line
     * is printed at each step.
     */
    public void updateIcon() {
        System.out.println("ad == upicon run === ");
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_audio_repeater_off;
        } else {
            System.out.println("ad == upicon run === !=OFFLINE");
            if (enable == 1) {
                System.out.println("ad == upicon run === 0x0A 開");
                icon = R.drawable.ic_audio_repeater_on;
            } else {
                System.out.println("ad == upicon run === !=0x0A 關");
                icon = R.drawable.ic_audio_repeater_off;
            }
        }
    }

    public AudioAdapter() {
        mCtrSceneIndexList = new ArrayList<>();
    }

    public AudioAdapter(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

}
