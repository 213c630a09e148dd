/*
 * Assembles a ServiceWrapper for injection from four dependencies: a Retrofit instance, a
 * SchedulerWrapper, an EventCreator and a UserCredentialsRepository. get pulls each one from its
 * own provider, and the static providesServiceWrapper hands them to the module, rejecting a null
 * result. Nothing is cached here, so each get resolves all four providers again and calls the
 * module anew.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.gps.event.EventCreator;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.UserCredentialsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LibraryModule_ProvidesServiceWrapperFactory implements Factory<ServiceWrapper> {
  private final LibraryModule module;

  /**
   * All four dependencies are held as Providers, so creating this factory builds none of them;
   * they are resolved only inside get.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SchedulerWrapper> schedulerWrapperProvider;

  private final Provider<EventCreator> eventCreatorProvider;

  private final Provider<UserCredentialsRepository> userCredentialsRepositoryProvider;

  public LibraryModule_ProvidesServiceWrapperFactory(
      LibraryModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider,
      Provider<EventCreator> eventCreatorProvider,
      Provider<UserCredentialsRepository> userCredentialsRepositoryProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.schedulerWrapperProvider = schedulerWrapperProvider;
    this.eventCreatorProvider = eventCreatorProvider;
    this.userCredentialsRepositoryProvider = userCredentialsRepositoryProvider;
  }

  @Override
  public ServiceWrapper get() {
    // Providers are resolved left to right, Retrofit first and the credentials repository last. If
    // an earlier provider throws, the later ones are never asked.
    return providesServiceWrapper(module, retrofitProvider.get(), schedulerWrapperProvider.get(), eventCreatorProvider.get(), userCredentialsRepositoryProvider.get());
  }

  public static LibraryModule_ProvidesServiceWrapperFactory create(
      LibraryModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider,
      Provider<EventCreator> eventCreatorProvider,
      Provider<UserCredentialsRepository> userCredentialsRepositoryProvider) {
    return new LibraryModule_ProvidesServiceWrapperFactory(module, retrofitProvider, schedulerWrapperProvider, eventCreatorProvider, userCredentialsRepositoryProvider);
  }

  /**
   * Usable without a factory instance; the arguments go to the module in the order they arrive,
   * with the SchedulerWrapper passed under the name scheduler.
   */
  public static ServiceWrapper providesServiceWrapper(LibraryModule instance, Retrofit retrofit,
      SchedulerWrapper scheduler, EventCreator eventCreator,
      UserCredentialsRepository userCredentialsRepository) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // instead of letting null reach a consumer.
    return Preconditions.checkNotNull(instance.providesServiceWrapper(retrofit, scheduler, eventCreator, userCredentialsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
