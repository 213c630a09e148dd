/*
 * Base for fused-location callbacks that turns a Play services LocationResult into a TrackingPoint
 * and checks the fine location permission. Subclasses supply checkPermissionEvent, which
 * checkPermission calls with the result, but only on API 23 or later. On older versions the
 * permission counts as granted and no event fires. Conversion uses the result's last location and
 * adds the device clock, battery level and carrier. It also marks fixes that MockLocationUtil
 * flags as mock.
 */
package ch.quaberen.mobile.android.sdk.gps.location.provider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Date;

public abstract class AbstractLocationProvider extends LocationCallback {
    protected final MockLocationUtil mockLocationUtil;
    protected final Context context;
    protected final EnvironmentInfo environmentInfo;

    AbstractLocationProvider(Context context, EnvironmentInfo environmentInfo, MockLocationUtil mockLocationUtil) {
        this.context = context;
        this.environmentInfo = environmentInfo;
        this.mockLocationUtil = mockLocationUtil;
    }

    /**
     * Receives whether ACCESS_FINE_LOCATION is granted, each time checkPermission runs on API 23
     * or later.
     */
    protected abstract void checkPermissionEvent(boolean allAccess);


    /**
     * Below API 23 there are no runtime permissions, so granted stays true and subclasses get no
     * event.
     */
    boolean checkPermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            checkPermissionEvent(granted);
        }
        return granted;
    }

    private TrackingPoint convertLocationToTrackingPoint(Location location) {
        // A missing location gives a null point, which callers receive as is.
        if (location == null) {
            return null;
        }
        TrackingPoint trackingPoint = new TrackingPoint();
        // time is when the fix was taken, while timestamp records when this conversion ran on the
        // device.
        trackingPoint.setTime(location.getTime());
        trackingPoint.setTimestamp(new Date());
        // android app specific stuff
        trackingPoint.setAccuracy((double) location.getAccuracy());
        // Speed is left null when the fix has none, so an unknown speed is not stored as zero.
        trackingPoint.setSpeed(location.hasSpeed() ? location.getSpeed() : null);
        trackingPoint.setBatteryLevel(environmentInfo.getBatteryLevel());
        // location details
        trackingPoint.setAlt(location.getAltitude());
        // This provider name is overwritten below once the mock check has run.
        trackingPoint.setConnectionType(location.getProvider());
        trackingPoint.setGpsFixTimestamp(new Date(location.getTime()));
        trackingPoint.setLat(location.getLatitude());
        trackingPoint.setLng(location.getLongitude());
        trackingPoint.setCarrier(environmentInfo.getCarrier());

        boolean isFromMockProvider = mockLocationUtil.isMockLocation(location);

        // A flagged location is labelled "mockProvider" instead of its real provider name.
        trackingPoint.setConnectionType(isFromMockProvider ? "mockProvider" : location.getProvider());
        trackingPoint.setFromMockProvider(isFromMockProvider);

        return trackingPoint;
    }

    /**
     * Only the last location of a batched result is converted; earlier ones in the batch are
     * dropped, and a null result gives null.
     */
    TrackingPoint convertLocationToTrackingPoint(LocationResult locationResult) {
        if (locationResult == null) return null;
        return convertLocationToTrackingPoint(locationResult.getLastLocation());
    }

}
