/*
 * Receives the alarm broadcast, uploads stored events through EventService and decides whether to
 * arm the next alarm. The system creates receivers through the no-argument constructor, so the
 * collaborators are injected there from the library component. After a successful upload the alarm
 * is re-armed only while a local track exists and is cancelled otherwise. After an error it is
 * always re-armed, so sending is retried.
 */
package ch.quaberen.mobile.android.sdk.gps.event.sender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ch.quaberen.mobile.android.sdk.gps.event.service.EventService;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import javax.inject.Inject;

/**
 * {@link BroadcastReceiver} to send events from local database to the server via
 * {@link EventService}.
 *
 */

public class EventSenderReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = EventSenderReceiver.class.getSimpleName();

    @Inject
    EventService eventService;
    @Inject
    EventSenderAlarm eventSenderAlarm;
    @Inject
    TrackRepository trackRepository;

    private boolean initialized;

    public EventSenderReceiver() {
        initialize();
    }

    protected void initialize() {
        LibraryComponent component = LibraryComponent.Holder.getLibraryComponent();
        // When the component is not available yet, initialized stays false and every broadcast to
        // this instance is ignored, because the injected fields are still null.
        if (null != component) {
            component.inject(this);
            initialized = true;
        } else {
            Logger.i("Quaberen SDK is not initialized");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!initialized) {
            return;
        }
        Logger.d("EventSenderReceiver onReceive");

        // Send events.
        eventService.sendEvents()
                .subscribe(
                        result -> {
                            Logger.d("all events sent");
                            // A remaining local track means more events may come, so the cycle
                            // continues; without one the alarm stops.
                            if (trackRepository.getLocalTrack() != null) {
                                setNextAlarm();
                            } else {
                                eventSenderAlarm.cancelAlarm();
                            }
                        }, error -> {
                            Logger.e(error);
                            setNextAlarm();
                        });
    }

    private void setNextAlarm() {
        eventSenderAlarm.setAlarm();
    }
}
