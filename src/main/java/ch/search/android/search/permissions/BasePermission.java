package ch.search.android.search.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class represents a permission that is requestable by the app.
 * It wraps an Activity and provides the safe accessor for it and also
 * manages which request code belongs to which permission and who is
 * the object calling it.
 */
public abstract class BasePermission {
    //numbering of request codes
    private static AtomicInteger requestCode = new AtomicInteger(1);

    //store request codes and the BasePermission that triggered
    //the valued request code to allow a later handling of the request
    public static SparseArray<PermissionHolder> ongoingRequests = new SparseArray<>();

    /**
     * Held weakly so this object does not keep a finished activity alive; the referent can be
     * cleared at any time.
     */
    private final WeakReference<Activity> activity;

    /**
     * Return the next unused request code
     *
     * @return request code to use.
     */
    protected static int getNextRequestCode() {
        // Returns the current value and then increments, so codes run 1, 2, 3, ... Because the
        // counter is atomic, concurrent callers never receive the same code.
        return requestCode.getAndIncrement();
    }

    /**
     * Mark an ongoing request
     *
     * @param requestCode       code used to request permission
     * @param basePermission    used to verify success
     * @param onPermissionCallback interface to call with results
     */
    protected static void addOngoingRequest(int requestCode,
                                            BasePermission basePermission,
                                            OnPermissionCallback onPermissionCallback) {
        // Codes only grow, so append normally adds at the end of the array cheaply. If a key is
        // reused, the new holder replaces the old one.
        ongoingRequests.append(requestCode,
                new PermissionHolder(basePermission, onPermissionCallback));
    }

    /**
     * Handle a permission result that might have been requested through
     *{@link BasePermission}
     *
     * @param context     used to check for mandatory permissions
     * @param requestCode code that was returned with the permissions request
     * @param permissions requested permissions
     * @param results     results of each requested permission
     * @return true if this request was registered as an ongoing request
     *
     * This function can be called as part of the
     * {@link Activity#onRequestPermissionsResult(int, String[], int[])} handler
     */
    public static boolean handleRequestPermissionsResult(Context context,
                                                         int requestCode,
                                                         String[] permissions,
                                                         int[] results) {
        // The entry is read and then always removed, so each code is handled at most once. A
        // second result with the same code returns false.
        PermissionHolder holder = ongoingRequests.get(requestCode);
        //remove entry if existent
        ongoingRequests.remove(requestCode);

        // Codes not registered here, such as requests made elsewhere in the app, are left to the
        // caller to handle.
        if (holder != null) {
            //check if we have now all mandatory permissions
            if (holder.permission.hasMandatoryPermission(context)) {
                // The outcome comes from a fresh permission check, not from the permissions or
                // results arrays. A partial grant that still meets the mandatory rule therefore
                // counts as accepted.
                holder.callback.onPermissionsAccepted();
            } else {
                holder.callback.onPermissionsDenied();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns all permissions that are not yet granted
     *
     * @param context     used to query for permissions
     * @param permissions list of permissions to filter
     * @return No-granted permissions
     */
    protected static String[] filterNonGrantedPermissions(Context context,
                                                          String[] permissions) {
        //collect all permissions that are not granted
        List<String> noGrantedPermissions = new ArrayList<>();
        // An empty input yields an empty array. Order follows the input, and duplicates are kept.
        for (String permission : permissions) {
            int checkResult = ContextCompat.checkSelfPermission(context, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                noGrantedPermissions.add(permission);
            }
        }

        //we have to convert that to an array
        return noGrantedPermissions.toArray(new String[noGrantedPermissions.size()]);
    }

    /**
     * Store a weak reference to the activity so that a memory-leak is avoided
     *
     * @param activity to which the request belongs to
     */
    public BasePermission(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Safe accessor to get the Activity
     *
     * @return the linked activity, or null if it has been collected
     */
    protected Activity getActivity() {
        // May return null once the activity has been collected, so callers must check before use.
        return activity.get();
    }

    /**
     * Called to run the code afterwards only after permission has been accepted
     *
     * @param activity activity to resolve permission problem
     * @param callback to call with results
     */
    public abstract void runAfter(Activity activity, OnPermissionCallback callback);

    /**
     * Check whether the mandatory permissions of this permission are granted
     *
     * @return true if all mandatory permissions are granted
     */
    public abstract boolean hasMandatoryPermission(Context ctx);

    /**
     * Holds the info what permission has been requested and which are its callbacks
     * to verify if all permissions are accepted and call the callbacks accordingly.
     */
    public static class PermissionHolder {
        /**
         * Both fields are public and mutable. Whatever they hold when the result arrives is what
         * gets checked and called.
         */
        public BasePermission permission;
        public OnPermissionCallback callback;

        public PermissionHolder(BasePermission permission, OnPermissionCallback callback) {
            this.permission = permission;
            this.callback = callback;
        }
    }

    /**
     * Callback for the user of this class to check for result of requesting permissions
     */
    public interface OnPermissionCallback {
        /**
         * Called when all mandatory permissions are available
         */
        void onPermissionsAccepted();

        /**
         * Called when not all mandatory permissions are available
         */
        void onPermissionsDenied();
    }

}
