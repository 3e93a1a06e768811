package com.dorvavo.magclonerbase.ui.preferences;

import a.d_2;
import b.a.c_2;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.database.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.AppSettings;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * Fills the injectable fields of BaseSettingsFragment from six providers; each field gets a fresh
 * provider lookup on every injection, so scoping is decided by the providers, not here.
 */
public final class SettingsFragmentMembersInjector implements d_2<BaseSettingsFragment> {
  private final c_2<DeviceInfo> deviceInfoProvider;

  private final c_2<LocalIssueCache> localIssueCacheProvider;

  private final c_2<AppSettings> serverAppInfoProvider;

  private final c_2<AppInfo> appInfoProvider;

  private final c_2<StorageLocation> storageLocationProvider;

  private final c_2<AppRequests> appRequestsProvider;

  /**
   * Asserts only fire with assertions enabled, so a null provider normally slips through and fails
   * later on the first injection.
   */
  public SettingsFragmentMembersInjector(
      c_2<DeviceInfo> mDeviceInfoProvider,
      c_2<LocalIssueCache> mLocalIssueCacheProvider,
      c_2<AppSettings> mServerAppInfoProvider,
      c_2<AppInfo> mAppInfoProvider,
      c_2<StorageLocation> mStorageLocationProvider,
      c_2<AppRequests> mAppRequestsProvider) {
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
   * Static factory with the same argument order as the constructor; the order matters because
   * several providers share no distinguishing type beyond their generic.
   */
  public static d_2<BaseSettingsFragment> create(
      c_2<DeviceInfo> mDeviceInfoProvider,
      c_2<LocalIssueCache> mLocalIssueCacheProvider,
      c_2<AppSettings> mServerAppInfoProvider,
      c_2<AppInfo> mAppInfoProvider,
      c_2<StorageLocation> mStorageLocationProvider,
      c_2<AppRequests> mAppRequestsProvider) {
    return new SettingsFragmentMembersInjector(
        mDeviceInfoProvider,
        mLocalIssueCacheProvider,
        mServerAppInfoProvider,
        mAppInfoProvider,
        mStorageLocationProvider,
        mAppRequestsProvider);
  }

  @Override
  public void a(BaseSettingsFragment instance) {
    // Fails fast with a clear message instead of a later NullPointerException on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field names differ from the provider types: DeviceInfo lands in externalStorageHelper,
    // LocalIssueCache in dataManager, AppSettings in userSettings, AppInfo in connectionHelper,
    // StorageLocation in storageManager and AppRequests in emailSettingsApi.
    instance.externalStorageHelper = deviceInfoProvider.b();
    instance.dataManager = localIssueCacheProvider.b();
    instance.userSettings = serverAppInfoProvider.b();
    instance.connectionHelper = appInfoProvider.b();
    instance.storageManager = storageLocationProvider.b();
    instance.emailSettingsApi = appRequestsProvider.b();
  }

  /**
   * Single-field helpers let a subclass injector set one field without running the whole member
   * injection.
   */
  public static void injectDeviceInfo(
      BaseSettingsFragment instance, c_2<DeviceInfo> mDeviceInfoProvider) {
    instance.externalStorageHelper = mDeviceInfoProvider.b();
  }

  public static void injectLocalIssueCache(
      BaseSettingsFragment instance,
      c_2<LocalIssueCache> mLocalIssueCacheProvider) {
    instance.dataManager = mLocalIssueCacheProvider.b();
  }

  public static void injectServerAppInfo(
      BaseSettingsFragment instance, c_2<AppSettings> mServerAppInfoProvider) {
    instance.userSettings = mServerAppInfoProvider.b();
  }

  public static void injectAppInfo(
      BaseSettingsFragment instance, c_2<AppInfo> mAppInfoProvider) {
    instance.connectionHelper = mAppInfoProvider.b();
  }

  public static void injectStorageLocation(
      BaseSettingsFragment instance, c_2<StorageLocation> mStorageLocationProvider) {
    instance.storageManager = mStorageLocationProvider.b();
  }

  public static void injectAppRequests(
      BaseSettingsFragment instance, c_2<AppRequests> mAppRequestsProvider) {
    instance.emailSettingsApi = mAppRequestsProvider.b();
  }
}
