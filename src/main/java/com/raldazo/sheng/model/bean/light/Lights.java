package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide list of lights, reached only through getInstance.
 */
public class Lights extends SyncList<Light> implements Serializable {
    private static volatile Lights mThis;// 唯一实例标记
    private static final long serialVersionUID = 1L;

    private Lights() {
    }

    public static Lights getInstance() {
        if (mThis == null) {
            synchronized (Lights.class) {
                if (mThis == null) {
                    mThis = new Lights();
                }
            }
        }
        return mThis;
    }

    /**
     * 根据 meshAddress 判断是否存在
     *
     * @param meshAddress
     * @return
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    /**
     * 根据 meshAddress 返回数据
     *
     * @param meshAddress
     * @return
     */
    public Light getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

    /**
     * 移除列表中离线的灯 (removes in place every light whose status is OFFLINE)
     *
     * @param lights
     */
    public static void clearOffLineLight(List<Light> lights) {
        Iterator<Light> iterator = lights.iterator();
        while (iterator.hasNext()) {
            Light light = iterator.next();
            if (light.status == DeviceStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }
}
