/*
 * Builds a DebitNoteService on demand. get() takes a ServiceWrapper from the stored provider and
 * passes it, with the module, to the static providesDebitNoteService, which calls the module's
 * method and rejects a null result. No built instance is kept, so each get() call runs the module
 * method again.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.debitnote.DebitNoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesDebitNoteServiceFactory implements Factory<DebitNoteService> {
  private final ServiceModule module;

  private final Provider<ServiceWrapper> serviceWrapperProvider;

  public ServiceModule_ProvidesDebitNoteServiceFactory(
      ServiceModule module, Provider<ServiceWrapper> serviceWrapperProvider) {
    this.module = module;
    this.serviceWrapperProvider = serviceWrapperProvider;
  }

  @Override
  public DebitNoteService get() {
    return providesDebitNoteService(module, serviceWrapperProvider.get());
  }

  public static ServiceModule_ProvidesDebitNoteServiceFactory create(
      ServiceModule module, Provider<ServiceWrapper> serviceWrapperProvider) {
    return new ServiceModule_ProvidesDebitNoteServiceFactory(module, serviceWrapperProvider);
  }

  public static DebitNoteService providesDebitNoteService(
      ServiceModule instance, ServiceWrapper serviceWrapper) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        instance.providesDebitNoteService(serviceWrapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
