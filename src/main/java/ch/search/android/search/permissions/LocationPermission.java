package ch.search.android.search.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission for location permission handling while the app is on screen.
 */
public class LocationPermission extends BasePermission {

    public LocationPermission(Activity activity) {
        super(activity);
    }

    /**
     * Called to run the code afterwards only after permission has been accepted
     *
     * @param activity activity to resolve permission problem
     * @param callback to call with results
     */
    @Override
    public void runAfter(Activity activity, OnPermissionCallback callback) {
        if (hasPermission(activity)) {
            //if we have already the permission, all callbacks can be called directly
            callback.onPermissionsAccepted();
            return;
        }

        //no permission, so request all permissions
        int requestCode = getNextRequestCode();
        addOngoingRequest(requestCode, this, callback);
        ActivityCompat.requestPermissions(activity,
                new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION},
                requestCode);
    }

    @Override
    public boolean hasMandatoryPermission(Context ctx) {
        return hasPermission(ctx);
    }

    /**
     * Fine or coarse location is enough.
     *
     * @param context to check for access
     * @return true if we have the permission, false if not
     */
    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
    }
}
