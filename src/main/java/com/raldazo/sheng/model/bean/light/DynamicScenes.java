/*
 * Keeps the one shared, serializable list of DynamicScene objects and finds entries by mesh
 * address through SyncList's lookup by field name.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class DynamicScenes extends SyncList<DynamicScene> implements Serializable {
    private static final long serialVersionUID = 1L;

    //region Singleton
    private static volatile DynamicScenes mThis;

    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built list, and the second check inside the lock stops two threads from each creating one.
     */
    public static DynamicScenes getInstance() {
        if (mThis == null) {
            synchronized (DynamicScenes.class) {
                if (mThis == null) {
                    mThis = new DynamicScenes();
                }
            }
        }
        return mThis;
    }

    private DynamicScenes() {
        super();
    }
    //endregion

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public DynamicScene getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
