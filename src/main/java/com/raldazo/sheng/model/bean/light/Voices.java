/*
 * Keeps the single shared list of voice devices, created lazily by getInstance with double-checked
 * locking on a volatile field. Lookups by mesh address lock the list, then search its meshAddress
 * field through the inherited contains and get.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class Voices extends SyncList<Voice> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static volatile Voices mThis;

    private Voices() {
        super();
    }

    public static Voices getInstance() {
        if (mThis == null) {
            synchronized (Voices.class) {
                if (mThis == null) {
                    mThis = new Voices();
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

    public Voice getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
