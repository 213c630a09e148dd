package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.motion;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Runs while started. It turns accelerometer steps into timestamps, evaluates them in overlapping
 * windows, and signals motion once enough steps pass the shake filter.
 */
public class MotionService extends Service{

    public static final String TAG = "motion";

    // evaluation parameters
    /** event timespan used for motion evaluation in seconds */
    public static final int EVALUATION_TIMESPAN_SEK = 30;

    /** { @link #EVALUATION_TIMESPAN_SEK}: simple rate how often evaluation shall be done */
    public static final int EVALUATION_RATE_SEK = 10;

    // motion evaluation parameters
    /** amount of assumed steps needed in { @link #EVALUATION_TIMESPAN_SEK} */
    public static final int MIN_STEPS_TO_FIRE_MOTION = 10;

    /**
     * amount of time between two step events which are not allowed to be reported as normal walking
     * (when phone in holders, and shaken)
     */
    public static final int MS_BETWEEN_SHAKE_EVENTS = 300;

    /** name of the injected motion detection event subject */
    public static final String MOTION_DETECTION_EVENT = "MOTION_DETECTION_EVENT";

    private SensorManager sensorManager;

    private StepDetector mStepDetector;

    private Disposable bufferedSubscription;

    @Inject @Named(MOTION_DETECTION_EVENT)
    PublishSubject<Object> motionDetectionEvent;

    /**
     * Injection happens at construction, so motionDetectionEvent is set before any buffer is
     * evaluated. A restart before the SDK is initialized injects nothing and stops in onCreate.
     */
    public MotionService() {
        LibraryComponent component = LibraryComponent.Holder.getLibraryComponent();
        if (null != component) {
            component.inject(this);
        } else {
            Logger.i("Quaberen SDK is not initialized");
        }
    }

    @Override
    public void onCreate() {
        if (motionDetectionEvent == null) {
            stopSelf();
            return;
        }
        sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Logger.d("geofence: started motion detection service");


        // Windows are 30 s long and a new one opens every 10 s. The first list arrives after 30 s,
        // then one every 10 s, and each step can land in up to three lists.
        bufferedSubscription = createMotionObservable()
                .buffer(EVALUATION_TIMESPAN_SEK, EVALUATION_RATE_SEK, TimeUnit.SECONDS)
                .subscribe(eventsList -> evaluateBufferedEvents(eventsList));
    }

    private Observable<Long> createMotionObservable() {
        // The detector is created and registered only on subscription, so nothing is sensed until
        // onCreate subscribes.
        return Observable.create(emitter -> {
            mStepDetector = new StepDetector();
            mStepDetector.addStepListener(timeInNanos -> {
                // Drops steps after disposal, in case the sensor still delivers before it is
                // unregistered.
                if (emitter.isDisposed()) {
                    return;
                }
                emitter.onNext(timeInNanos);
            });
            sensorManager.registerListener(mStepDetector,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_FASTEST);
        });
    }

    /**
     * evaluates buffered step device events
     * @param eventList list of timestamps of all witnessed events
     */
    private void evaluateBufferedEvents(List<Long> eventList) {
        Logger.d("got Event from StepDetector (unfiltered)");
        List<Long> filteredSteps = filterOutShakeEvents(eventList);
        if (filteredSteps == null) {
            return;
        }
        // Needs more than the minimum, i.e. at least 11 filtered steps in one window.
        if (filteredSteps.size() > MIN_STEPS_TO_FIRE_MOTION) {
            // Stop detecting
            this.stopSelf();
            Logger.d("Geofence: detected active motion");
            motionDetectionEvent.onNext(new Object());
        }
    }

    /**
     * filters false shake events out (when the next event follows too closely):
     * 1. 'normal' walking produces multiple events in this evaluation window
     * 2. shaking the phone (even when in phone holder) produces often 1 or 2 events
     * @param unfilteredSteps timestamps of events to filter
     * @return the given list with the shake events removed
     */
    private List<Long> filterOutShakeEvents(List<Long> unfilteredSteps) {
        // Drops each timestamp (in nanoseconds) whose successor is closer than
        // MS_BETWEEN_SHAKE_EVENTS. The last one is always kept, and an empty list stays empty.
        // Example: steps at 0, 100 and 1000 ms keep the ones at 100 and 1000 ms.
        List<Long> filteredOutShakes = new ArrayList<>();
        for (int i = 0; i < unfilteredSteps.size() - 1; i++) {
            long eventTimeStamp = unfilteredSteps.get(i);
            long timeTilNextEvent = TimeUnit.NANOSECONDS.toMillis(unfilteredSteps.get(i + 1) - eventTimeStamp);
            if (timeTilNextEvent < MS_BETWEEN_SHAKE_EVENTS) {
                filteredOutShakes.add(eventTimeStamp);
            }
        }
        // Mutates the given list, and removeAll drops every equal value, including duplicates of a
        // removed timestamp.
        unfilteredSteps.removeAll(filteredOutShakes);

        Logger.d("geofence: step events in last buffer:  " + unfilteredSteps.size()
                + ", false shakes: " + filteredOutShakes.size());

        return unfilteredSteps;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // Let the system restart the service if it gets killed.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("geofence: destroyed motion detection service");
        // The sensor is registered during the same subscription, so both are released together.
        if (bufferedSubscription != null) {
            bufferedSubscription.dispose();
            sensorManager.unregisterListener(mStepDetector);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Return null when the client cannot bind to the service.
        return null;
    }
}
