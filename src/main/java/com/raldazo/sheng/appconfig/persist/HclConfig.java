/*
 * Holds four preset strings, each a list of numbered entries with an enable flag, a barLumSet and
 * a barTempSet value. parseHclData turns any such string into an HclDataList through Gson. The
 * strings are not strict JSON: the top-level data key is unquoted, and most values follow "="
 * rather than ":". Nothing is cached, so each parse builds a fresh object graph from whatever
 * string it is given.
 */
package com.raldazo.sheng.appconfig.persist;

import com.google.gson.Gson;
import com.raldazo.sheng.model.bean.hcl.HclDataList;

/**
 * All members are static, and the class keeps no instance state.
 */
public class HclConfig {
    /**
     * There are 24 entries, index 0 to 23, and only 7 through 19 are enabled. Across those,
     * barLumSet climbs 80, 90, holds at 100 from index 9 to 17, then falls back to 90 and 80.
     * barTempSet rises from 19 to 255 at index 11 through 14 and drops to 0 at index 19. Disabled
     * entries carry zeros.
     */
    public static String presetOne = "{ data = [{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 0}," +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 1}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 2}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 3}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 4}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 5}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 19, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 82, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 163, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 225, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 12}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 13}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 14}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 200, \"index\" = 15}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 150, \"index\" = 16}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 88, \"index\" = 17}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 38, \"index\" = 18}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 0, \"index\" = 19}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 20}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 21}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 22}, "
            + "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 23}] }";

    /**
     * It has the same layout, enabled window and barLumSet curve as presetOne, and only barTempSet
     * differs. For example, index 7 has 84 rather than 19 and index 19 has 42 rather than 0, so
     * the enabled span starts and ends higher.
     */
    public static String presetTwo = "{ data = [{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 0}," +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 1}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 2}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 3}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 4}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 5}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 84, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 125, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 167, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 209, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 12}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 13}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 14}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 192, \"index\" = 15}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 150, \"index\" = 16}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 125, \"index\" = 17}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 84, \"index\" = 18}, " +
            "{\"enable\":true, \"barLumSet\" = 80, \"barTempSet\" = 42, \"index\" = 19}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 20}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 21}, " +
            "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 22}, "
            + "{\"enable\":false, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 23}] }";

    /**
     * Unlike the two presets above, all 24 entries are enabled, and the values do not follow a
     * single rise and fall. barLumSet runs from 0 at index 0 to 100 at several entries. Entries 7
     * to 19 here reappear unchanged in presetShort.
     */
    public static String presetThree = "{ data = [{\"enable\":true, \"barLumSet\" = 0, \"barTempSet\" = 0, \"index\" = 0}," +
            "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 127, \"index\" = 1}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 127, \"index\" = 2}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 3}, " +
            "{\"enable\":true, \"barLumSet\" = 5, \"barTempSet\" = 243, \"index\" = 4}, " +
            "{\"enable\":true, \"barLumSet\" = 52, \"barTempSet\" = 185, \"index\" = 5}, " +
            "{\"enable\":true, \"barLumSet\" = 52, \"barTempSet\" = 62, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 8, \"barTempSet\" = 0, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 8, \"barTempSet\" = 255, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 0, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 76, \"barTempSet\" = 62, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 127, \"index\" = 12}, " +
            "{\"enable\":true, \"barLumSet\" = 25, \"barTempSet\" = 176, \"index\" = 13}, " +
            "{\"enable\":true, \"barLumSet\" = 1, \"barTempSet\" = 255, \"index\" = 14}, " +
            "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 0, \"index\" = 15}, " +
            "{\"enable\":true, \"barLumSet\" = 71, \"barTempSet\" = 21, \"index\" = 16}, " +
            "{\"enable\":true, \"barLumSet\" = 71, \"barTempSet\" = 229, \"index\" = 17}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 184, \"index\" = 18}, " +
            "{\"enable\":true, \"barLumSet\" = 72, \"barTempSet\" = 129, \"index\" = 19}, " +
            "{\"enable\":true, \"barLumSet\" = 5, \"barTempSet\" = 65, \"index\" = 20}, " +
            "{\"enable\":true, \"barLumSet\" = 5, \"barTempSet\" = 0, \"index\" = 21}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 22}, "
            + "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 127, \"index\" = 23}] }";

    /**
     * It has only 13 entries, indexed 0 to 12, so a list parsed from it is shorter than one from
     * the other presets, and a caller indexing it must not assume 24 items. Each entry copies
     * presetThree shifted down by seven. For example, index 0 here equals presetThree index 7 (8,
     * 0), and index 12 equals index 19 (72, 129).
     */
    public static String presetShort = "{ data = [{\"enable\":true, \"barLumSet\" = 8, \"barTempSet\" = 0, \"index\" = 0}, " +
            "{\"enable\":true, \"barLumSet\" = 8, \"barTempSet\" = 255, \"index\" = 1}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 255, \"index\" = 2}, " +
            "{\"enable\":true, \"barLumSet\" = 100, \"barTempSet\" = 0, \"index\" = 3}, " +
            "{\"enable\":true, \"barLumSet\" = 76, \"barTempSet\" = 62, \"index\" = 4}, " +
            "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 127, \"index\" = 5}, " +
            "{\"enable\":true, \"barLumSet\" = 25, \"barTempSet\" = 176, \"index\" = 6}, " +
            "{\"enable\":true, \"barLumSet\" = 1, \"barTempSet\" = 255, \"index\" = 7}, " +
            "{\"enable\":true, \"barLumSet\" = 50, \"barTempSet\" = 0, \"index\" = 8}, " +
            "{\"enable\":true, \"barLumSet\" = 71, \"barTempSet\" = 21, \"index\" = 9}, " +
            "{\"enable\":true, \"barLumSet\" = 71, \"barTempSet\" = 229, \"index\" = 10}, " +
            "{\"enable\":true, \"barLumSet\" = 90, \"barTempSet\" = 184, \"index\" = 11}, " +
            "{\"enable\":true, \"barLumSet\" = 72, \"barTempSet\" = 129, \"index\" = 12}] }";

    /**
     * Deserialises a preset string, or any text of the same shape, into an HclDataList. Gson
     * matches each key to a field of the same name in HclDataList and its element type, and it
     * skips keys with no matching field. Text that cannot be read throws Gson's
     * JsonSyntaxException instead of returning a partial list, and a null argument gives null.
     */
    public static HclDataList parseHclData(String json) {
        // A new Gson is built on every call. Gson instances keep no per-call state, so a shared
        // instance would give the same result.
        Gson gson = new Gson();

        // fromJson(String, Class) reads leniently, which lets the "=" separators and the unquoted
        // data key through.
        return gson.fromJson(json, HclDataList.class);
    }
}
