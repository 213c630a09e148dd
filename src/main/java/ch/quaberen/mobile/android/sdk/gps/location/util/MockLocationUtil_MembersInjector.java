/*
 * Fills the repository field of a MockLocationUtil. injectMembers asks the held provider for a
 * MockLocationRepository on each call and passes it to the static helper, which assigns it
 * straight to the package-private field.
 */
package ch.quaberen.mobile.android.sdk.gps.location.util;

import ch.quaberen.mobile.android.sdk.storage.repository.sharedpreferences.MockLocationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MockLocationUtil_MembersInjector implements MembersInjector<MockLocationUtil> {
  private final Provider<MockLocationRepository> mockLocationRepositoryProvider;

  public MockLocationUtil_MembersInjector(
      Provider<MockLocationRepository> mockLocationRepositoryProvider) {
    this.mockLocationRepositoryProvider = mockLocationRepositoryProvider;
  }

  public static MembersInjector<MockLocationUtil> create(
      Provider<MockLocationRepository> mockLocationRepositoryProvider) {
    return new MockLocationUtil_MembersInjector(mockLocationRepositoryProvider);
  }

  @Override
  public void injectMembers(MockLocationUtil instance) {
    // A new provider lookup happens per instance, so whether instances share one repository
    // depends on the provider behind it.
    injectMockLocationRepository(instance, mockLocationRepositoryProvider.get());
  }

  public static void injectMockLocationRepository(MockLocationUtil instance,
      MockLocationRepository mockLocationRepository) {
    instance.mockLocationRepository = mockLocationRepository;
  }
}
