/*
 * Keeps the one shared, serializable list of Hcl devices and finds entries by mesh address through
 * SyncList's lookup by field name, locking on the list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

/**
 * 调节色温灯配置信息
 */

public class Hcls extends SyncList<Hcl> implements Serializable {

    private static final long serialVersionUID = 1L;
    //region Singleton
    private static volatile Hcls mThis;

    private Hcls() {
        super();
    }

    /**
     * Uses double-checked locking: the volatile field makes the unlocked first check see a fully
     * built list, and the second check stops duplicate creation.
     */
    public static Hcls getInstance() {
        if (mThis == null) {
            synchronized (Hcls.class) {
                if (mThis == null) {
                    mThis = new Hcls();
                }
            }
        }
        return mThis;
    }
    //endregion

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    /**
     * Holds this list's lock during the lookup, the same lock that contains uses.
     */
    public Hcl getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
