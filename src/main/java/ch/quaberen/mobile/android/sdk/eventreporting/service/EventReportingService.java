/*
 * Singleton service that records a ticket-shown event, linking it to the locally stored track when
 * one exists; the event itself is built by the eventCreator inherited from BaseService.
 */
package ch.quaberen.mobile.android.sdk.eventreporting.service;

import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EventReportingService extends BaseService {
    private TrackRepository trackRepository;

    @Inject
    public EventReportingService(ServiceWrapper serviceWrapper, TrackRepository trackRepository) {
        super(serviceWrapper);
        this.trackRepository = trackRepository;
    }

    /**
     * The track is looked up on every call; with no local track, null is passed as the track id
     * instead of a default.
     */
    public void ticketShown(boolean firstTime) {
        TrackDAO track = trackRepository.getLocalTrack();
        Long localId = track != null ? track.getTrackId() : null;
        eventCreator.createShowTicketEvent(firstTime, localId);
    }
}
