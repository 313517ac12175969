/*
 * Keeps one process-wide list of Pir objects, created lazily through double-checked locking on a
 * volatile field, and adds lookups by mesh address.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class Pirs extends SyncList<Pir> implements Serializable {
    private static volatile Pirs mThis;// 唯一实例标记
    private static final long serialVersionUID = 1L;

    private Pirs() {
    }

    /**
     * The volatile read plus a second null check under the class lock make concurrent first
     * callers get the same instance.
     */
    public static Pirs getInstance() {
        if (mThis == null) {
            synchronized (Pirs.class) {
                if (mThis == null) {
                    mThis = new Pirs();
                }
            }
        }
        return mThis;
    }

    /**
     * 根据 meshAddress 判断是否存在
     *
     * @param meshAddress
     * @return
     */
    public boolean contains(int meshAddress) {
        // Locks this list while the inherited SyncList lookup matches the Pir field named
        // "meshAddress" against the boxed int.
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    /**
     * 根据 meshAddress 返回数据
     *
     * @param meshAddress
     * @return
     */
    public Pir getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
