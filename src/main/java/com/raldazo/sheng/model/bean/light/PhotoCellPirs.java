/*
 * Process-wide singleton list of PhotoCellPir objects. Lookups pass the field name "meshAddress"
 * and an address to SyncList's contains and get.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

/**
 * Class to save the collection of PhotoCellPir.
 */
public class PhotoCellPirs extends SyncList<PhotoCellPir> implements Serializable {
    private static final long serialVersionUID = 1L;
    private volatile static PhotoCellPirs mThis = null;

    private PhotoCellPirs() {
    }

    public static PhotoCellPirs getInstance() {
        // Double-checked locking on a volatile field, so only one instance is created even when
        // several threads make the first call at once.
        if (mThis == null) {
            synchronized (PhotoCellPirs.class) {
                if (mThis == null) {
                    mThis = new PhotoCellPirs();
                }
            }
        }
        return mThis;
    }


    public boolean contains(int meshAddress) {
        // Synchronizes on the list itself, so this check and getByMeshAddress cannot interleave.
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public PhotoCellPir getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
