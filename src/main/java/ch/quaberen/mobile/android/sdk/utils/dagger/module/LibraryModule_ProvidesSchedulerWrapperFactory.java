/*
 * Supplies the SchedulerWrapper for injection. get forwards to the static
 * providesSchedulerWrapper, which calls the module method and turns a null result into a
 * NullPointerException.
 */
package ch.quaberen.mobile.android.sdk.utils.dagger.module;

import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibraryModule_ProvidesSchedulerWrapperFactory implements Factory<SchedulerWrapper> {
  private final LibraryModule module;

  public LibraryModule_ProvidesSchedulerWrapperFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public SchedulerWrapper get() {
    return providesSchedulerWrapper(module);
  }

  /**
   * create and the constructor are interchangeable; both only keep the module reference.
   */
  public static LibraryModule_ProvidesSchedulerWrapperFactory create(LibraryModule module) {
    return new LibraryModule_ProvidesSchedulerWrapperFactory(module);
  }

  public static SchedulerWrapper providesSchedulerWrapper(LibraryModule instance) {
    return Preconditions.checkNotNull(instance.providesSchedulerWrapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
