/*
 * Gates work on contacts access: code runs directly when both read and write contacts permissions
 * are granted, otherwise runAfter registers the callback under a fresh request code and asks the
 * system for both permissions.
 */
package ch.search.android.search.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ContactsPermission extends BasePermission {

    public ContactsPermission(Activity activity) {
        super(activity);
    }

    /**
     * Does nothing when either permission is missing, and makes no permission request.
     */
    public void runIfPossible(Context context, Runnable runnable) {
        if (hasPermission(context)) {
            runnable.run();
        }
    }

    public void runAfter(Activity activity, OnPermissionCallback callback) {
        if (hasPermission(activity)) {
            callback.onPermissionsAccepted();
        } else {
            // The callback is stored under this code before requesting, so it is registered before
            // any result for the code can arrive.
            int requestCode = getNextRequestCode();
            BasePermission.addOngoingRequest(requestCode, this, callback);
            ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS }, requestCode);
        }
    }

    @Override
    public boolean hasMandatoryPermission(Context context) {
        return hasPermission(context);
    }

    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
}
