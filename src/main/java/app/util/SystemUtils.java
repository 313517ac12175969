/*
 * Detects Flyme builds from a system property and formats millisecond durations into a minute and
 * second template.
 */
package app.util;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemUtils {
    /**
     * 检查设备是flyme设备
     *
     * @return
     */
    public static boolean isFlyme() {
        String miui = getSystemProperty("ro.build.display.id");
        if (!TextUtils.isEmpty(miui) && miui.toLowerCase().contains("flyme"))
            return true;
        return false;
    }

    private static String getSystemProperty(String propName){
        try
        {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // prints the trace and yields null, which isFlyme treats as not Flyme.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get",String.class);
            return (String) get.invoke(c,propName);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 格式化时间
     */
    public static String formatDuration(String format, long duration) {
        // Minutes are not wrapped at 60: 3,725,000 ms gives 62 and 5, so "mm:ss" becomes "62:05".
        int minute = (int) (duration / (1000 * 60));
        int second = (int) ((duration / 1000) % 60);

        String minuteStr = String.format(Locale.getDefault(), "%02d", minute);
        String secondStr = String.format(Locale.getDefault(), "%02d", second);

        format = format.replace("mm", minuteStr);
        format = format.replace("ss", secondStr);
        return format;
    }
}
