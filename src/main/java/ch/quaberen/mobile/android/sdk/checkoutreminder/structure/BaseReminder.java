/*
 * Gives reminders a shared on/off switch. activate() and deactivate() toggle a private started
 * flag and call the subclass's start() or stop() only when the flag actually changes, so repeated
 * calls do nothing. The constructor stores the context and fills trackRepository from the library
 * component.
 */
package ch.quaberen.mobile.android.sdk.checkoutreminder.structure;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import javax.inject.Inject;

public abstract class BaseReminder implements Reminder {

    @Inject
    protected TrackRepository trackRepository;

    protected Context applicationContext;

    private boolean isReminderStarted;

    public abstract void start();
    public abstract void stop();

    public BaseReminder(Context applicationContext){
        this.applicationContext = applicationContext;
        // Injection happens here, before any subclass constructor body runs, so those bodies can
        // already use trackRepository.
        inject();
    }

    protected void inject() {
        LibraryComponent libraryComponent = LibraryComponent.Holder.getLibraryComponent();
        libraryComponent.inject(this);
    }

    /**
     * deactivate the reminder
     */
    public void deactivate() {
        if (isReminderStarted) {
            isReminderStarted = false;
            stop();
        }
    }

    public void activate() {
        if (!isReminderStarted) {
            // The flag is set before start() runs, so an activate() call made from inside start()
            // does nothing.
            isReminderStarted = true;
            start();
        }
    }

    public boolean isReminderActive() {
        return isReminderStarted;
    }

}
