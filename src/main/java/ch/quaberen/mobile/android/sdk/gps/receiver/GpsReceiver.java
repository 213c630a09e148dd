/*
 * Reacts to the platform broadcast sent when location providers change. It reads whether the GPS
 * and network providers are enabled and posts both flags as a sticky notification on an event bus.
 * It records a GPS_OFF event when either provider is off. Dependencies are injected in the
 * constructor; if the library component is absent, the receiver stays uninitialized and ignores
 * every broadcast.
 */
package ch.quaberen.mobile.android.sdk.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import ch.quaberen.mobile.android.sdk.eventbus.LocationSettingsChangedNotification;
import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.database.model.Event;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class GpsReceiver extends BroadcastReceiver {
    public static final String ACTION_LOCATION_PROVIDERS_CHANGED = LocationManager.PROVIDERS_CHANGED_ACTION;

    private EventBus eventBus = null;
    @Inject
    EventCreator eventCreator;
    @Inject
    LocationManager locationManager;

    protected boolean initialized;

    public GpsReceiver() {
        super();
        initialize();
    }

    /**
     * Leaves initialized false when the library component is null, so onReceive returns early
     * instead of touching the uninjected fields.
     */
    protected void initialize() {
        final LibraryComponent libraryComponent = LibraryComponent.Holder.getLibraryComponent();
        if (libraryComponent != null) {
            libraryComponent.inject(this);
            initialized = true;
        } else {
            Logger.i("Quaberen SDK is not initialized");
        }
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!initialized) {
            return;
        }
        // Falls back to the default bus when setEventBus was not called before the first
        // broadcast.
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        // requireNonNull throws a NullPointerException for an intent that carries no action.
        if (Objects.requireNonNull(intent.getAction()).matches(ACTION_LOCATION_PROVIDERS_CHANGED)) {
            final boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            final boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isHighAccuracy = isGPSEnabled && isNetworkEnabled;
            Logger.i("location settings changed. High accuracy is " + (isHighAccuracy ? "enabled" : "disabled"));
            // Posted as sticky, so subscribers that register later still receive the most recent
            // provider state.
            eventBus.postSticky(new LocationSettingsChangedNotification(isGPSEnabled, isNetworkEnabled));

            if (!isHighAccuracy) {
                eventCreator.createEvent(Event.EventType.GPS_OFF);
            }
        }
    }
}
