/*
 * Keeps the one app-wide list of sockets, created lazily by getInstance with double-checked
 * locking on a volatile field so every thread sees a fully built list. Lookups lock the list and
 * search its meshAddress field.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

public class Sockets extends SyncList<Socket> {

    private static final long serialVersionUID = 1L;

    private static volatile Sockets mThis = null;

    private Sockets() {
        super();
    }

    public static Sockets getInstance() {
        if (mThis == null) {
            synchronized (Sockets.class) {
                if (mThis == null) {
                    mThis = new Sockets();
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

    public Socket getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
