/*
 * Checkout payload holding a nullable end station Didok, the change state as an int, and a
 * timestamp.
 */
package ch.quaberen.mobile.android.sdk.track.model;

import java.util.Date;

public class CheckoutRequestInternal {

    private Integer endStationDidok;
    /**
     * Primitive int, so an unset change state reads as 0.
     */
    private int endStationChangeState;
    /**
     * Null until setTimestamp is called.
     */
    private Date timestamp;

    public Integer getEndStationDidok() {
        return endStationDidok;
    }

    public void setEndStationDidok(Integer endStationDidok) {
        this.endStationDidok = endStationDidok;
    }

    public int getEndStationChangeState() {
        return endStationChangeState;
    }

    public void setEndStationChangeState(int endStationChangeState) {
        this.endStationChangeState = endStationChangeState;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
