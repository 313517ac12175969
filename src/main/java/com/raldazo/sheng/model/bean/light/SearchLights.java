/*
 * Holds found lights in a synchronized list, with lookups by mesh address or by MAC. Each query
 * locks the list and passes a field name plus the wanted value to the inherited contains or get.
 * newInstance makes a separate list on each call.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

public class SearchLights extends SyncList<SearchLight> {

    private SearchLights() {
        super();
    }

    public static SearchLights newInstance() {
        return new SearchLights();
    }

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public SearchLight getByMac(String mac) {
        synchronized (this) {
            return get("mac", mac);
        }
    }

    public SearchLight getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

    public boolean contains(String mac) {
        synchronized (this) {
            return contains("mac", mac);
        }
    }
}
