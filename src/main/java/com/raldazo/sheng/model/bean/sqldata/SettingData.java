/*
 * Settings stored as one LitePal row under an account name: a low-progress value with an enable
 * flag, two more progress values, an auto speed, and two JSON strings. Static helpers use Gson to
 * turn a list of AutoActivity.ColorItem and a map from Integer to Hcl24Setting into JSON text and
 * back, so callers can keep those collections in the string columns. The helpers hold no state and
 * create a new Gson on each call.
 */
package com.raldazo.sheng.model.bean.sqldata;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldazo.sheng.model.ui_main.ac.AutoActivity;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SettingData extends DataSupport {

    private  String AccountName;
    private boolean isLowProgressEnable;
    private int LowProgress;
    private int HeightTempProgress;
    private int LowTempProgress;
    /**
     * It is public as well as exposed through accessors, so code can change it directly without
     * the setter.
     */
    public String autoColorsListJson;
    public int autoSpeed;
    public  String getAccountName() {
        return AccountName;
    }
    private String hclCCTSettingMapJson;

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public boolean isLowProgressEnable() {
        return isLowProgressEnable;
    }



    public void setLowProgressEnable(boolean lowProgressEnable) {
        isLowProgressEnable = lowProgressEnable;
    }

    public int getLowProgress() {
        return LowProgress;
    }

    public void setLowProgress(int lowProgress) {
        LowProgress = lowProgress;
    }

    public int getHeightTempProgress() {
        return HeightTempProgress;
    }

    public void setHeightTempProgress(int heightTempProgress) {
        HeightTempProgress = heightTempProgress;
    }

    public int getLowTempProgress() {
        return LowTempProgress;
    }

    public void setLowTempProgress(int lowTempProgress) {
        LowTempProgress = lowTempProgress;
    }

    public String getAutoColorsListJson() {
        return autoColorsListJson;
    }

    public static List<AutoActivity.ColorItem> ListFromJson(String str) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise lose, so Gson builds ColorItem objects instead of generic maps; a null string
        // yields null.
        return gson.fromJson(str, new TypeToken<List<AutoActivity.ColorItem>>() {
        }.getType());
    }

    public static String ListToJson(List<AutoActivity.ColorItem> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static Map<Integer, Hcl24Setting> MapFromJson(String str) {
        Gson gson = new Gson();
        // Gson writes the Integer keys as quoted JSON object keys, for example
        // {"3":{"mLowProgress":10,"mHeightProgress":90}}, and the TypeToken tells it to turn "3"
        // back into the Integer 3 when reading.
        return gson.fromJson(str, new TypeToken<Map<Integer, Hcl24Setting>>() {
        }.getType());
    }

    public static String MapToJson(Map<Integer, Hcl24Setting> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    public void setAutoColorsListJson(String autoColorsListJson) {
        this.autoColorsListJson = autoColorsListJson;
    }

    public int getAutoSpeed() {
        return autoSpeed;
    }

    public void setAutoSpeed(int autoSpeed) {
        this.autoSpeed = autoSpeed;
    }

    public String getHclCCTSettingMapJson() {
        return hclCCTSettingMapJson;
    }

    public void setHclCCTSettingMapJson(String hclCCTSettingMapJson) {
        this.hclCCTSettingMapJson = hclCCTSettingMapJson;
    }

    public static class Hcl24Setting {
        /**
         * Gson maps these fields by their names, so renaming them changes the JSON keys, and
         * strings already stored would then read back with the value 0.
         */
        private int mLowProgress;
        private int mHeightProgress;

        public int getLowProgress() {
            return mLowProgress;
        }

        public void setLowProgress(int lowProgress) {
            mLowProgress = lowProgress;
        }

        public int getHeightProgress() {
            return mHeightProgress;
        }

        public void setHeightProgress(int heightProgress) {
            mHeightProgress = heightProgress;
        }
    }
}
