/*
 * Reports whether a track is checked out; the package-private flag defaults to false.
 */
package ch.quaberen.mobile.android.sdk.track.model;

public class TrackStateResponse {

    boolean checkedOut;

    public boolean isCheckedOut() {
        return checkedOut;
    }

    public void setCheckedOut(boolean checkedOut) {
        this.checkedOut = checkedOut;
    }
}
