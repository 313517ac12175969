/*
 * Keeps the single shared list of Scene objects, created on the first getInstance call with
 * double-checked locking, and looks scenes up by their id field.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.collect.SyncList;

import java.io.Serializable;

public class Scenes extends SyncList<Scene> implements Serializable {
    private static volatile Scenes mThis;
    private static final long serialVersionUID = 1L;

    private Scenes() {
    }

    public static Scenes getInstance() {
        if (mThis == null) {
            synchronized (Scenes.class) {
                if (mThis == null) {
                    mThis = new Scenes();
                }
            }
        }
        return mThis;
    }

    /**
     * 根据 id 判断是否存在
     *
     * @param id
     * @return
     */
    public boolean contains(int id) {
        // Boxes id to Integer and passes the field name "id" to the inherited lookup while holding
        // this list's lock.
        synchronized (this) {
            return contains("id", id);
        }
    }

    /**
     * 根据 id 返回相应的数据
     *
     * @param id
     * @return
     */
    public Scene getById(int id) {
        synchronized (this) {
            return get("id", id);
        }
    }
}
