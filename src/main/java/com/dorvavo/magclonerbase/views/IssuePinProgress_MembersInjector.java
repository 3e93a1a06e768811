/*
 * Dagger members injector that sets an IssuePinProgress's deviceInfo field from its provider. It
 * does this either through injectMembers, which first rejects a null instance, or through the
 * static injectDeviceInfo helper, which skips that check.
 */
package com.dorvavo.magclonerbase.views;

import com.dorvavo.magclonerreader.utils.DeviceInfo;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class IssuePinProgress_MembersInjector implements MembersInjector<IssuePinProgress> {
  private final Provider<DeviceInfo> mDeviceInfoProvider;

  public IssuePinProgress_MembersInjector(Provider<DeviceInfo> mDeviceInfoProvider) {
    assert mDeviceInfoProvider != null;
    this.mDeviceInfoProvider = mDeviceInfoProvider;
  }

  public static MembersInjector<IssuePinProgress> create(Provider<DeviceInfo> mDeviceInfoProvider) {
    return new IssuePinProgress_MembersInjector(mDeviceInfoProvider);
  }

  @Override
  public void injectMembers(IssuePinProgress instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection rather than once in the constructor.
    instance.deviceInfo = mDeviceInfoProvider.get();
  }

  public static void injectDeviceInfo(
      IssuePinProgress instance, Provider<DeviceInfo> mDeviceInfoProvider) {
    instance.deviceInfo = mDeviceInfoProvider.get();
  }
}
