/*
 * Sets the seven @Inject fields of LocationService, one Provider per field. Unlike the
 * receiver-service injector, it has no SchedulerWrapper provider. The constructor and create store
 * the providers. injectMembers resolves each one with get() and passes the value to a static
 * setter that assigns the package-private field directly, so this class must stay in the service's
 * package. Only field assignment happens here; LocationService itself calls the library component
 * from onCreate, before it builds its location provider.
 */
package ch.quaberen.mobile.android.sdk.gps.location.service;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.access.SDKConfiguration;
import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;
import ch.quaberen.mobile.android.sdk.gps.location.util.MockLocationUtil;
import ch.quaberen.mobile.android.sdk.gps.profiles.BackgroundLocationProfile;
import ch.quaberen.mobile.android.sdk.storage.repository.database.TrackRepository;
import ch.quaberen.mobile.android.sdk.utils.EnvironmentInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationService_MembersInjector implements MembersInjector<LocationService> {
  /**
   * The provider fields are declared with trackRepository first, and the constructor, create and
   * injectMembers all follow that same order.
   */
  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  private final Provider<EventCreator> eventCreatorProvider;

  private final Provider<SDKConfiguration> sdkConfigurationProvider;

  private final Provider<MockLocationUtil> mockLocationUtilProvider;

  private final Provider<BackgroundLocationProfile> backgroundLocationProfileProvider;

  /**
   * Each argument is stored unchanged; a null provider is not detected until injectMembers calls
   * get() on it.
   */
  public LocationService_MembersInjector(Provider<TrackRepository> trackRepositoryProvider,
      Provider<Context> contextProvider, Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<EventCreator> eventCreatorProvider,
      Provider<SDKConfiguration> sdkConfigurationProvider,
      Provider<MockLocationUtil> mockLocationUtilProvider,
      Provider<BackgroundLocationProfile> backgroundLocationProfileProvider) {
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.contextProvider = contextProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.eventCreatorProvider = eventCreatorProvider;
    this.sdkConfigurationProvider = sdkConfigurationProvider;
    this.mockLocationUtilProvider = mockLocationUtilProvider;
    this.backgroundLocationProfileProvider = backgroundLocationProfileProvider;
  }

  /**
   * A static factory that is equal to calling the constructor with the same seven providers.
   */
  public static MembersInjector<LocationService> create(
      Provider<TrackRepository> trackRepositoryProvider, Provider<Context> contextProvider,
      Provider<EnvironmentInfo> environmentInfoProvider,
      Provider<EventCreator> eventCreatorProvider,
      Provider<SDKConfiguration> sdkConfigurationProvider,
      Provider<MockLocationUtil> mockLocationUtilProvider,
      Provider<BackgroundLocationProfile> backgroundLocationProfileProvider) {
    return new LocationService_MembersInjector(trackRepositoryProvider, contextProvider, environmentInfoProvider, eventCreatorProvider, sdkConfigurationProvider, mockLocationUtilProvider, backgroundLocationProfileProvider);
  }

  /**
   * Every provider is resolved anew on each call, in the order below. An exception from one get()
   * leaves the later fields unset. A null instance fails at the first setter with a
   * NullPointerException.
   */
  @Override
  public void injectMembers(LocationService instance) {
    // trackRepository is set before the others, but nothing in injectMembers depends on that
    // order; each setter touches only its own field.
    injectTrackRepository(instance, trackRepositoryProvider.get());
    injectContext(instance, contextProvider.get());
    injectEnvironmentInfo(instance, environmentInfoProvider.get());
    injectEventCreator(instance, eventCreatorProvider.get());
    injectSdkConfiguration(instance, sdkConfigurationProvider.get());
    injectMockLocationUtil(instance, mockLocationUtilProvider.get());
    injectBackgroundLocationProfile(instance, backgroundLocationProfileProvider.get());
  }

  /**
   * A plain assignment with no null check; the static setters can also fill one field without
   * going through a Provider.
   */
  public static void injectTrackRepository(LocationService instance,
      TrackRepository trackRepository) {
    instance.trackRepository = trackRepository;
  }

  public static void injectContext(LocationService instance, Context context) {
    instance.context = context;
  }

  public static void injectEnvironmentInfo(LocationService instance,
      EnvironmentInfo environmentInfo) {
    instance.environmentInfo = environmentInfo;
  }

  public static void injectEventCreator(LocationService instance, EventCreator eventCreator) {
    instance.eventCreator = eventCreator;
  }

  public static void injectSdkConfiguration(LocationService instance,
      SDKConfiguration sdkConfiguration) {
    instance.sdkConfiguration = sdkConfiguration;
  }

  public static void injectMockLocationUtil(LocationService instance,
      MockLocationUtil mockLocationUtil) {
    instance.mockLocationUtil = mockLocationUtil;
  }

  /**
   * backgroundLocationProfile is the last field set; LocationService then hands it, together with
   * context, environmentInfo, eventCreator and mockLocationUtil, to its
   * BackgroundLocationProvider.
   */
  public static void injectBackgroundLocationProfile(LocationService instance,
      BackgroundLocationProfile backgroundLocationProfile) {
    instance.backgroundLocationProfile = backgroundLocationProfile;
  }
}
