/*
 * A foreground service that keeps background location tracking alive while a local track exists.
 * onCreate injects dependencies, builds a BackgroundLocationProvider, takes a partial wake lock
 * and sets the static isRunning flag. It then starts tracking, or stops itself when there is no
 * track. onStartCommand promotes the service to the foreground with the configured notification
 * and asks to be recreated if killed. onDestroy undoes this and, 5 seconds later, broadcasts
 * RESTART_LOCATION_SERVICE if a track still exists, so RestartLocationServiceReceiver can start
 * the service again.
 */
package ch.quaberen.mobile.android.sdk.gps.location.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import ch.quaberen.mobile.android.sdk.access.SDKConfiguration;
import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;
import ch.quaberen.mobile.android.sdk.gps.location.provider.BackgroundLocationProvider;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.gps.profiles.BackgroundLocationProfile;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.track.utils.TrackUtils;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import io.reactivex.Completable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LocationService extends Service {
    public static final String LOG_TAG = LocationService.class.getSimpleName();
    @Inject
    Context context;
    @Inject
    TrackRepository trackRepository;
    @Inject
    EnvironmentInfo environmentInfo;
    @Inject
    EventCreator eventCreator;
    @Inject
    SDKConfiguration sdkConfiguration;
    @Inject
    MockLocationUtil mockLocationUtil;
    @Inject
    BackgroundLocationProfile backgroundLocationProfile;
    /**
     * A process-wide flag, set in onCreate and cleared in onDestroy;
     * RestartLocationServiceReceiver reads it to avoid starting a second instance.
     */
    public static boolean isRunning;
    BackgroundLocationProvider locationProvider;

    private PowerManager.WakeLock mWakeLock;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, LocationService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Injection must come first, because the provider built on the next line is given the
        // injected fields.
        inject();
        Logger.d("onCreate()");
        locationProvider = new BackgroundLocationProvider(context, environmentInfo, eventCreator, mockLocationUtil, backgroundLocationProfile);
        acquireWakeLock();
        isRunning = true;
        // This runs after the wake lock is taken and isRunning is set, so even a service that
        // stops itself at once goes through onDestroy's release and reset.
        checkAndStopService();
    }

    protected void inject() {
        LibraryComponent libraryComponent = LibraryComponent.Holder.getLibraryComponent();
        libraryComponent.inject(this);
    }

    private void acquireWakeLock(){
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; it carries no timeout, so
        // it is held until onDestroy.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG);
        mWakeLock.acquire();
    }

    private void releaseWakeLock(){
        // The isHeld check is needed because release on a lock that is not held throws.
        if (mWakeLock.isHeld())
            mWakeLock.release();
    }

    /**
     * Stops tracking and the service if there is no local track, otherwise starts tracking.
     */
    public void checkAndStopService() {
        if (!TrackUtils.hasTrack(trackRepository)) {
            locationProvider.stopTracking();
            stopSelf();
        }else {
            locationProvider.startTracking();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("onStartCommand()");

        // 201 is the notification id passed to startForeground. On Android O and later, a service
        // started with startForegroundService must make this call soon after starting.
        startForeground(201,sdkConfiguration.getTrackingNotification());

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.i("Location-Service destroyed");
        isRunning = false;
        locationProvider.stopTracking();
        releaseWakeLock();
        // The timer fires on an RxJava scheduler after the service is already destroyed;
        // restartIfNeeded checks for a track at that moment, not at destroy time.
        Completable.timer(5, TimeUnit.SECONDS).subscribe(() -> restartIfNeeded());
    }

    private void restartIfNeeded() {
        if (TrackUtils.hasTrack(trackRepository)) {
            Logger.d("send broadcast RESTART_LOCATION_SERVICE");
            sendBroadcast(new Intent(RestartLocationServiceReceiver.RESTART_LOCATION_SERVICE));
        }
    }
}
