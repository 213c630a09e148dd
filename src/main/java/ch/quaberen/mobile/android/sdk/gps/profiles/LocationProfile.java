package ch.quaberen.mobile.android.sdk.gps.profiles;

/**
 * Location request settings per use case. Units differ: interval and age are in milliseconds,
 * search time in seconds, accuracy in meters.
 */
public interface LocationProfile {
    /**
     * Both shown implementations return their own simple class name.
     */
    String getActionName();

    /**
     * Defines the interval in which the location provider updates the location
     * @return the interval in milliseconds
     */
    int getUpdateInterval();

    /**
     * Defines the max accuracy a location needs to have to be returned.
     * @return the accuracy in meters
     */
    double getMaxAccuracy();

    /**
     * Defines the max age of a location to be used
     * @return the max age in milliseconds
     */
    int getMaxAge();

    /**
     * Defines the allowed search time of the location provider in seconds
     * @return the allowed search time of the location provider in seconds
     */
    int getMaxSearchTime();
}
