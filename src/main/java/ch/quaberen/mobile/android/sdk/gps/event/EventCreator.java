package ch.quaberen.mobile.android.sdk.gps.event;

import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.model.Event;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackDAO;
import ch.quaberen.mobile.android.sdk.storage.repository.database.EventRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;
import ch.quaberen.mobile.android.sdk.utils.PerformanceEventData;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * EventCreator creates {@link Event}s and stores them in the local database.
 */
public class EventCreator {

    private final EventRepository eventRepository;
    private final TrackRepository trackRepository;
    private final EnvironmentInfo environmentInfo;

    @Inject
    public EventCreator(EventRepository eventRepository,
                 TrackRepository trackRepository,
                 EnvironmentInfo environmentInfo) {
        this.eventRepository = eventRepository;
        this.trackRepository = trackRepository;
        this.environmentInfo = environmentInfo;
    }

    /**
     * writes event to local database.
     *
     * @param type {@link Event.EventType}
     * @return event
     */
    public synchronized Event createEvent(Event.EventType type) {
        Event event = new Event();
        try {
            TrackDAO currentTrack = trackRepository.getLocalTrack();
            if (currentTrack != null && currentTrack.getTrackId() != null) {
                event.setProperties(getProperties(currentTrack));
                event.setType(type);
                event.setCreatedTimestamp(new Date());
                Logger.d("create event " + event);
                eventRepository.save(event);
            }
        } catch (SQLException e) {
            Logger.e(e);
        }
        return event;
    }

    /**
     * writes event to local database.
     *
     * @param type event type
     * @param description event description
     * @return event
     */
    public synchronized Event createCustomEvent(Event.EventType type, String description) {
        Event event = new Event();
        event.setType(type);
        event.setCreatedTimestamp(new Date());
        event.setDescription(description);
        saveEvent(event);
        return event;
    }

    /**
     * writes event to local database.
     *
     * @param type event type
     * @param description event description
     * @return event
     */
    public synchronized Event createCheckInOutFailureEvent(Event.EventType type, String description) {
        Event event = new Event();
        event.setType(type);
        event.setDescription(description);
        event.setCreatedTimestamp(new Date());

        TrackDAO localTrack = trackRepository.getLocalTrack();
        // Unlike createEvent, this saves even without a track. The properties then hold only
        // batteryLevel.
        event.setProperties(getProperties(localTrack));
        saveEvent(event);
        return event;
    }

    /**
     * writes explicit ticket opened event to local database.
     *
     * @param explicitOpened whether the ticket screen was opened explicitly
     * @param trackId track id, may be null
     * @return event
     */
    public synchronized Event createShowTicketEvent(boolean explicitOpened, Long trackId) {
        Event event = new Event();
        event.setType(Event.EventType.SHOW_TICKET);
        event.setCreatedTimestamp(new Date());
        event.setDescription("ticket screen was shown");
        HashMap<String, String> properties = new HashMap<>();
        properties.put("explicitOpened", String.valueOf(explicitOpened));
        // With a null trackId the key is left out rather than stored as the text "null".
        if (trackId != null) {
            properties.put("trackId", String.valueOf(trackId));
        }
        event.setProperties(properties);
        saveEvent(event);
        return event;
    }

    /**
     * creates performance event
     *
     * @param eventData performance data
     */
    public synchronized Event createPerformanceEvent(PerformanceEventData eventData) {
        Event event = new Event();
        event.setType(Event.EventType.PERFORMANCE);
        event.setCreatedTimestamp(new Date());
        event.setDescription(eventData.getDescription());
        HashMap<String, String> properties = new HashMap<>();
        // url and duration are recorded only for a positive duration. For example, duration 0 with
        // durationGeoPoint 120 yields only durationGeoPoint=120.
        if (eventData.getDuration() > 0) {
            properties.put("url", eventData.getUrl());
            properties.put("duration", String.valueOf(eventData.getDuration()));
        }
        if (eventData.getDurationGeoPoint() > 0) {
            properties.put("durationGeoPoint", String.valueOf(eventData.getDurationGeoPoint()));
        }
        event.setProperties(properties);
        saveEvent(event);
        return event;
    }

    /**
     * get event properties
     *
     * @param currentTrack current track
     * @return properties
     */
    private HashMap<String, String> getProperties(TrackDAO currentTrack) {
        HashMap<String, String> properties = new HashMap<>();
        // The trackId key is added only when a track id exists, while batteryLevel is always
        // added.
        if (currentTrack != null && currentTrack.getTrackId() != null) {
            properties.put("trackId", String.valueOf(currentTrack.getTrackId()));
        }
        properties.put("batteryLevel", environmentInfo.getBatteryLevel());
        return properties;
    }

    /**
     * write event to local database
     *
     * @param event event
     */
    private void saveEvent(Event event) {
        try {
            eventRepository.save(event);
            Logger.d("create event %s", event);
        } catch (SQLException e) {
            Logger.e(e);
        }
    }

}
