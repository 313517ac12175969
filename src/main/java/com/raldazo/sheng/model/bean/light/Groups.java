/*
 * Keeps the one shared, serializable list of Group objects and finds entries by mesh address
 * through SyncList's lookup by field name.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class Groups extends SyncList<Group> implements Serializable {
    private static final long serialVersionUID = 1L;

    //region Singleton
    private static volatile Groups mThis;

    /**
     * Uses double-checked locking: the volatile field makes the unlocked first check see a fully
     * built list, and the second check stops duplicate creation.
     */
    public static Groups getInstance() {
        if (mThis == null) {
            synchronized (Groups.class) {
                if (mThis == null) {
                    mThis = new Groups();
                }
            }
        }
        return mThis;
    }

    private Groups() {
        super();
    }
    //endregion

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    /**
     * Locks on this list so the lookup cannot interleave with other code that synchronizes on the
     * same instance.
     */
    public Group getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
