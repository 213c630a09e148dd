/*
 * Supplies the SDK's storage repositories to Dagger, each bound @Singleton so a component holding
 * this module keeps one instance per repository type. Most provides methods only delegate to a
 * protected create method, so a subclass can return a different implementation while the public
 * binding and its scope stay the same. The checkout, event and track repositories are built on the
 * SDKQuaberenOpenhelper taken from the graph, and the track and travel-day repositories also
 * receive the graph's Gson. TravelDayRepository is built inline from a SharedPreferences file and
 * has no create hook.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.storage.database.SDKQuaberenOpenhelper;
import ch.quaberen.mobile.android.sdk.storage.repository.database.CheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.DbCheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.DbEventRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.DbTrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.EventRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AbonnementRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.AutoCheckoutRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.ChannelRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.CheckoutReminderStateRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MasterDataStatusRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MockLocationRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.TravelDayRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.TravelDaySharedPreferencesRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.VerbundRepository;

import com.google.gson.Gson;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class RepositoryModule {

    @Provides
    @Singleton
    public AbonnementRepository providesAbonnementRepository() {
        return createAbonnementRepository();
    }

    @Provides
    @Singleton
    public UserCredentialsRepository providesUserCredentialsRepository() {
        return createUserCredentialsRepository();
    }

    @Provides
    @Singleton
    public ChannelRepository providesChannelRepository() {
        return createChannelRepository();
    }

    @Provides
    @Singleton
    public CheckoutReminderStateRepository providesCheckoutReminderStateRepository() {
        return createCheckoutReminderStateRepository();
    }

    /**
     * The open helper comes from the graph rather than being built here, so the checkout, event
     * and track repositories all use whatever helper binding the component provides.
     */
    @Provides
    @Singleton
    public CheckoutRepository providesCheckoutRepository(SDKQuaberenOpenhelper quaberenOpenhelper) {
        return createCheckoutRepository(quaberenOpenhelper);
    }

    @Provides
    @Singleton
    public EventRepository providesEventRepository(SDKQuaberenOpenhelper quaberenOpenhelper) {
        return createEventRepository(quaberenOpenhelper);
    }

    /**
     * Track data is handled with the injected Gson, so a change to Gson's configuration in the
     * graph also reaches how tracks are handled here.
     */
    @Provides
    @Singleton
    public TrackRepository providesTrackRepository(SDKQuaberenOpenhelper quaberenOpenhelper, Gson gson) {
        return createTrackRepository(quaberenOpenhelper, gson);
    }

    /**
     * Unlike the other bindings, this one cannot be replaced by overriding a create method; a
     * subclass would have to override this provides method itself.
     */
    @Provides
    @Singleton
    public TravelDayRepository providesTravelDayRepository(Gson gson, Context context) {
        // The preferences file name is the storage key on the device: renaming it would make the
        // repository start from an empty file and leave earlier saved data in the old one.
        // MODE_PRIVATE restricts the file to this app.
        return new TravelDaySharedPreferencesRepository(gson, context.getSharedPreferences("TravelDayRepository", Context.MODE_PRIVATE));
    }

    @Provides
    @Singleton
    public VerbundRepository providesVerbundRepository() {
        return createVerbundRepository();
    }

    /**
     * The factory class for this binding is named after the method
     * (RepositoryModule_ProvidesStationStatusRepositoryFactory), not after
     * MasterDataStatusRepository, so renaming the method also renames that factory.
     */
    @Provides
    @Singleton
    public MasterDataStatusRepository providesStationStatusRepository() {
        return createStationStatusRepository();
    }

    @Provides
    @Singleton
    public AutoCheckoutRepository providesAutoCheckOutRepository() {
        return createAutoCheckOutRepository();
    }

    @Provides
    @Singleton
    public MockLocationRepository providesMockLocationRepository() {
        return createMockLocationRepository();
    }

    protected MasterDataStatusRepository createStationStatusRepository() {
        return new MasterDataStatusRepository();
    }

    /**
     * Returns the database-backed DbCheckoutRepository behind the CheckoutRepository interface; an
     * override may return any other CheckoutRepository built on the same helper.
     */
    protected CheckoutRepository createCheckoutRepository(SDKQuaberenOpenhelper quaberenOpenhelper) {
        return new DbCheckoutRepository(quaberenOpenhelper);
    }

    protected UserCredentialsRepository createUserCredentialsRepository() {
        return new UserCredentialsRepository();
    }

    protected ChannelRepository createChannelRepository() {
        return new ChannelRepository();
    }

    protected VerbundRepository createVerbundRepository() {
        return new VerbundRepository();
    }

    /**
     * Gson is passed to DbTrackRepository together with the helper, so an override must accept
     * both even if it uses only one.
     */
    protected TrackRepository createTrackRepository(SDKQuaberenOpenhelper quaberenOpenhelper, Gson gson) {
        return new DbTrackRepository(quaberenOpenhelper, gson);
    }

    protected EventRepository createEventRepository(SDKQuaberenOpenhelper quaberenOpenhelper) {
        return new DbEventRepository(quaberenOpenhelper);
    }

    protected CheckoutReminderStateRepository createCheckoutReminderStateRepository() {
        return new CheckoutReminderStateRepository();
    }

    protected AbonnementRepository createAbonnementRepository() {
        return new AbonnementRepository();
    }

    protected AutoCheckoutRepository createAutoCheckOutRepository() {
        return new AutoCheckoutRepository();
    }

    protected MockLocationRepository createMockLocationRepository() {
        return new MockLocationRepository();
    }
}
