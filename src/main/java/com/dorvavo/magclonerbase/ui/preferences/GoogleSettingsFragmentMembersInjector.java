package com.dorvavo.magclonerbase.ui.preferences;

import a.d_2;
import b.a.c_2;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.database.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.AppSettings;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * Same as SettingsFragmentMembersInjector plus the LoginController field used by the logout flow.
 */
public final class GoogleSettingsFragmentMembersInjector implements d_2<GoogleSettingsFragment> {
  private final c_2<DeviceInfo> deviceInfoProvider;

  private final c_2<LocalIssueCache> localIssueCacheProvider;

  private final c_2<AppSettings> serverAppInfoProvider;

  private final c_2<AppInfo> appInfoProvider;

  private final c_2<StorageLocation> storageLocationProvider;

  private final c_2<AppRequests> appRequestsProvider;

  private final c_2<LoginController> loginControllerProvider;

  /**
   * Asserts only run when assertions are enabled, so a null provider is otherwise caught only on
   * first use.
   */
  public GoogleSettingsFragmentMembersInjector(
      c_2<DeviceInfo> mDeviceInfoProvider,
      c_2<LocalIssueCache> mLocalIssueCacheProvider,
      c_2<AppSettings> mServerAppInfoProvider,
      c_2<AppInfo> mAppInfoProvider,
      c_2<StorageLocation> mStorageLocationProvider,
      c_2<AppRequests> mAppRequestsProvider,
      c_2<LoginController> mLoginControllerProvider) {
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
    assert mLoginControllerProvider != null;
    this.loginControllerProvider = mLoginControllerProvider;
  }

  /**
   * Argument order must match the constructor; several providers are told apart only by their
   * generic type.
   */
  public static d_2<GoogleSettingsFragment> create(
      c_2<DeviceInfo> mDeviceInfoProvider,
      c_2<LocalIssueCache> mLocalIssueCacheProvider,
      c_2<AppSettings> mServerAppInfoProvider,
      c_2<AppInfo> mAppInfoProvider,
      c_2<StorageLocation> mStorageLocationProvider,
      c_2<AppRequests> mAppRequestsProvider,
      c_2<LoginController> mLoginControllerProvider) {
    return new GoogleSettingsFragmentMembersInjector(
        mDeviceInfoProvider,
        mLocalIssueCacheProvider,
        mServerAppInfoProvider,
        mAppInfoProvider,
        mStorageLocationProvider,
        mAppRequestsProvider,
        mLoginControllerProvider);
  }

  @Override
  public void a(GoogleSettingsFragment instance) {
    // Rejects a null fragment up front rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Repeats the base class field mapping, so a new base field must be added here too or it stays
    // null in this fragment.
    instance.externalStorageHelper = deviceInfoProvider.b();
    instance.dataManager = localIssueCacheProvider.b();
    instance.userSettings = serverAppInfoProvider.b();
    instance.connectionHelper = appInfoProvider.b();
    instance.storageManager = storageLocationProvider.b();
    instance.emailSettingsApi = appRequestsProvider.b();
    // Fetched from its provider on each injection like the other fields.
    instance.loginController = loginControllerProvider.b();
  }

  /**
   * Lets another injector set only the LoginController field.
   */
  public static void injectLoginController(
      GoogleSettingsFragment instance, c_2<LoginController> mLoginControllerProvider) {
    instance.loginController = mLoginControllerProvider.b();
  }
}
