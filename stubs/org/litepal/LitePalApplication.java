// Stand-in for LitePal's org.litepal.LitePalApplication (LitePal is not on Maven Central).
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Application base class that keeps itself as the process-wide context the stand-in
 * {@link org.litepal.crud.DataSupport} opens its database with. Each new instance replaces the
 * previous one (Robolectric makes a new Application per test), and DataSupport reopens the
 * database when it sees the context change.
 */
public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /** The latest LitePalApplication created in this process, or null before one exists. */
    public static Context getContext() {
        return sContext;
    }
}
