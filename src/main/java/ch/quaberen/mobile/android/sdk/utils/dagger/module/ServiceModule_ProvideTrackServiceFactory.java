/*
 * Produces a TrackService on each get call. It takes a ServiceWrapper from its provider and passes
 * it to ServiceModule.provideTrackService through a static helper that rejects null.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.track.service.TrackService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideTrackServiceFactory implements Factory<TrackService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  public ServiceModule_ProvideTrackServiceFactory(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  @Override
  public TrackService get() {
    // Nothing is cached in this class, so each call builds a TrackService again, each with its own
    // new DisplayDelegate.
    return provideTrackService(module, serviceWrapperProvider.get());
  }

  public static ServiceModule_ProvideTrackServiceFactory create(ServiceModule module,
      Provider<ServiceWrapper> serviceWrapperProvider) {
    return new ServiceModule_ProvideTrackServiceFactory(module, serviceWrapperProvider);
  }

  public static TrackService provideTrackService(ServiceModule instance,
      ServiceWrapper serviceWrapper) {
    // A null from the module triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTrackService(serviceWrapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
