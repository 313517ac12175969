/*
 * Outcome callback that PermissionRequest invokes once per request.
 */
package app.permission;

public interface PermissionCallback {

    public abstract void onGranted();

    public abstract void onDenied();

}
