/*
 * Lets DynamicScene, FanControl and Hcl be read and updated through one type for icon, mesh
 * address, mode, name and status.
 */
package com.raldazo.sheng.model.bean.light;

import com.telink.bluetooth.light.model.DeviceStatus;

public interface IDevice {
    int getIcon();

    int getMeshAddress();

    int getMode();

    String getName();

    DeviceStatus getStatus();

    void setIcon(int icon);

    void setMeshAddress(int meshAddress);

    void setMode(int mode);

    void setName(String name);

    void setStatus(DeviceStatus status);
}
