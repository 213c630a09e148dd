/*
 * Wraps the pair of call log and contacts read permissions. Callers can check the pair with
 * hasPermission, run code only when both are held, or ask the user for the missing ones. Requests
 * are registered with BasePermission under a fresh request code, so the result delivered to the
 * Activity can be routed back to the callback given to runAfter.
 */
package ch.search.android.search.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CallLogPermission extends BasePermission {

    public CallLogPermission(Activity activity) {
        super(activity);
    }


    /**
     * Silently skips the runnable when either permission is missing; it never prompts the user.
     */
    public void runIfPossible(Context context, Runnable runnable) {
        if (hasPermission(context)) {
            runnable.run();
        }
    }


    /**
     * When both permissions are already held, the callback fires synchronously. Otherwise the
     * callback fires later, once the Activity passes the request result to BasePermission.
     */
    public void runAfter(Activity activity, OnPermissionCallback resultCallback) {
        if (hasPermission(activity))
            resultCallback.onPermissionsAccepted();
        else {
            int requestCode = getNextRequestCode();
            addOngoingRequest(requestCode, this, resultCallback);
            // Only the permissions not yet granted are requested, so a user who already allowed
            // contacts is prompted for the call log alone.
            ActivityCompat.requestPermissions(
                    activity,
                    filterNonGrantedPermissions(activity, new String[]{
                            Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.READ_CONTACTS,
                    }),
                    requestCode);
        }
    }

    @Override
    public boolean hasMandatoryPermission(Context context) {
        return hasPermission(context);
    }



    /**
     * Both permissions must be granted; either one missing makes this false.
     */
    public static boolean hasPermission(Context context) {
        return
               ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        ;
    }


}
