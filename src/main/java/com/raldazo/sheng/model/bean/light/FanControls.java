/*
 * Keeps the one shared, serializable list of FanControl objects and finds entries by mesh address
 * through SyncList's lookup by field name.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class FanControls extends SyncList<FanControl> implements Serializable {
    private static final long serialVersionUID = 1L;

    //region Singleton
    private static volatile FanControls mThis;

    private FanControls() {
        super();
    }

    /**
     * Uses double-checked locking: the volatile field makes the unlocked first check see a fully
     * built list, and the second check stops two threads from each creating one.
     */
    public static FanControls getInstance() {
        if (mThis == null) {
            synchronized (FanControls.class) {
                if (mThis == null) {
                    mThis = new FanControls();
                }
            }
        }
        return mThis;
    }
    //endregion

    public boolean contains(int meshAddress) {
        // Locks on this list so the lookup cannot interleave with other code that synchronizes on
        // the same instance.
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public FanControl getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
