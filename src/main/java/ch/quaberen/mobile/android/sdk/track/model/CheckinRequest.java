/*
 * Plain bean carrying the caller's check-in choices: fare, travelling class, start station Didok,
 * its change state and two surcharge flags.
 */
package ch.quaberen.mobile.android.sdk.track.model;

import ch.quaberen.mobile.android.sdk.utils.enumeration.Fare;
import ch.quaberen.mobile.android.sdk.utils.enumeration.StationChangeState;

public class CheckinRequest {

    private Fare fare;
    /**
     * Primitive int, so an unset class reads as 0 rather than null.
     */
    private int travellingClass;
    /**
     * Also primitive, so it reads 0 when never set.
     */
    private int startStationDidok;
    /**
     * Typed as the enum here, whereas CheckinRequestInternal holds the change state as an int.
     */
    private StationChangeState startStationChangeState;
    /**
     * Both surcharge flags default to false when never set.
     */
    private boolean boatSurcharge;
    private boolean nightSurcharge;

    public boolean getBoatSurcharge() {
        return boatSurcharge;
    }

    public void setBoatSurcharge(boolean boatSurcharge) {
        this.boatSurcharge = boatSurcharge;
    }

    public boolean getNightSurcharge() {
        return nightSurcharge;
    }

    public void setNightSurcharge(boolean nightSurcharge) {
        this.nightSurcharge = nightSurcharge;
    }

    public StationChangeState getStartStationChangeState() {
        return startStationChangeState;
    }

    public void setStartStationChangeState(StationChangeState startStationChangeState) {
        this.startStationChangeState = startStationChangeState;
    }

    public Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }

    public int getTravellingClass() {
        return travellingClass;
    }

    public void setTravellingClass(int travellingClass) {
        this.travellingClass = travellingClass;
    }

    public int getStartStationDidok() {
        return startStationDidok;
    }

    public void setStartStationDidok(int startStationDidok) {
        this.startStationDidok = startStationDidok;
    }

    /**
     * Lists every field; a null fare or change state prints as null.
     */
    @Override
    public String toString() {
        return "CheckinRequest{" +
                "fare=" + fare +
                ", travellingClass=" + travellingClass +
                ", startStationDidok=" + startStationDidok +
                ", startStationChangeState=" + startStationChangeState +
                ", boatSurcharge=" + boatSurcharge +
                ", nightSurcharge=" + nightSurcharge +
                '}';
    }
}
