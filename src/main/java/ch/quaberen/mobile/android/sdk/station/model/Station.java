/*
 * Serializable station value handed to callers: the didok id, the name, and a distance in meters
 * that the services fill in from the latest location.
 */
package ch.quaberen.mobile.android.sdk.station.model;

import java.io.Serializable;

public class Station implements Serializable {
    private int didok;
    private String name;
    /**
     * Stays -1 when no distance was computed, for example when no location was known during a
     * filtered search.
     */
    private int distanceFromHere = -1; //0=> nearest; higher values => further away!

    public int getDidok() {
        return didok;
    }

    public void setDidok(final int didok) {
        this.didok = didok;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getDistanceFromHere() {
        return distanceFromHere;
    }

    public void setDistanceFromHere(final int distanceFromHere) {
        this.distanceFromHere = distanceFromHere;
    }
}
