/*
 * Reports whether a track is stored locally: true only when the repository returns a TrackDAO and
 * that track has a non-null id.
 */
package ch.quaberen.mobile.android.sdk.track.utils;

import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

@SuppressWarnings("unused")
public class TrackUtils {

    public static boolean hasTrack (TrackRepository trackRepository) {
        TrackDAO localTrack = trackRepository.getLocalTrack();
        return localTrack != null
                && localTrack.getTrackId() != null;
    }

}
