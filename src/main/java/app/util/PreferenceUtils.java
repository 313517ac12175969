/*
 * Reads and writes single values in named private SharedPreferences files. init must run first,
 * because every method opens its file through the stored context. It keeps the application context
 * rather than the context passed in.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static Context appContext;
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getString(String name, String key) {
        SharedPreferences preferences = appContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // A missing key yields an empty string.
        return preferences.getString(key, "");
    }

    public static String getStringOrDefault(String name, String key, String defaultV) {
        SharedPreferences preferences = appContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return preferences.getString(key, defaultV);
    }

    public static void putString(String name, String key, String value) {
        SharedPreferences preferences = appContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so each put blocks the calling thread until the value is
        // stored.
        editor.commit();
    }

    /**
     * defaultB here, and value in putBoolean, are unboxed, so passing null throws
     * NullPointerException.
     */
    public static Boolean getBoolean2(String name, String key, Boolean defaultB) {
        SharedPreferences preferences = appContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultB);
    }

    /**
     * A missing key yields -1, so a stored -1 cannot be told apart from no value; getIntOrDefault
     * lets the caller choose the default. A key holding a non-int value makes getInt throw
     * ClassCastException.
     */
    public static int getInt2(String name, String key) {
        SharedPreferences preferences = appContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    public static void putBoolean(String name, String key, Boolean value) {
        SharedPreferences preferences = appContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getIntOrDefault(String name, String key, int defaultInt) {
        SharedPreferences preferences = appContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultInt);
    }

    public static void putInt(String name, String key, int value) {
        SharedPreferences preferences = appContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
