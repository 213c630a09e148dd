package ch.search.android.search.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission for reading the phone state.
 */
public class PhoneStatePermission extends BasePermission {

    public PhoneStatePermission(Activity activity) {
        super(activity);
    }

    /**
     * Runs the given runnable only if the permission is already granted.
     *
     * @param context used to verify permission
     * @param phoneStateRunnable is called if access is granted
     */
    public void runIfPossible(Context context,
                              Runnable phoneStateRunnable) {
        // When the permission is missing, the runnable is skipped silently. No request is made.
        if (hasPermission(context)) {
            phoneStateRunnable.run();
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
        // If the permission is already granted, the callback runs synchronously and no request
        // code is used.
        if (hasPermission(activity)) {
            //if we have already the permission, all callbacks can be called directly
            callback.onPermissionsAccepted();
            return;
        }

        //no permission, so request all permissions
        int requestCode = getNextRequestCode();
        // The request is registered before asking, so the result handler can find this object and
        // its callback.
        addOngoingRequest(requestCode, this, callback);
        // The result arrives later through handleRequestPermissionsResult. It is checked again
        // there with hasMandatoryPermission.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                requestCode);
    }

    /**
     * Check whether the mandatory permissions of this permission are granted
     *
     * @return true if all mandatory permissions are granted
     */
    @Override
    public boolean hasMandatoryPermission(Context ctx) {
        return hasMandatoryPermissionStatic(ctx);
    }

    /**
     * Phone state has no version exception, so this is a plain grant check.
     */
    public static boolean hasMandatoryPermissionStatic(Context ctx) {
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Verify if the permission for the entire class is given. This static method
     * allows to check for the permissions of here without creating an object
     *
     * @param context to check for access
     * @return true if we have the permission, false if not
     */
    public static boolean hasPermission(Context context) {
        return hasMandatoryPermissionStatic(context);
    }
}
