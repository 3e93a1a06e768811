package com.dorvavo.magclonerbase.pm.views;

import a.d_2;
import b.a.c_2;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * Sets the filteringManager and deviceInfo fields on an existing PmFeaturedScrollingList from the
 * given providers.
 */
public final class PmFeaturedScrollingList_MembersInjector
    implements d_2<PmFeaturedScrollingList> {
  private final c_2<Filtering> filteringProvider;
  private final c_2<DeviceInfo> deviceInfoProvider;

  public PmFeaturedScrollingList_MembersInjector(c_2<Filtering> mFilteringProvider,
      c_2<DeviceInfo> mDeviceInfoProvider) {
    // These assert lines run only when assertions are enabled; otherwise a null provider fails
    // later, during injection.
    assert mFilteringProvider != null;
    this.filteringProvider = mFilteringProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
  }

  public static d_2<PmFeaturedScrollingList> create(
      c_2<Filtering> mFilteringProvider, c_2<DeviceInfo> mDeviceInfoProvider) {
      return new PmFeaturedScrollingList_MembersInjector(mFilteringProvider, mDeviceInfoProvider);
  }

  @Override
  public void a(PmFeaturedScrollingList instance) {
    // Rejects a null target before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are set on every injection, in the same order as the constructor arguments.
    instance.filteringManager = filteringProvider.b();
    instance.deviceInfo = deviceInfoProvider.b();
  }

  /**
   * Static setters for one field each; unlike a, they do not check for a null target.
   */
  public static void injectFilteringManager(PmFeaturedScrollingList instance, c_2<Filtering> mFilteringProvider) {
    instance.filteringManager = mFilteringProvider.b();
  }

  public static void injectDeviceInfo(PmFeaturedScrollingList instance, c_2<DeviceInfo> mDeviceInfoProvider) {
    instance.deviceInfo = mDeviceInfoProvider.b();
  }
}
