/*
 * Single-method callback that receives the Throwable when an operation fails.
 */
package ch.quaberen.mobile.android.sdk.gps.subscriber;

public interface ErrorAction {
    void onError(Throwable t);
}
