/*
 * Holds one dynamic scene device as a serializable IDevice: mesh address, name, icon, mode, an
 * on/off value and connection status. It also holds a remote-control binding made of the remote's
 * address, a mode, a speed and a list of ColorBean entries. Callers set status and enable first,
 * then call updateIcon to work out the icon from them. reset clears the remote address, mode and
 * speed only.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 情景灯配置参数
 */

public class DynamicScene implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;

    public int meshAddress;
    public String name;
    public int icon;
    public int mode;
    public int enable;//开关，10为开
    public DeviceStatus status;

    /**
     * Any value other than -1 counts as a bound remote address, and reset puts -1 back.
     */
    public int ctrAddress = -1;//绑定的遥控器，-1为未绑定
    public int ctrMode = 0;//遥控模式
    public int ctrSpeed = 0;//遥控速度
    /**
     * Starts as an empty list rather than null, so callers can add entries without a null check;
     * reset does not clear it.
     */
    public List<ColorBean> ctrColorIndexs = new ArrayList<>();

    public DynamicScene() {
    }

    public DynamicScene(int meshAddress, String name, int icon) {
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

    public void reset() {
        ctrAddress = -1;
        ctrMode = 0;
        ctrSpeed = 0;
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
     * OFFLINE wins over the switch value, so an offline scene gets the offline icon even when
     * enable is 10. A null status is not OFFLINE and goes on to the switch check, where enable 0
     * gives the off icon.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            if (enable == 10) {
                icon = R.drawable.ic_accessories_dynamic_scene_on;
            } else {
                icon = R.drawable.ic_accessories_dynamic_scene_off;
            }
        }
    }

    /**
     * One entry in the remote colour list, holding its position, a colour value and an enable
     * flag.
     */
    public static class ColorBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public int index;
        public int color;
        public boolean enable;

        public ColorBean(int index, int color, boolean enable) {
            this.index = index;
            this.color = color;
            this.enable = enable;
        }
    }
}
