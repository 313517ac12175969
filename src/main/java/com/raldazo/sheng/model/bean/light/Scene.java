/*
 * Models a scene with an id, icon resource name, display name, a selection flag and the lights it
 * includes. Two static helpers derive default icon names and localized names from a 1-based index,
 * reading strings through the TelinkApplication instance. The contains and get lookups scan
 * lightList by reflection: they read a public field named by key from each Light and compare it
 * with equals. Callers such as getBymess and contains(int) pass a field name plus a boxed value.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.TelinkApplication;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Scene 实体，用于 [Scenes] 添加 [Scene.java]实体
 */
public class Scene implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String icon;
    public String name;

    public boolean isChoose = false;

    /**
     * Starts empty rather than null.
     */
    public List<Light> lightList = new ArrayList<>();

    public Scene() {
    }

    public Scene(int id, String icon, String name, boolean isChoose) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.isChoose = isChoose;
    }

    /** 根据 index 获取默认场景图标 */
    public static String getIconByIndex(int index) {
        String[] resIdNameArr = new String[]{
                "xml_scene_1",
                "xml_scene_2",
                "xml_scene_3",
                "xml_scene_4",
                "xml_scene_5",
                "xml_scene_6",
                "xml_scene_7",
                "xml_scene_8",
                "xml_scene_9",
                "xml_scene_10",
                "xml_scene_11",
                "xml_scene_12",
                "xml_scene_13",
                "xml_scene_14",
                "xml_scene_15",
                "xml_scene_default"};
        // Indices 1 to 16 map to position index-1, so 3 gives "xml_scene_3" and 16 gives
        // "xml_scene_default"; 0, negatives and anything above 16 also fall back to
        // "xml_scene_default".
        return index > 0 && index <= 16 ? resIdNameArr[index - 1] : resIdNameArr[resIdNameArr.length - 1];
    }

    /** 根据 index 获取默认场景名称 */
    public static String getNameByIndex(int index) {
        // The whole array of localized names is built on every call, so the application instance
        // must be available whenever this runs.
        String[] sceneNameArray = new String[]{
                TelinkApplication.getInstance().getString(R.string.fm_scenes_welcome),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_leave),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_reading),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_tv),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_working),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_bathing),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_sleeping),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_wake_up),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_makeup),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_cozy),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_romantic),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_party),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_meeting),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_summer),
                TelinkApplication.getInstance().getString(R.string.fm_scenes_winter),
                TelinkApplication.getInstance().getString(R.string.scenes_default_name)
        };
        // Out-of-range indices append the number to the default name, so 20 yields the default
        // name followed by "20", while 16 yields the default name alone.
        return index > 0 && index <= 16 ? sceneNameArray[index - 1] : sceneNameArray[sceneNameArray.length - 1] + index;
    }

    /** 根据 meshAddress 判断是否存在 */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            // The int is boxed to Integer, so the reflective comparison only matches a field whose
            // value, once read, equals that Integer.
            return contains("meshAddress", meshAddress);
        }
    }

    /**
     * 判断是否存在相应key的值
     *
     * @param key   查找的关键词         Field -> get()
     * @param value 查找的对应Value值    Field value
     * @return 是否存在
     */
    public boolean contains(String key, Object value) {
        for (int i = 0; i < lightList.size(); i++) {
            Light t = lightList.get(i);
            try {
                // getField finds public fields only, including inherited ones. A missing name
                // raises NoSuchFieldException, which is swallowed, so the loop moves on and the
                // method ends up returning false.
                Field valid = t.getClass().getField(key);//获取key对应的Field字段
                Object content = valid.get(t);//通过Field字段获取变量值
                if (content.equals(value)) {
                    return true;
                }
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            }
        }
        return false;
    }

    /**
     * 根据对应key/value, 返回保存的数据
     *
     * @param key   查找的关键词        Field -> get()
     * @param value 查找的对应Value值    Field value
     * @return 对应实体
     */
    public Light get(String key, Object value) {
        for (int i = 0; i < lightList.size(); i++) {
            Light t = lightList.get(i);
            try {
                Field valid = t.getClass().getField(key);//获取key对应的Field字段
                Object content = valid.get(t);//通过Field字段获取变量值
                // Returns the first Light in list order whose field matches; when there are
                // duplicates, the later ones are never reached.
                if (content.equals(value)) {
                    return t;
                }
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            }
        }
        // Null means that no Light matched or that the key names no readable public field.
        return null;
    }

    /** 根据 meshAddress 返回数据 */
    public Light getBymess(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

    public List<Light> getLightList() {
        // Re-creates the list if the field was set to null, so callers always receive a list they
        // can add to.
        if (lightList == null) {
            lightList = new ArrayList<>();
        }
        return lightList;
    }

}
