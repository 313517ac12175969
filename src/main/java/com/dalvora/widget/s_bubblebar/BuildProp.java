/*
 * Reads the system partition's build.prop into a Properties object on first use, under a shared
 * lock, and keeps it for all later key checks. The conversions use the system display metrics
 * rather than those of a context.
 */
package com.dalvora.widget.s_bubblebar;

import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class BuildProp {
    private static final File buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
    private static final Object lock = new Object();
    private static Properties props;

    /**
     * 是否是MIUI系统
     */
    static boolean isMiui() {
        // True only when the key is present; its value is not checked.
        return loadProperties().containsKey("ro.miui.ui.version.name");
    }

    /**
     * sp转px
     */
    static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * dp转px
     */
    static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 获取build.prop配置文件
     */
    private static Properties loadProperties() {
        // If the read fails, the trace is printed and the empty or partly loaded Properties stays
        // cached, so the file is never read again.
        synchronized (lock) {
            if (props == null) {
                props = new Properties();
                FileInputStream is = null;
                try {
                    is = new FileInputStream(buildPropFile);
                    props.load(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return props;
        }
    }
}
