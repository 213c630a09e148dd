/*
 * Carries one boxed track id, null when never set.
 */
package ch.quaberen.mobile.android.sdk.track.model;

public class TrackIdResponse {
    private Long trackId;

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }
}
