/*
 * Describes one direct-switch device. Like Switch, it exposes public fields through the IDevice
 * accessors, and it adds a list of scene indexes and a volatile ctrAddress. updateIcon picks the
 * drawable from both the status and the mode.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwitchDirect implements Serializable, IDevice{

    private static final long serialVersionUID = 1L;

    public String name;
    public int meshAddress;
    public int icon;

    public int mode;

    public DeviceStatus status;

    /**
     * Only the no-argument constructor creates this list. The three-argument constructor leaves it
     * null, so code using that constructor must set the list before use.
     */
    public List<Integer> mCtrSceneIndexList;
    /**
     * Starts at -1 until assigned, and is volatile so writes are visible across threads.
     */
    public volatile int ctrAddress = -1;

    public SwitchDirect() {
        this.mCtrSceneIndexList = new ArrayList<>();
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
     * Example: status ON with mode 0x2f gives the push-dimm drawable, and ON with any other mode
     * gives the direct-switch drawable. OFFLINE gives the offline drawable for every mode.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            if (mode == 0x2f) {
                icon = R.drawable.ic_accessories_offline;
            } else {
                icon = R.drawable.ic_accessories_offline;
            }
        } else {
            if (mode == 0x2f) {
                icon = R.drawable.ic_accessories_push_dimm_on;
            } else {
                icon = R.drawable.ic_accessories_switch_direct_on;
            }
        }
    }

    public SwitchDirect(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

}
