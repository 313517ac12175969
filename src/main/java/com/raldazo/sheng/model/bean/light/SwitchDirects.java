/*
 * Keeps the single shared list of direct switches, created on the first call to getInstance. Each
 * lookup holds the list's monitor while the inherited get or contains searches the meshAddress
 * field.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class SwitchDirects extends SyncList<SwitchDirect> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static volatile SwitchDirects mThis;

    private SwitchDirects() {
        super();
    }

    /**
     * The volatile read outside the lock keeps later calls cheap. The second null check inside the
     * lock stops two racing threads from each creating a list.
     */
    public static SwitchDirects getInstance() {
        if (mThis == null) {
            synchronized (SwitchDirects.class) {
                if (mThis == null) {
                    mThis = new SwitchDirects();
                }
            }
        }
        return mThis;
    }

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public SwitchDirect getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
