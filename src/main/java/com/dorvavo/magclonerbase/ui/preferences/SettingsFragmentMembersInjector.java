/*
 * A Dagger members injector for BaseSettingsFragment with six providers, one per base field and no
 * login controller. injectMembers fills all six fields in one pass. Static helpers each fill a
 * single field from a given provider, without the null check on the instance.
 */
package com.dorvavo.magclonerbase.ui.preferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

public final class SettingsFragmentMembersInjector implements MembersInjector<BaseSettingsFragment> {
  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<LocalIssueCache> localIssueCacheProvider;

  /**
   * Despite its name, this provider supplies AppSettings, which is stored in appSettings.
   */
  private final Provider<AppSettings> serverAppInfoProvider;

  private final Provider<AppInfo> appInfoProvider;

  private final Provider<StorageLocation> storageLocationProvider;

  private final Provider<AppRequests> appRequestsProvider;

  public SettingsFragmentMembersInjector(
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<LocalIssueCache> mLocalIssueCacheProvider,
      Provider<AppSettings> mServerAppInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<StorageLocation> mStorageLocationProvider,
      Provider<AppRequests> mAppRequestsProvider) {
    // These asserts only fire when assertions are enabled; otherwise a null provider surfaces at
    // get().
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mLocalIssueCacheProvider != null;
    this.localIssueCacheProvider = mLocalIssueCacheProvider;
    assert mServerAppInfoProvider != null;
    this.serverAppInfoProvider = mServerAppInfoProvider;
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;
    assert mStorageLocationProvider != null;
    this.storageLocationProvider = mStorageLocationProvider;
    assert mAppRequestsProvider != null;
    this.appRequestsProvider = mAppRequestsProvider;
  }

  /**
   * Only wraps the constructor and returns it typed as a MembersInjector.
   */
  public static MembersInjector<BaseSettingsFragment> create(
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<LocalIssueCache> mLocalIssueCacheProvider,
      Provider<AppSettings> mServerAppInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<StorageLocation> mStorageLocationProvider,
      Provider<AppRequests> mAppRequestsProvider) {
    return new SettingsFragmentMembersInjector(
        mDeviceInfoProvider,
        mLocalIssueCacheProvider,
        mServerAppInfoProvider,
        mAppInfoProvider,
        mStorageLocationProvider,
        mAppRequestsProvider);
  }

  @Override
  public void injectMembers(BaseSettingsFragment instance) {
    // Rejects a null fragment with a clear message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is named after its type, but StorageLocation lands in storageManager.
    instance.deviceInfo = deviceInfoProvider.get();
    instance.localIssueCache = localIssueCacheProvider.get();
    // Every get() runs per call, so a fresh or shared object depends on the provider's scope.
    instance.appSettings = serverAppInfoProvider.get();
    instance.appInfo = appInfoProvider.get();
    instance.storageManager = storageLocationProvider.get();
    instance.appRequests = appRequestsProvider.get();
  }

  /**
   * Each static helper sets exactly one field and leaves the rest of the fragment unchanged.
   */
  public static void injectDeviceInfo(
      BaseSettingsFragment instance, Provider<DeviceInfo> mDeviceInfoProvider) {
    instance.deviceInfo = mDeviceInfoProvider.get();
  }

  public static void injectLocalIssueCache(
      BaseSettingsFragment instance,
      Provider<LocalIssueCache> mLocalIssueCacheProvider) {
    instance.localIssueCache = mLocalIssueCacheProvider.get();
  }

  /**
   * The method name says ServerAppInfo, but the value lands in appSettings.
   */
  public static void injectServerAppInfo(
      BaseSettingsFragment instance, Provider<AppSettings> mServerAppInfoProvider) {
    instance.appSettings = mServerAppInfoProvider.get();
  }

  public static void injectAppInfo(
      BaseSettingsFragment instance, Provider<AppInfo> mAppInfoProvider) {
    instance.appInfo = mAppInfoProvider.get();
  }

  /**
   * The method name says StorageLocation, but the value lands in storageManager.
   */
  public static void injectStorageLocation(
      BaseSettingsFragment instance, Provider<StorageLocation> mStorageLocationProvider) {
    instance.storageManager = mStorageLocationProvider.get();
  }

  /**
   * A null instance here throws a plain NullPointerException with no message.
   */
  public static void injectAppRequests(
      BaseSettingsFragment instance, Provider<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.get();
  }
}
