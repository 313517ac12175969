/*
 * Model of a light sensor on the mesh that exposes IDevice accessors over public fields.
 * updateIcon() derives its icon from status and enable, so it has to be called after either of
 * them changes.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;

public class LightSensor implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;

    public int meshAddress;
    public String name;
    public int icon;
    /**
     * Starts at -1 rather than 0; no method in this class reads or changes it.
     */
    public int ctrAddress = -1;

    /**
     * Has no initializer, so it is null on a new sensor; updateIcon treats null as not OFFLINE and
     * goes by enable.
     */
    public DeviceStatus status;
    public int mode;

    public int enable;
    public int lux;
    public int setLux;
    public int userLevel;
    public int userCurrentLux;
    public int userLux;
    public int userLum = 1;

    @Override
    public int getIcon() {
        return this.icon;
    }

    @Override
    public int getMeshAddress() {
        return this.meshAddress;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public DeviceStatus getStatus() {
        return this.status;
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


    public LightSensor(){

    }

    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            // Only 0xffff (65535) selects the on drawable; 0, 1 or any other value shows the off
            // drawable.
            if (enable == 0) {
                icon = R.drawable.ic_accessories_lightsensor_off;
            } else if (enable == 0xffff) {
                icon = R.drawable.ic_accessories_lightsensor_on;
            } else {
                icon = R.drawable.ic_accessories_lightsensor_off;
            }
        }
    }



    /**
     * status stays null and mode stays 0, and the given icon is kept until updateIcon() overwrites
     * it.
     */
    public LightSensor(int meshAddress, String name, int icon){
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }
}
