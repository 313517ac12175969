package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.MusicService;
import com.telink.bluetooth.light.SimMesh;
import com.telink.scan.LeScanner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The host's (Android system's) part of running the app under Robolectric: nothing the app itself should hold. */
public final class Host {

    /** The screens Host.next started, each with the controller the system drives it through. */
    private static final Map<Activity, ActivityController<? extends Activity>> STARTED = new HashMap<>();

    public static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Permissions granted, Bluetooth and location on, and the app's bound services created when it binds them. */
    public static Application prepare(boolean bluetoothOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Only LeScanner reads the adapter, and it keeps the phone's one adapter in a static across tests.
        shadowOf(LeScanner.getInstance().getAdapter2(app)).setEnabled(bluetoothOn);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        bindable(app, ComLightService.class);
        bindable(app, MusicService.class);
        return app;
    }

    private static void bindable(Application app, Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        Service service = Robolectric.setupService(cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    /**
     * The lights already installed in the house: the simulated mesh's default roster, set to the given mesh name and
     * password, with the first two lights in room 0x8001.
     */
    public static void installLights(String meshName, String password) {
        SimMesh.resetToDefault();
        for (SimMesh.Device d : SimMesh.devices()) {
            d.meshName = meshName;
            d.password = password;
        }
        SimMesh.devices().get(0).groups.add(0x8001);
        SimMesh.devices().get(1).groups.add(0x8001);
    }

    /** The system's permission dialog answers the screen's last request: all granted, or all denied. */
    public static void answerPermissions(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen closes
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper for the given time, in real time too: the app also uses java.util.Timer and worker threads. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The activity the screen started, created as the system would; null if none or not in the build. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        System.out.println("==> intent for " + intent.getComponent().getClassName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            STARTED.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The screen comes back to the front when the ones above it close: the system stops, restarts and resumes it. */
    public static void returnTo(Activity activity) {
        STARTED.get(activity).pause().stop().restart().resume();
        run(500);
    }

    public static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
