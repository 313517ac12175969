// Stand-in for the Bugly crash-report SDK (an outside reporting service), not the real library.
package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the Bugly crash-report SDK (an outside reporting service). The real 3.4.4 library starts threads,
 * reads /proc and tries an upload under Robolectric, so the app's one call lands here and reports nothing.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
