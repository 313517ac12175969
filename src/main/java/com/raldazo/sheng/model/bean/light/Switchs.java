/*
 * Keeps the single shared list of switches, built lazily by getInstance. The volatile field and
 * the second null check under the class lock ensure that concurrent first calls end with one
 * instance. Lookups lock the list and search its meshAddress field.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class Switchs extends SyncList<Switch> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static volatile Switchs mThis;

    private Switchs() {
        super();
    }

    public static Switchs getInstance() {
        if (mThis == null) {
            synchronized (Switchs.class) {
                if (mThis == null) {
                    mThis = new Switchs();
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

    public Switch getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
