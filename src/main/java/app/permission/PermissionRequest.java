/*
 * Runtime-permission helper used as a chain: from(activity), withPermissions, withCallback, then
 * request(). request() checks each permission and, if some are missing, asks the host only for
 * those under a fresh request code. It parks the callback in a static map keyed by that code. The
 * host must forward its permission result to the static onRequestPermissionsResult, which takes
 * the callback out of the map and calls onGranted or onDenied.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {

    /**
     * Shared by all instances; codes start at 1 and rise by one for each request that actually
     * prompts the user.
     */
    private static int requestCounter = 0;

    /**
     * Holds each outstanding request code's callback until its result arrives. It is static so the
     * result can be routed back after the PermissionRequest instance itself is gone.
     */
    private static SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();

    private String[] permissions;

    private PermissionCallback callback;

    /**
     * Either an Activity or a Fragment; toActivity resolves it to the Activity used for permission
     * checks.
     */
    private Object target;

    private PermissionRequest(Object target) {
        this.target = target;
    }

    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest withCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    private static int nextRequestCode() {
        return ++requestCounter;
    }

    public void request() {
        // Before Android M, permissions are granted at install, so the callback succeeds at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        Activity activity = toActivity(target);
        if (activity == null) {
            // Thrown when the target is neither an Activity nor a Fragment, or is a Fragment not
            // attached to an activity.
            throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
        }

        List<String> deniedPermissions = findDeniedPermissions(activity, permissions);
        // Every permission is already held, so no prompt is shown and no request code is used.
        if (deniedPermissions.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        int requestCode = nextRequestCode();
        // Only the missing permissions are asked for; e.g. requesting CAMERA and RECORD_AUDIO with
        // CAMERA already granted sends just RECORD_AUDIO.
        String[] request = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        requestPermissions(target, request, requestCode);
        // The result comes back later through onRequestPermissionsResult on the host. A null
        // callback is stored as null, and that result is then ignored.
        pendingCallbacks.put(requestCode, callback);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissions(Object target, String[] permissions, int requestCode) {
        if (target instanceof Activity) {
            ((Activity) target).requestPermissions(permissions, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns the permissions not currently granted, in input order; withPermissions must have
     * been called before request().
     */
    private static List<String> findDeniedPermissions(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();

        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    private static Activity toActivity(Object target) {
        if (target == null) {
            return null;
        }
        if (target instanceof Activity) {
            return (Activity) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }

        return null;
    }

    /**
     * Must be forwarded from the host's result method. Unknown codes are ignored, one denial means
     * onDenied, and an empty result array (an interrupted request) counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
        PermissionCallback dispatcher = pendingCallbacks.get(requestCode);
        if (dispatcher == null) {
            return;
        }

        // Removing the entry before dispatching means each code is answered once; a repeated
        // result with the same code is ignored.
        pendingCallbacks.remove(requestCode);

        if (result == null || result.length == 0) {
            dispatcher.onDenied();
            return;
        }
        // A single denied entry among otherwise granted ones is enough to call onDenied.
        for (int res : result) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                dispatcher.onDenied();
                return;
            }
        }
        dispatcher.onGranted();
    }
}
