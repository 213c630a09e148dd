/*
 * Plain bean with the caller's checkout choices: an end station Didok and its change state.
 */
package ch.quaberen.mobile.android.sdk.track.model;

import ch.quaberen.mobile.android.sdk.utils.enumeration.StationChangeState;

public class CheckoutRequest {

    /**
     * Boxed Integer, so the end station may be null.
     */
    private Integer endStationDidok;
    /**
     * Typed as the enum, whereas CheckoutRequestInternal holds an int.
     */
    private StationChangeState endStationChangeState;

    public StationChangeState getEndStationChangeState() {
        return endStationChangeState;
    }

    public void setEndStationChangeState(StationChangeState endStationChangeState) {
        this.endStationChangeState = endStationChangeState;
    }

    public Integer getEndStationDidok() {
        return endStationDidok;
    }

    public void setEndStationDidok(Integer endStationDidok) {
        this.endStationDidok = endStationDidok;
    }

    /**
     * An unset change state prints as null.
     */
    @Override
    public String toString() {
        // name() prints the declared constant name, unaffected by any toString override on the
        // enum.
        return "CheckoutRequest{" +
                "endStationDidok=" + endStationDidok +
                ", endStationChangeState=" + (endStationChangeState == null ? null : endStationChangeState.name()) +
                '}';
    }
}
