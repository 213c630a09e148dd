/*
 * Exposes RepositoryModule's ChannelRepository binding as a Dagger Factory. get() resolves nothing
 * from the graph: it calls the module's providesChannelRepository and null-checks the result. The
 * factory keeps no instance, so any single-instance behaviour comes from the component's
 * @Singleton scoping.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.ChannelRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesChannelRepositoryFactory implements Factory<ChannelRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidesChannelRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ChannelRepository get() {
    return providesChannelRepository(module);
  }

  public static RepositoryModule_ProvidesChannelRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidesChannelRepositoryFactory(module);
  }

  /**
   * Throws a NullPointerException with this message if the module returns null.
   */
  public static ChannelRepository providesChannelRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.providesChannelRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
