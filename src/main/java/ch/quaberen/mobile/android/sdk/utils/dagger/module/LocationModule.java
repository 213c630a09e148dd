/*
 * Declares the injection bindings for location handling and checkout reminders. The bindings form
 * a chain: the LocationProvider is built from a Context, EnvironmentInfo, DatabaseLoadHelper and
 * MockLocationUtil, the LocationEvaluator from that provider and the check-in/check-out profile,
 * and the TravelLocationHandler from the evaluator. Every binding is marked singleton, so one
 * instance of each is shared within the component. The provider, evaluator and handler are built
 * through protected create methods that a subclass can override, while the scope annotations stay
 * on the public methods.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.checkoutreminder.handler.CheckoutReminderHandler;
import ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.motion.MotionService;
import ch.quaberen.mobile.android.sdk.gps.location.evaluator.LocationEvaluator;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;
import ch.quaberen.mobile.android.sdk.gps.location.provider.LocationProvider;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.gps.profiles.BackgroundLocationProfile;
import ch.quaberen.mobile.android.sdk.gps.profiles.CheckinCheckoutLocationProfile;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.CheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.CheckoutReminderStateRepository;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class LocationModule {

    /**
     * One shared subject under the MotionService name constant, so every injection point using
     * that name sees the same stream. PublishSubject only delivers items emitted after a
     * subscription, so early emissions are lost to late subscribers.
     */
    @Singleton
    @Provides
    @Named(MotionService.MOTION_DETECTION_EVENT)
    public PublishSubject<Object> providesMotionDetectionEvent() {
        return PublishSubject.create();
    }

    /**
     * Both repositories go straight to the constructor; unlike the location bindings, this one has
     * no overridable create hook.
     */
    @Singleton
    @Provides
    public CheckoutReminderHandler provideCheckoutReminderHandler(CheckoutReminderStateRepository checkoutReminderStateRepository,
                                                                  CheckoutRepository checkoutRepository) {
        return new CheckoutReminderHandler(checkoutReminderStateRepository, checkoutRepository);

    }

    /**
     * Delegates to createTravelLocationHandler so a subclass can change the construction while the
     * singleton scope stays on this method.
     */
    @Singleton
    @Provides
    public TravelLocationHandler providesTravelLocationHandler(LocationEvaluator locationEvaluator) {
        return createTravelLocationHandler(locationEvaluator);
    }

    /**
     * Builds the root of the location chain; the evaluator and, through it, the travel handler
     * both depend on this single instance.
     */
    @Singleton
    @Provides
    public LocationProvider providesLocationProvider(Context context,
                                                     EnvironmentInfo environmentInfo,
                                                     DatabaseLoadHelper databaseLoadHelper,
                                                     MockLocationUtil mockLocationUtil) {
        return createLocationProvider(context, environmentInfo, databaseLoadHelper, mockLocationUtil);
    }


    /**
     * The evaluator receives the singleton LocationProvider and the singleton profile, so it
     * shares both with any other consumer of those bindings.
     */
    @Singleton
    @Provides
    public LocationEvaluator providesLocationEvaluator(LocationProvider locationProvider,
                                                       CheckinCheckoutLocationProfile checkinCheckoutLocationProfile) {
        return createLocationEvaluator(locationProvider, checkinCheckoutLocationProfile);
    }

    @Singleton
    @Provides
    public CheckinCheckoutLocationProfile providesCheckinCheckoutLocationProfile() {
        return new CheckinCheckoutLocationProfile();
    }

    @Singleton
    @Provides
    public BackgroundLocationProfile providesBackgroundLocationProfile() {
        return new BackgroundLocationProfile();
    }

    /**
     * Default hooks just call the constructors. A subclass that returned null here would make the
     * provides method return null, which the factories reject with NullPointerException.
     */
    protected LocationEvaluator createLocationEvaluator(LocationProvider locationProvider, CheckinCheckoutLocationProfile checkinCheckoutLocationProfile) {
        return new LocationEvaluator(locationProvider, checkinCheckoutLocationProfile);
    }

    protected TravelLocationHandler createTravelLocationHandler(LocationEvaluator locationEvaluator) {
        return new TravelLocationHandler(locationEvaluator);
    }

    protected LocationProvider createLocationProvider(Context context, EnvironmentInfo environmentInfo, DatabaseLoadHelper loadHelper, MockLocationUtil mockLocationUtil) {
        return new LocationProvider(context, environmentInfo, loadHelper, mockLocationUtil);
    }

}
