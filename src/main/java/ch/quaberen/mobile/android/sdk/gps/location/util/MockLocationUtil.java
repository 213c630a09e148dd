package ch.quaberen.mobile.android.sdk.gps.location.util;

import android.location.Location;
import android.os.Bundle;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MockLocationRepository;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import javax.inject.Inject;

/**
 * Decides whether a location counts as mocked. After a mock fix, suppression holds until 5 normal
 * fixes arrive and the last mock is either 1000 m or more away or over 30 minutes old.
 */
public class MockLocationUtil {

    private static final String LOG_TAG = "MOCK_LOCATION_DETECTION";
    private static final boolean ENABLE_LOGS = false;

    private static final int MAX_AGE_OF_MOCK_LOCATION_IN_MINUTES = 30;
    /**
     * The counter starts at this value, so a fresh instance suppresses only because of a stored
     * mock location, never because of the counter.
     */
    private static final int MIN_NUMBER_OF_NON_MOCK_LOCATIONS = 5;
    /**
     * Distance in meters, compared with Location.distanceTo.
     */
    private static final int DIFFERENCE_IN_DISTANCE_TO_RELEASE_MOCK_DETECTION = 1000;

    @Inject
    MockLocationRepository mockLocationRepository;

    /**
     * counter of how many normal locations have been received since the last mock location
     */
    private int numberOfNonMockLocations = MIN_NUMBER_OF_NON_MOCK_LOCATIONS;
    /**
     * last mock location that has been received
     */
    private Location lastMockLocation;

    public MockLocationUtil() {
        LibraryComponent.Holder.getLibraryComponent().inject(this);
    }

    public boolean isMockLocation(Location currentLocation) {
        boolean isMockLocation = false;

        Bundle extras = currentLocation.getExtras();
        if (extras != null) {
            isMockLocation = extras.getBoolean("mockLocation", false);
        }
        // Reloaded from the repository on every call so state is shared across instances. This
        // must run before the distance is computed, because that reads the field.
        lastMockLocation = mockLocationRepository.getLastMockLocation();
        float distanceToLastMockLocation = getDistanceToLastMockLocation(currentLocation);

        if (isMockLocation || currentLocation.isFromMockProvider()) {
            // Resetting means the next 5 normal fixes are still reported as mock.
            numberOfNonMockLocations = 0;
            lastMockLocation = currentLocation;
            mockLocationRepository.saveLastMockLocation(currentLocation);
        } else if (numberOfNonMockLocations < MIN_NUMBER_OF_NON_MOCK_LOCATIONS) {
            numberOfNonMockLocations++;
        }

        if (!isMockLocation && !currentLocation.isFromMockProvider()) {
            /* suppression of mock location is released once enough normal locations
             *     have been received and one of these strategies applies:
             *
             *     1. if the last known mock location is older than 30 minutes, we release
             *        the lock on mock locations. For example, if a user generates and uses
             *        a mock location on his laptop the corresponding mock location will still
             *        be used for up to 30 minutes after the mock usage has been closed
             *     2. if there is a distance >= 1000m to the last mock location,
             *        we treat the user as not using mock locations.
             */
            isMockLocation = numberOfNonMockLocations < MIN_NUMBER_OF_NON_MOCK_LOCATIONS
                    || (distanceToLastMockLocation < DIFFERENCE_IN_DISTANCE_TO_RELEASE_MOCK_DETECTION
                        && !isLastMockLocationExpired(lastMockLocation));
        } else {
            isMockLocation = true;
        }

        // The stored mock is cleared only on release. Example: after 5 normal fixes 1200 m away,
        // the result is false and the stored mock is dropped.
        if (!isMockLocation) {
            clearLastMockLocation();
        }
        return isMockLocation;
    }

    /**
     * @param lastMockLocation last known mock location
     * @return true if location is missing or older than 30 minutes, false otherwise
     */
    private boolean isLastMockLocationExpired(Location lastMockLocation) {
        if (lastMockLocation == null) {
            return true;
        } else {
            long currentTime = System.currentTimeMillis();
            // 30 * 60 * 1000 = 1,800,000 ms.
            long thirtyMinutesBefore = currentTime - (MAX_AGE_OF_MOCK_LOCATION_IN_MINUTES * 60 * 1000);
            long lastMockLocationTime = lastMockLocation.getTime();

            return lastMockLocationTime < thirtyMinutesBefore;
        }
    }

    private int getAgeOfLocationInMinutes(Location lastMockLocation) {
        if (lastMockLocation == null) {
            return -1;
        } else {
            return (int) (System.currentTimeMillis() - lastMockLocation.getTime()) / 1000 / 60;
        }
    }

    private float getDistanceToLastMockLocation(Location currentLocation) {
        if (lastMockLocation == null) {
            // With no stored mock, the distance test never passes, so release depends only on the
            // counter.
            return Float.MAX_VALUE;
        } else {
            return currentLocation.distanceTo(lastMockLocation);
        }
    }

    private void clearLastMockLocation() {
        lastMockLocation = null;
        mockLocationRepository.saveLastMockLocation(null);
    }
}
