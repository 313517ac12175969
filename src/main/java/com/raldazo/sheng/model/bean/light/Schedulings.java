/*
 * Holds the single shared list of Scheduling objects, created lazily with double-checked locking,
 * alongside a map from Integer keys to Scheduling entries and lookups by id.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Schedulings extends SyncList<Scheduling> implements Serializable {
    private static volatile Schedulings mThis;
    private static final long serialVersionUID = 1L;
    /**
     * In this class only getBufferMap touches it, and the list's lock does not guard it.
     */
    private Map<Integer, Scheduling> mBufferMap = new HashMap<>();

    private Schedulings() {
    }

    public static Schedulings getInstance() {
        if (mThis == null) {
            synchronized (Schedulings.class) {
                if (mThis == null) {
                    mThis = new Schedulings();
                }
            }
        }
        return mThis;
    }

    /** 根据 id 判断是否存在 */
    public boolean contains(int id) {
        synchronized (this) {
            return contains("id", id);
        }
    }

    public Map<Integer, Scheduling> getBufferMap() {
        // Returns the map itself, so changes made by callers go straight into this singleton's
        // state.
        return mBufferMap;
    }

    /** 根据 id 返回相应的数据 */
    public Scheduling getById(int id) {
        synchronized (this) {
            return get("id", id);
        }
    }

}
