/*
 * Single shared list of ComboSwitch records built on SyncList, with lookups by mesh address.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class ComboSwitchs extends SyncList<ComboSwitch> implements Serializable {
    private static final long serialVersionUID = 1L;

    private volatile static ComboSwitchs mThis;

    private ComboSwitchs() {
    }

    /**
     * Double-checked locking: because the field is volatile, threads that skip the lock still see
     * a fully built instance.
     */
    public static ComboSwitchs getInstance() {
        if (mThis == null) {
            synchronized (ComboSwitchs.class) {
                if (mThis == null) {
                    mThis = new ComboSwitchs();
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

    public ComboSwitch getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
