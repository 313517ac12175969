/*
 * Collects device-update records in a synchronized list, with lookups by mesh address or by MAC,
 * each made while holding the list's monitor. MAC queries search the field named macAddress, not
 * mac as in SearchLights. newInstance returns a new, unshared list on each call.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;

public class UpdataDeviceinfos extends SyncList<UpdataDeviceInfo> {

    private UpdataDeviceinfos() {
        super();
    }

    public static UpdataDeviceinfos newInstance() {
        return new UpdataDeviceinfos();
    }

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public DeviceInfo getByMac(String mac) {
        synchronized (this) {
            return get("macAddress", mac);
        }
    }

    public UpdataDeviceInfo getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

    public boolean contains(String mac) {
        synchronized (this) {
            return contains("macAddress", mac);
        }
    }
}
