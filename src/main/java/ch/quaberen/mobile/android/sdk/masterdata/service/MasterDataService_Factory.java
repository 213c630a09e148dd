/*
 * A Dagger factory that builds MasterDataService from five providers. create and the constructor
 * only store the providers. Each get call pulls a value from every provider and passes them to
 * newInstance, which calls the injected constructor. The factory keeps no instance itself, so each
 * get call constructs a new MasterDataService.
 */
package ch.quaberen.mobile.android.sdk.masterdata.service;

import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.storage.database.PreloadHelper;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MasterDataStatusRepository;
import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.VerbundRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MasterDataService_Factory implements Factory<MasterDataService> {
  // Providers are held unresolved and queried only in get, so the dependencies are looked up once
  // per construction.
  private final Provider<MasterDataStatusRepository> masterDataStatusRepositoryProvider;

  private final Provider<VerbundRepository> verbundRepositoryProvider;

  private final Provider<SchedulerWrapper> schedulerWrapperProvider;

  private final Provider<PreloadHelper> preloadHelperProvider;

  private final Provider<Retrofit> retrofitProvider;

  public MasterDataService_Factory(
      Provider<MasterDataStatusRepository> masterDataStatusRepositoryProvider,
      Provider<VerbundRepository> verbundRepositoryProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider,
      Provider<PreloadHelper> preloadHelperProvider, Provider<Retrofit> retrofitProvider) {
    this.masterDataStatusRepositoryProvider = masterDataStatusRepositoryProvider;
    this.verbundRepositoryProvider = verbundRepositoryProvider;
    this.schedulerWrapperProvider = schedulerWrapperProvider;
    this.preloadHelperProvider = preloadHelperProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MasterDataService get() {
    // Arguments follow the constructor's parameter order; all five types differ, so a swapped
    // argument would not compile.
    return newInstance(masterDataStatusRepositoryProvider.get(), verbundRepositoryProvider.get(), schedulerWrapperProvider.get(), preloadHelperProvider.get(), retrofitProvider.get());
  }

  // This static entry point is equivalent to calling the constructor with the same providers.
  public static MasterDataService_Factory create(
      Provider<MasterDataStatusRepository> masterDataStatusRepositoryProvider,
      Provider<VerbundRepository> verbundRepositoryProvider,
      Provider<SchedulerWrapper> schedulerWrapperProvider,
      Provider<PreloadHelper> preloadHelperProvider, Provider<Retrofit> retrofitProvider) {
    return new MasterDataService_Factory(masterDataStatusRepositoryProvider, verbundRepositoryProvider, schedulerWrapperProvider, preloadHelperProvider, retrofitProvider);
  }

  // Builds the service directly from ready dependencies, without going through any provider.
  public static MasterDataService newInstance(
      MasterDataStatusRepository masterDataStatusRepository, VerbundRepository verbundRepository,
      SchedulerWrapper schedulerWrapper, PreloadHelper preloadHelper, Retrofit retrofit) {
    return new MasterDataService(masterDataStatusRepository, verbundRepository, schedulerWrapper, preloadHelper, retrofit);
  }
}
