/*
 * Asks the user, through a confirmation dialog shown as soon as this object is constructed, to
 * allow location for the meteo widget, then runs the permission requests in order. On Android R
 * and newer, foreground location is requested first, and background location only once that is
 * accepted. On older versions, background location is requested directly. Either outcome ends in
 * onSuccess or onError. Cancel only dismisses the dialog, so neither callback runs.
 */
package ch.search.android.search.meteo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import ch.search.android.search.R;
import ch.search.android.search.permissions.BasePermission;
import ch.search.android.search.permissions.LocationBackgroundPermission;
import ch.search.android.search.permissions.LocationPermission;

// to enable background location as service and notification

public class MeteoWidgetBackgroundLocationPermission {

    /**
     * All work happens in the constructor: the dialog is built and shown immediately, so the
     * caller needs a live Activity that can host a dialog.
     */
    public MeteoWidgetBackgroundLocationPermission(final Activity activity) {

        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(activity);
        confirmDialog.setMessage(R.string.meteo_widget_location_permission)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    // From R on, the foreground grant has to come before the background one, so
                    // the two requests are chained rather than issued together.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // foreground location first, then background location
                         LocationPermission locationPermission = new LocationPermission(activity);
                         // Background location is requested only inside the accepted callback. A
                         // denial at either step goes to onError, and the second request is never
                         // made.
                         locationPermission.runAfter(activity, new BasePermission.OnPermissionCallback() {
                            @Override
                            public void onPermissionsAccepted() {
                                LocationBackgroundPermission locationBackgroundPermission = new LocationBackgroundPermission(activity);
                                locationBackgroundPermission.runAfter(activity, new BasePermission.OnPermissionCallback() {
                                    @Override
                                    public void onPermissionsAccepted() {
                                        onSuccess();
                                    }

                                    @Override
                                    public void onPermissionsDenied() {
                                        onError();
                                    }
                                });
                            }

                            @Override
                            public void onPermissionsDenied() {
                                onError();
                            }
                        });
                    } else {
                        // Below R, the background request is made on its own, without a separate
                        // foreground step first.
                        LocationBackgroundPermission locationBackgroundPermission = new LocationBackgroundPermission(activity);
                        locationBackgroundPermission.runAfter(activity, new BasePermission.OnPermissionCallback() {
                            @Override
                            public void onPermissionsAccepted() {
                                onSuccess();
                            }

                            @Override
                            public void onPermissionsDenied() {
                                onError();
                            }
                        });
                    }

                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss() );

        confirmDialog.create().show();
    }


    /**
     * onSuccess and onError are empty here, so the permission result has an effect only if a
     * subclass or anonymous override supplies one.
     */
    public void onSuccess() {
    }

    public void onError() {
    }

}
