package ch.quaberen.mobile.android.sdk.gps.profiles;

/**
 * Low-frequency profile with 60 s updates, fixes up to 2000 m accuracy and 60 s old, and a 15 s
 * search.
 */
public class BackgroundLocationProfile implements LocationProfile {
    public static final String ACTION_NAME = BackgroundLocationProfile.class.getSimpleName();

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }

    @Override
    public int getUpdateInterval() {
        return 60000;
    }

    @Override
    public double getMaxAccuracy() {
        return 2000;
    }

    @Override
    public int getMaxAge() {
        return 60000;
    }

    /**
     * Defines the allowed search time of the location provider in seconds
     *
     * @return the allowed search time of the location provider in seconds
     */
    @Override
    public int getMaxSearchTime() {
        return 15;
    }
}
