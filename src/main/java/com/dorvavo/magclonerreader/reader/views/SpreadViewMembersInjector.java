/*
 * Implements Dagger's MembersInjector for MagazineView, with three Providers: deviceInfo,
 * readerPreferences and orientationUtil. The constructor stores them after asserting each is
 * non-null. injectMembers rejects a null view and then sets all three fields in a fixed order. The
 * static inject methods each set one field from a Provider passed in, leaving the other two as
 * they were.
 */
package com.dorvavo.magclonerreader.reader.views;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerreader.preferences.ReaderPreferences;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;

/**
 * Although named for spreads, it injects into MagazineView, and it writes fields directly, so
 * those three fields must stay reachable from this package.
 */
public final class SpreadViewMembersInjector implements MembersInjector<MagazineView> {
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<ReaderPreferences> preferencesProvider;
    private final Provider<OrientationUtil> orientationProvider;

    public SpreadViewMembersInjector(Provider<DeviceInfo> mDeviceInfoProvider,
                                     Provider<ReaderPreferences> mReaderPreferencesProvider,
                                     Provider<OrientationUtil> mOrientationUtilProvider) {  
    // The asserts run only when assertions are enabled. Otherwise a null Provider fails later, at
    // get().
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mReaderPreferencesProvider != null;
    this.preferencesProvider = mReaderPreferencesProvider;
    assert mOrientationUtilProvider != null;
    this.orientationProvider = mOrientationUtilProvider;
  }

  public static MembersInjector<MagazineView> create(Provider<DeviceInfo> mDeviceInfoProvider,
                                             Provider<ReaderPreferences> mReaderPreferencesProvider,
                                             Provider<OrientationUtil> mOrientationUtilProvider) {  
    // Argument order matches the constructor: device info, then preferences, then orientation.
    return new SpreadViewMembersInjector(mDeviceInfoProvider, mReaderPreferencesProvider, mOrientationUtilProvider);
  }

  @Override
  public void injectMembers(MagazineView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on all three Providers, so values are fetched anew for every
    // view.
    instance.deviceInfo = deviceInfoProvider.get();
    instance.readerPreferences = preferencesProvider.get();
    instance.orientationUtil = orientationProvider.get();
  }

  public static void injectDeviceInfo(MagazineView instance, Provider<DeviceInfo> mDeviceInfoProvider) {
    instance.deviceInfo = mDeviceInfoProvider.get();
  }

  /**
   * The method is named injectPreferences, but it writes the readerPreferences field.
   */
  public static void injectPreferences(MagazineView instance, Provider<ReaderPreferences> mReaderPreferencesProvider) {
    instance.readerPreferences = mReaderPreferencesProvider.get();
  }

  public static void injectOrientation(MagazineView instance, Provider<OrientationUtil> mOrientationUtilProvider) {
    instance.orientationUtil = mOrientationUtilProvider.get();
  }
}
