package com.raldazo.sheng.model.bean.light;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Group (room) 实体，用于 [Groups] 添加 [Group.java]实体
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;
    public int meshAddress;
    public String name;
    /**
     * Nothing assigns it, so every group shows the default on/off icon.
     */
    public String icon = "xml_group_on_or_off";

    public boolean isLightExpandable = false;
    public boolean isSceneExpandable = false;

    /**
     * Scene chosen for this group in a schedule; 0 means none.
     */
    public int mScheSceneId = 0;

    public List<Light> lightList = new ArrayList<>();

    public List<Scene> sceneList = new ArrayList<>();

    public Group() {
    }

    public List<Light> getLightList() {
        if (lightList == null) {
            lightList = new ArrayList<>();
        }
        return lightList;
    }

    public List<Scene> getSceneList() {
        if (sceneList == null) {
            sceneList = new ArrayList<>();
        }
        return sceneList;
    }

    /** 根据 meshAddress 判断灯是否存在 */
    public boolean containsLight(int meshAddress) {
        synchronized (this) {
            return find(getLightList(), "meshAddress", meshAddress) != null;
        }
    }

    /** 根据 meshAddress 返回灯 */
    public Light getLightBymesh(int meshAddress) {
        synchronized (this) {
            return find(getLightList(), "meshAddress", meshAddress);
        }
    }

    /** 根据 id 判断场景是否存在 */
    public boolean containsScene(int sceneId) {
        synchronized (this) {
            return find(getSceneList(), "id", sceneId) != null;
        }
    }

    /** 根据 id 返回场景 */
    public Scene getSceneById(int sceneId) {
        synchronized (this) {
            return find(getSceneList(), "id", sceneId);
        }
    }

    /**
     * 根据对应key/value, 返回列表中第一个匹配的实体
     *
     * @param key   查找的关键词        Field -> get()
     * @param value 查找的对应Value值    Field value
     */
    private static <T> T find(List<T> list, String key, Object value) {
        for (int i = 0; i < list.size(); i++) {
            T t = list.get(i);
            try {
                Field valid = t.getClass().getField(key);//获取key对应的Field字段
                Object content = valid.get(t);//通过Field字段获取变量值
                if (content.equals(value)) {
                    return t;
                }
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            }
        }
        return null;
    }
}
