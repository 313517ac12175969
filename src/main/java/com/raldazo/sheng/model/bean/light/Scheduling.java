/*
 * Models one timer entry: its id, name, icon name, enable and day-or-week flags, time fields, a
 * scene id, and lists of groups, group numbers and lights. getIconBySche picks an icon name from
 * enable and dayOrWeek, and getNameById builds a localized default name. The light lookups mirror
 * Scene: contains and get read a public field named by key from each Light by reflection and
 * compare it with equals.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.TelinkApplication;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Scheduling implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    /**
     * Matches the fallback name that getIconBySche returns, so a fresh Scheduling shows the same
     * icon the helper gives for enable 0.
     */
    public String icon = "ic_sche_close";
    public int dayOrWeek = 0;    /*日定时为0 星期定时为1*/
    public int type = 0;
    public int enable = 0;

    public int hour;
    public int min;
    /**
     * day and month start at 1 rather than 0.
     */
    public int day = 1;
    public int month = 1;
    public int weeks;
    public int scene_id;

    public List<Group> groupList = new ArrayList<>();
    public List<Integer> mScheGroup = new ArrayList<>();
    public List<Light> lightList = new ArrayList<>();

    public Scheduling() {
    }

    public Scheduling(int id, String icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public static String getIconBySche(Scheduling mScheduling) {
        String icon = "ic_sche_close";
        // enable 0 keeps the closed icon, and only enable 1 picks an on icon, chosen by dayOrWeek:
        // 0 gives "ic_sche_once_on" and 1 gives "ic_sche_repeat_on". Any other enable, or enable 1
        // with another dayOrWeek such as 2, also returns "ic_sche_close".
        if (mScheduling.enable == 0) {

        } else if (mScheduling.enable == 1) {
            if (mScheduling.dayOrWeek == 0) {
                icon = "ic_sche_once_on";
            } else if (mScheduling.dayOrWeek == 1) {
                icon = "ic_sche_repeat_on";
            }
        }
        return icon;
    }

    public static String getNameById(int ids) {
        // Appends the id directly, so 5 gives the default name followed by "5".
        return TelinkApplication.getInstance().getString(R.string.sche_default_name) + ids;
    }

    /**
     * 根据 meshAddress 判断是否存在
     *
     * @param meshAddress
     * @return
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    /**
     * 根据 meshAddress 返回 Light
     *
     * @param meshAddress
     * @return
     */
    public Light getBymess(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

    public List<Light> getLightList() {
        if (lightList == null) {
            lightList = new ArrayList<>();
        }
        return lightList;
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
                // Only public fields are found; an unknown key or an unreadable field is caught
                // and skipped, giving false once every Light has been tried.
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
                // Returns the first match in list order; a null result means nothing matched.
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
