/*
 * Event-bus message wrapping the Google Play services ConnectionResult of a failed connection, so
 * subscribers can inspect it; unlike its siblings it logs nothing.
 */
package ch.quaberen.mobile.android.sdk.eventbus;

import com.google.android.gms.common.ConnectionResult;

public class GooglePlayServiceConnectionFailed {

    private final ConnectionResult connectionResult;

    public GooglePlayServiceConnectionFailed(ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
