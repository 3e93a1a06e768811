/*
 * Fills the two @Inject fields of PmFeaturedScrollingList from their providers: injectMembers sets
 * both after rejecting a null target, and each static helper sets one field.
 */
package com.dorvavo.magclonerbase.pm.views;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

public final class PmFeaturedScrollingList_MembersInjector
    implements MembersInjector<PmFeaturedScrollingList> {
  private final Provider<Filtering> filteringProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;

  public PmFeaturedScrollingList_MembersInjector(Provider<Filtering> mFilteringProvider,
      Provider<DeviceInfo> mDeviceInfoProvider) {
    // Java assert checks run only when assertions are enabled; otherwise a null provider is
    // accepted here and fails on its first get.
    assert mFilteringProvider != null;
    this.filteringProvider = mFilteringProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
  }

  public static MembersInjector<PmFeaturedScrollingList> create(
      Provider<Filtering> mFilteringProvider, Provider<DeviceInfo> mDeviceInfoProvider) {
      return new PmFeaturedScrollingList_MembersInjector(mFilteringProvider, mDeviceInfoProvider);
  }

  @Override
  public void injectMembers(PmFeaturedScrollingList instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get anew, so whether views share one instance depends on the provider's
    // scope.
    instance.filteringManager = filteringProvider.get();
    instance.deviceInfo = deviceInfoProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check the instance for null.
   */
  public static void injectFilteringManager(PmFeaturedScrollingList instance, Provider<Filtering> mFilteringProvider) {
    instance.filteringManager = mFilteringProvider.get();
  }

  public static void injectDeviceInfo(PmFeaturedScrollingList instance, Provider<DeviceInfo> mDeviceInfoProvider) {
    instance.deviceInfo = mDeviceInfoProvider.get();
  }
}
