/*
 * Bundles the Retrofit instance, scheduler wrapper, event creator and user credentials repository
 * into one immutable holder. Service constructors such as BonusService receive all these shared
 * collaborators through a single argument passed on to BaseService. Each getter returns exactly
 * the object given to the constructor.
 */
package ch.quaberen.mobile.android.sdk.api.wrapper;

import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;

import retrofit2.Retrofit;

public class ServiceWrapper {

    private final Retrofit retrofit;
    private final SchedulerWrapper schedulerWrapper;
    private final EventCreator eventCreator;
    private final UserCredentialsRepository userCredentialsRepository;

    /**
     * No argument is checked, so a null passed here is later returned as null by the matching
     * getter.
     */
    public ServiceWrapper(Retrofit retrofit, SchedulerWrapper schedulerWrapper, EventCreator eventCreator, UserCredentialsRepository userCredentialsRepository) {
        this.retrofit = retrofit;
        this.schedulerWrapper = schedulerWrapper;
        this.eventCreator = eventCreator;
        this.userCredentialsRepository = userCredentialsRepository;
    }

    public SchedulerWrapper getSchedulerWrapper() {
        return schedulerWrapper;
    }

    public EventCreator getEventCreator() {
        return eventCreator;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public UserCredentialsRepository getUserCredentialsRepository() {
        return userCredentialsRepository;
    }

}
