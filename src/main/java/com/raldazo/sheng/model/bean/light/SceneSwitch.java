/*
 * Represents one scene switch accessory: its mesh address, name, status, mode and a list of
 * integer scene indices, behind IDevice accessors. Its icon depends only on online status and is
 * recomputed by updateIcon.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneSwitch implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;
    public int meshAddress;
    /**
     * Starts at -1 and is volatile, so a value written on one thread is visible to other threads.
     */
    public volatile int ctrAddress = -1;
    public List<Integer> mCtrSceneIndexList;
    public String name;
    public int icon;
    public int mode;
    public DeviceStatus status;

    public SceneSwitch() {
        // Only this constructor creates the index list; an object built with the three-argument
        // constructor has a null mCtrSceneIndexList until one is assigned.
        mCtrSceneIndexList = new ArrayList<>();
    }

    public SceneSwitch(int meshAddress, String name, int icon) {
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
        // A null status counts as online, and every non-OFFLINE state shows the same on icon.
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            icon = R.drawable.ic_accessories_sceneswitch_on;
        }
    }
}
