/*
 * Orders stations by ascending distanceFromHere, so sorted search results come nearest first;
 * equal distances compare as equal.
 */
package ch.quaberen.mobile.android.sdk.station;

import ch.quaberen.mobile.android.sdk.station.model.Station;

import java.util.Comparator;

public class DistanceComperator implements Comparator<Station> {
    @Override
    public int compare(final Station o1, final Station o2) {
        final int distance1 = o1.getDistanceFromHere();
        final int distance2 = o2.getDistanceFromHere();
        // An unset distance of -1 compares lower than any real distance, so such stations come
        // first.
        if (distance1 > distance2) {
            return 1;
        } else if (distance1 < distance2) {
            return -1;
        } else {
            return 0;
        }
    }
}
