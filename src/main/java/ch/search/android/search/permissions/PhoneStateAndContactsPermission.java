/*
 * Wraps the phone state, call log and contacts read permissions, where the required set depends on
 * the Android version. hasMandatoryPermissionStatic checks the phone-related part, and
 * hasPermission adds contacts on top of it. runAfter requests whatever is still missing and hands
 * the callback to BasePermission for result routing.
 */
package ch.search.android.search.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PhoneStateAndContactsPermission extends BasePermission {

    public PhoneStateAndContactsPermission(Activity activity) {
        super(activity);
    }


    public void runIfPossible(Context context, Runnable runnable) {
        if (hasPermission(context)) {
            runnable.run();
        }
    }


    public void runAfter(Activity activity, OnPermissionCallback resultCallback) {
        if (hasPermission(activity))
            resultCallback.onPermissionsAccepted();
        else {
            int requestCode = getNextRequestCode();
            addOngoingRequest(requestCode, this, resultCallback);
            // Below Android P (API 28), the call log is not requested. From P on, it is requested
            // alongside phone state and contacts.
            ActivityCompat.requestPermissions(
                    activity,
                    filterNonGrantedPermissions(activity, Build.VERSION.SDK_INT < Build.VERSION_CODES.P  ?
                            new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CONTACTS,
                            }
                            :
                            new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.READ_CONTACTS,
                            }),
                    requestCode);
        }
    }

    @Override
    public boolean hasMandatoryPermission(Context context) {
        return hasMandatoryPermissionStatic(context);
    }

    /**
     * Phone state is always required. The call log permission counts only from P on; below P, that
     * clause is skipped and treated as satisfied.
     */
    public static boolean hasMandatoryPermissionStatic(Context context) {
        return
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                          &&
          (Build.VERSION.SDK_INT  < Build.VERSION_CODES.P || (
           ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                          )) // OPTIONAL for Android < 28
                ;
    }

    /**
     * Contacts is required in addition to the mandatory set. For example, on P with phone state
     * and call log granted but contacts denied, this returns false while hasMandatoryPermission
     * returns true.
     */
    public static boolean hasPermission(Context context) {
        return
               hasMandatoryPermissionStatic(context)
            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

}
