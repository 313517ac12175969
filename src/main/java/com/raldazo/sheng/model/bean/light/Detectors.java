/*
 * Single shared list of Detector records built on SyncList, with lookups by mesh address.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class Detectors extends SyncList<Detector> implements Serializable {
    private static final long serialVersionUID = 1L;

    private volatile static Detectors mThis;

    private Detectors() {
    }

    /**
     * Double-checked locking: because the field is volatile, threads that skip the lock still see
     * a fully built instance.
     */
    public static Detectors getInstance() {
        if (mThis == null) {
            synchronized (Detectors.class) {
                if (mThis == null) {
                    mThis = new Detectors();
                }
            }
        }
        return mThis;
    }

    /**
     * Passes the field name meshAddress and the value to SyncList's lookup while holding this
     * list's own lock.
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public Detector getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
