/*
 * Receives the broadcast fired by TimeCheckoutReminder's alarm and, when the SDK is initialized
 * and a local track is stored, posts a CheckoutReminderNotification on the default EventBus.
 * Injection runs in the constructor, so the initialized flag set there decides every later
 * onReceive.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.timeout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ch.quaberen.mobile.android.sdk.eventbus.CheckoutReminderNotification;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class TimeCheckoutReceiver extends BroadcastReceiver {

    /**
     * Set only after a successful inject; stays false when no library component exists.
     */
    protected boolean initialized;

    @Inject TrackRepository trackRepository;

    public TimeCheckoutReceiver() {
        initialize();
    }

    protected void initialize() {
        LibraryComponent libraryComponent = LibraryComponent.Holder.getLibraryComponent();
        if (libraryComponent != null) {
            libraryComponent.inject(this);
            initialized = true;
        } else {
            Logger.i("Quaberen SDK is not initialized");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without injection trackRepository is null, so returning here keeps the track lookup
        // below from dereferencing it.
        if (!initialized) {
            return;
        }
        Logger.d("time checkout reminder broadcast received");

        //Sending checkout notification
        if(trackRepository.getLocalTrack() != null){
            EventBus.getDefault().post(new CheckoutReminderNotification());
        }
    }

}
