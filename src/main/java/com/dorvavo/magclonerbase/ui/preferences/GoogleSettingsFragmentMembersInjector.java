/*
 * A Dagger members injector for GoogleSettingsFragment. It holds one provider per injected field,
 * and injectMembers fills the inherited base fields and loginController from them. The static
 * create factory does nothing beyond calling the constructor.
 */
package com.dorvavo.magclonerbase.ui.preferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

public final class GoogleSettingsFragmentMembersInjector implements MembersInjector<GoogleSettingsFragment> {
  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<LocalIssueCache> localIssueCacheProvider;

  /**
   * Despite its name, this provider supplies AppSettings, which is stored in the fragment's
   * appSettings field.
   */
  private final Provider<AppSettings> serverAppInfoProvider;

  private final Provider<AppInfo> appInfoProvider;

  private final Provider<StorageLocation> storageLocationProvider;

  private final Provider<AppRequests> appRequestsProvider;

  private final Provider<LoginController> loginControllerProvider;

  public GoogleSettingsFragmentMembersInjector(
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<LocalIssueCache> mLocalIssueCacheProvider,
      Provider<AppSettings> mServerAppInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<StorageLocation> mStorageLocationProvider,
      Provider<AppRequests> mAppRequestsProvider,
      Provider<LoginController> mLoginControllerProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later, at get() inside injectMembers.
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

  public static MembersInjector<GoogleSettingsFragment> create(
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<LocalIssueCache> mLocalIssueCacheProvider,
      Provider<AppSettings> mServerAppInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<StorageLocation> mStorageLocationProvider,
      Provider<AppRequests> mAppRequestsProvider,
      Provider<LoginController> mLoginControllerProvider) {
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
  public void injectMembers(GoogleSettingsFragment instance) {
    // The explicit check gives a clear message instead of a failure at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether fragments share an object depends on each
    // provider's scope.
    instance.deviceInfo = deviceInfoProvider.get();
    instance.localIssueCache = localIssueCacheProvider.get();
    instance.appSettings = serverAppInfoProvider.get();
    instance.appInfo = appInfoProvider.get();
    // StorageLocation goes into the field named storageManager.
    instance.storageManager = storageLocationProvider.get();
    instance.appRequests = appRequestsProvider.get();
    instance.loginController = loginControllerProvider.get();
  }

  /**
   * Sets only loginController, with no null check on the instance, and leaves the inherited fields
   * as they are.
   */
  public static void injectLoginController(
      GoogleSettingsFragment instance, Provider<LoginController> mLoginControllerProvider) {
    instance.loginController = mLoginControllerProvider.get();
  }
}
