package ch.search.android.search.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission for location permission handling that is required in the background.
 * Use if location can be queried while the app is not on screen.
 */
public class LocationBackgroundPermission extends BasePermission {

    public LocationBackgroundPermission(Activity activity) {
        super(activity);
    }

    /**
     * Runs the given runnable only if the permission is already granted.
     *
     * @param context used to verify permission
     * @param locationRunnable is called if access is granted
     */
    public void runIfPossible(Context context,
                              Runnable locationRunnable) {
        // When the permission is missing, the runnable is skipped silently. No request is made and
        // nothing reports the skip.
        if (hasPermission(context)) {
            locationRunnable.run();
        }
    }

    /**
     * Called to run the code afterwards only after permission has been accepted
     *
     * @param activity activity to resolve permission problem
     * @param callback to call with results
     */
    @Override
    public void runAfter(Activity activity, OnPermissionCallback callback) {
        // The activity serves as the context for the static check. If the permission is already
        // held, no request code is consumed.
        if (hasPermission(activity)) {
            //if we have already the permission, all callbacks can be called directly
            callback.onPermissionsAccepted();
            return;
        }

        // From Android 11 on, a request for background and foreground location together is
        // ignored: foreground location is asked for first, then background location alone.
        boolean separately = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (separately && !LocationPermission.hasPermission(activity)) {
            new LocationPermission(activity).runAfter(activity, new OnPermissionCallback() {
                @Override
                public void onPermissionsAccepted() {
                    runAfter(activity, callback);
                }

                @Override
                public void onPermissionsDenied() {
                    callback.onPermissionsDenied();
                }
            });
            return;
        }

        //no permission, so request all permissions
        int requestCode = getNextRequestCode();
        // The request is registered before asking, so the entry exists when the result is
        // delivered.
        addOngoingRequest(requestCode, this, callback);
        // Before Android 11 all three permissions are requested, even ones already granted.
        // Success is judged afterwards by hasPermission, not by each individual result.
        ActivityCompat.requestPermissions(activity,
                separately ? new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION} : new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                requestCode);
    }

    /**
     * Check whether the mandatory permissions of this permission are granted
     *
     * @return true if all mandatory permissions are granted
     */
    @Override
    public boolean hasMandatoryPermission(Context ctx) {
        return hasPermission(ctx);
    }

    /**
     * Verify if the permission for the entire class is given. This static method
     * allows to check for the permissions of here without creating an object
     *
     * @param context to check for access
     * @return true if we have the permission, false if not
     */
    public static boolean hasPermission(Context context) {
        // Fine or coarse location is enough, but background is required from Android 10 on,
        // where it exists. Example: fine denied, coarse and background granted gives true. Fine
        // granted but background denied gives false.
        return LocationPermission.hasPermission(context)
        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            == PackageManager.PERMISSION_GRANTED);
    }
}
