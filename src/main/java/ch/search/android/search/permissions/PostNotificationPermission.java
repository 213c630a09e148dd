package ch.search.android.search.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission for posting notifications, which only has to be requested
 * from api level 33 on.
 */
public class PostNotificationPermission extends BasePermission {

    public PostNotificationPermission(Activity activity) {
        super(activity);
    }

    /**
     * Runs the given runnable only if the permission is already granted.
     *
     * @param context used to verify permission
     * @param postNotificationRunnable is called if access is granted
     */
    public void runIfPossible(Context context,
                              Runnable postNotificationRunnable) {
        // Below API 33 this always runs, because the check there returns true.
        if (hasPermission(context)) {
            postNotificationRunnable.run();
        }
    }

    /**
     * Called to run the code afterwards only after permission has been accepted
     *
     * @param activity activity to resolve permission problem
     * @param callback to call with results
     */
    @Override
    public void runAfter(Activity activity,
                         OnPermissionCallback callback) {
        //only ask for permission when api level 33 is active
        //when phone is at lower levels the run call is directly called
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && !hasPermission(activity)) {
            //request permission
            int requestCode = getNextRequestCode();
            // The request is registered before asking, so the result handler can find this object
            // and its callback.
            addOngoingRequest(requestCode, this, callback);
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.POST_NOTIFICATIONS
                    },
                    requestCode);
            // This return keeps the callback from also firing immediately. The answer comes later
            // through handleRequestPermissionsResult.
            return;
        }
        //has all permission, so call the callback directly
        callback.onPermissionsAccepted();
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

    static public boolean hasMandatoryPermissionStatic(Context ctx) {
        // Below API 33 this check always returns true. As a result, runAfter calls
        // onPermissionsAccepted directly and runIfPossible always runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            //we are lower than api version 33, so we dont need that permission
            return true;
        }

        // This is reached only on API 33 and higher, where the permission must actually be
        // granted.
        return ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.POST_NOTIFICATIONS)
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
