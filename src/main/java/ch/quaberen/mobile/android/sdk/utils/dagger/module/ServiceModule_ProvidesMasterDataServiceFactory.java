/*
 * Supplies MasterDataService instances from four dependencies: two shared-preferences
 * repositories, a SchedulerWrapper and a Retrofit instance. get() takes each from its own provider
 * and hands them, with the stored module, to the static providesMasterDataService. That method
 * forwards them in the same order to the module's method and rejects a null result. The factory
 * caches nothing, so every get() call asks all four providers and runs the module method again.
 * create builds the same object as the constructor.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.masterdata.service.MasterDataService;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MasterDataStatusRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.VerbundRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesMasterDataServiceFactory
    implements Factory<MasterDataService> {
  private final ServiceModule module;

  private final Provider<MasterDataStatusRepository> masterDataStatusRepositoryProvider;

  private final Provider<VerbundRepository> verbundRepositoryProvider;

  private final Provider<SchedulerWrapper> schedulerWrapperProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * The constructor only stores the providers and calls none of them, so no dependency is
   * requested until get() runs.
   */
  public ServiceModule_ProvidesMasterDataServiceFactory(
      ServiceModule module,
      Provider<MasterDataStatusRepository> masterDataStatusRepositoryProvider,
      Provider<VerbundRepository> verbundRepositoryProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.masterDataStatusRepositoryProvider = masterDataStatusRepositoryProvider;
    this.verbundRepositoryProvider = verbundRepositoryProvider;
    this.schedulerWrapperProvider = schedulerWrapperProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MasterDataService get() {
    // Arguments are evaluated left to right, so the providers run in this order:
    // MasterDataStatusRepository, VerbundRepository, SchedulerWrapper, then Retrofit.
    return providesMasterDataService(
        module,
        masterDataStatusRepositoryProvider.get(),
        verbundRepositoryProvider.get(),
        schedulerWrapperProvider.get(),
        retrofitProvider.get());
  }

  public static ServiceModule_ProvidesMasterDataServiceFactory create(
      ServiceModule module,
      Provider<MasterDataStatusRepository> masterDataStatusRepositoryProvider,
      Provider<VerbundRepository> verbundRepositoryProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesMasterDataServiceFactory(
        module,
        masterDataStatusRepositoryProvider,
        verbundRepositoryProvider,
        schedulerWrapperProvider,
        retrofitProvider);
  }

  public static MasterDataService providesMasterDataService(
      ServiceModule instance,
      MasterDataStatusRepository masterDataStatusRepository,
      VerbundRepository verbundRepository,
      SchedulerWrapper schedulerWrapper,
      Retrofit retrofit) {
    // The argument order must match the module method's parameters. A null return becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesMasterDataService(
            masterDataStatusRepository, verbundRepository, schedulerWrapper, retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
