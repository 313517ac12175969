/*
 * Holds the state of one mesh accessory (address, name, status and several control values) and
 * implements IDevice with plain accessors over those public fields. updateIcon derives the
 * drawable id stored in icon from status, enable and mode, so it must be run after any of those
 * change for icon to reflect them.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;

public class Pir implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;
    public int meshAddress;
    /**
     * Starts at -1, as do ctrSceneId and ctrSceneIdOff; neither constructor assigns them.
     */
    public int ctrAddress = -1;
    public String name;
    public int icon;
    public int mode;
    public int ctrSceneId = -1;
    public int OnProgress;
    public int ctrSceneIdOff = -1;
    public int OffProgress;
    public int enable;
    public int time;
    public int normalOrOtherMode;
    public DeviceStatus status;

    public Pir() {
    }

    public Pir(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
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
     * 更新当前数据的Icon
     */
    public void updateIcon() {
        // Offline takes precedence over every other field; a null status is not OFFLINE and falls
        // through to the enable checks.
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            // Only enable values 11 and 10 choose a mode-dependent icon, and mode 0x3A picks the
            // scene variant; for example, enable 10 with mode 0x3A gives
            // ic_accessories_pir_scene_on.
            if (enable == 11) {
                if (mode == 0x3A) {
                    icon = R.drawable.ic_accessories_pir_scene_off;
                } else {
                    icon = R.drawable.ic_accessories_pir_off;
                }
            } else if (enable == 10) {
                if (mode == 0x3A) {
                    icon = R.drawable.ic_accessories_pir_scene_on;
                } else {
                    icon = R.drawable.ic_accessories_pir_on;
                }
            } else {
                // Any other enable value, such as 0, shows the plain off icon whatever the mode.
                icon = R.drawable.ic_accessories_pir_off;
            }
        }
    }
}
