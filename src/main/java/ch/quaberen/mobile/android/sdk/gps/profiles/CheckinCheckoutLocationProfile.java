package ch.quaberen.mobile.android.sdk.gps.profiles;

/**
 * Tight profile with 1 s updates, fixes up to 1500 m accuracy and 15 s old, and a 5 s search.
 */
public class CheckinCheckoutLocationProfile implements LocationProfile {
    public static final String ACTION_NAME = CheckinCheckoutLocationProfile.class.getSimpleName();

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }

    @Override
    public int getUpdateInterval() {
        return 1000;
    }

    @Override
    public double getMaxAccuracy() {
        return 1500;
    }

    @Override
    public int getMaxAge() {
        return 15000;
    }

    /**
     * Defines the allowed search time of the location provider in seconds
     *
     * @return the allowed search time of the location provider in seconds
     */
    @Override
    public int getMaxSearchTime() {
        return 5;
    }
}
