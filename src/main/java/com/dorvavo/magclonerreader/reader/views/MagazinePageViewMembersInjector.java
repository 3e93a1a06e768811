/*
 * Implements Dagger's MembersInjector for MagazinePageView, with one Provider. injectMembers
 * rejects a null view and then sets deviceInfo from the Provider. The static injectDeviceInfo does
 * the same without needing an injector instance.
 */
package com.dorvavo.magclonerreader.reader.views;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerreader.utils.DeviceInfo;

public final class MagazinePageViewMembersInjector implements MembersInjector<MagazinePageView> {
    private final Provider<DeviceInfo> deviceInfoProvider;

    public MagazinePageViewMembersInjector(Provider<DeviceInfo> mDeviceInfoProvider) {  
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
  }

  public static MembersInjector<MagazinePageView> create(Provider<DeviceInfo> mDeviceInfoProvider) {  
    return new MagazinePageViewMembersInjector(mDeviceInfoProvider);
  }

  @Override
  public void injectMembers(MagazinePageView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection, so every injected view receives whatever the Provider returns
    // at that time.
    instance.deviceInfo = deviceInfoProvider.get();
  }

  public static void injectDeviceInfo(MagazinePageView instance, Provider<DeviceInfo> mDeviceInfoProvider) {
    instance.deviceInfo = mDeviceInfoProvider.get();
  }
}
