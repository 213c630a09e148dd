package ch.quaberen.mobile.android.sdk.station;

/**
 * Utility-Class, for GPS calculation between two points.
 */
public class GpsUtil {

    /**
     * Calculates a rough air-line-distance in meters between two GPS coordinates.
     */
    public static int getDistanceInMeters(final Double lat1, final Double lng1, final Double lat2, final Double lng2) {
        // Linear approximation of kilometers per degree of longitude. At a mean latitude of 47 it
        // gives 142.327 - 66.505 = 75.8 km.
        final double height = 142.327 + ((-1.415) * (lat1 + lat2) / 2); //Kilometers per degree lng at the mean latitude
        final double diffInLng = height * Math.abs(lng1 - lng2) * 1000;
        final double diffInLat = Math.abs(lat1 - lat2) * 111200; //Meters per degree lat
        final double distance = Math.sqrt(Math.pow(diffInLat, 2) + Math.pow(diffInLng, 2));
        // Truncates to whole meters, so anything under 1 m becomes 0.
        return (int) distance;
    }
}
