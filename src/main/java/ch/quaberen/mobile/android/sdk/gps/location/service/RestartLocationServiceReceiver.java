/*
 * Starts LocationService again after a restart broadcast from LocationService.onDestroy or after
 * the device finishes booting, but only when a local track exists and the service is not already
 * running. Dependencies are injected in the constructor. If the library component is not available
 * yet, this receiver instance stays uninitialized and ignores every broadcast it gets.
 */
package ch.quaberen.mobile.android.sdk.gps.location.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.track.utils.TrackUtils;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import javax.inject.Inject;

public class RestartLocationServiceReceiver extends BroadcastReceiver {
    public final static String RESTART_LOCATION_SERVICE = "ch.quaberen.mobile.android.sdk.broadcast.RESTART_LOCATION_SERVICE";
    @Inject
    TrackRepository trackRepository;
    /**
     * Stays false when injection was skipped, which keeps onReceive from using a null
     * trackRepository.
     */
    private boolean initialized;

    public RestartLocationServiceReceiver() {
        initialize();
    }

    protected void initialize() {
        LibraryComponent libraryComponent = LibraryComponent.Holder.getLibraryComponent();
        if (libraryComponent != null) {
            libraryComponent.inject(this);
            initialized = true;
        }
        else
        {
            Logger.i("Quaberen SDK is not initialized");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are dropped before even logging when injection did not happen at
        // construction; the component is not looked up again here.
        if (!initialized) return;

        Logger.i("broadcast RESTART_LOCATION_SERVICE received");

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Both actions share one path; any other non-null action matches no case and does nothing.
        switch (action) {
            case RESTART_LOCATION_SERVICE:
            case Intent.ACTION_BOOT_COMPLETED:
                // The static isRunning flag keeps a boot or restart broadcast from starting a
                // second instance.
                if (TrackUtils.hasTrack(trackRepository) && !LocationService.isRunning) {
                    Logger.i("Restart Location-Service");
                    // From Android O on, a background start must use startForegroundService;
                    // LocationService then calls startForeground in onStartCommand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(LocationService.getCallingIntent(context));
                    }
                    else{
                        context.startService(LocationService.getCallingIntent(context));
                    }
                }
                break;
        }
    }
}
