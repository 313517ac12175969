/*
 * Process-wide singleton list of LightSensor objects. Lookups pass the field name "meshAddress"
 * and an address to SyncList's contains and get.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

/**
 * Class to save the collection of light sensors.
 */
public class LightSensors extends SyncList<LightSensor> implements Serializable {
    private static final long serialVersionUID = 1L;
    private volatile static LightSensors mThis = null;

    private LightSensors() {
    }

    public static LightSensors getInstance() {
        // Double-checked locking: the volatile field makes the unlocked first read see a fully
        // built instance, and the second check under the class lock stops two threads from each
        // creating one.
        if (mThis == null) {
            synchronized (LightSensors.class) {
                if (mThis == null) {
                    mThis = new LightSensors();
                }
            }
        }
        return mThis;
    }


    public boolean contains(int meshAddress) {
        // Locks on the list itself, the same monitor that getByMeshAddress uses.
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public LightSensor getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
