/*
 * Fills the injectable fields of an ActivityPmHome from nine providers. The constructor, or the
 * static create factory, stores the providers; injectMembers then hands them to the shared
 * ReaderActivityInjector and HomeMembersInjector helpers for the fields declared higher up, and
 * last sets the two fields this activity declares itself. The device-info, app-info and tracker
 * providers are each passed to both helpers, so one provider serves fields at both levels. The two
 * static inject methods set a single field each and are not used by injectMembers.
 */
package com.dorvavo.magclonerbase.pm.ui.activities;

import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.ui.activities.HomeMembersInjector;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ActivityPmHomeMembersInjector implements MembersInjector<ActivityPmHome> {
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<Tracker2> trackerProvider;
  private final Provider<StorageLocation> storageLocationProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<UserSession> accountDataProvider;
  private final Provider<AppRequests> appRequestsProvider;
  private final Provider<StartReadMagazineUtil> startReadMagazineUtilProvider;

  /**
   * The asserts only check when Java assertions are enabled; otherwise a null provider is stored
   * and fails later, at the first get() during injection.
   */
  public ActivityPmHomeMembersInjector(Provider<ImageLoader> mImageLoaderProvider, Provider<DeviceInfo> mDeviceInfoProvider, Provider<AppInfo> mAppInfoProvider, Provider<Tracker2> mTrackerProvider, Provider<StorageLocation> mStorageLocationProvider, Provider<LoginController> mLoginControllerProvider, Provider<UserSession> mAccountDataProvider, Provider<AppRequests> mAppRequestsProvider, Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider) {
    assert mImageLoaderProvider != null;
    this.imageLoaderProvider = mImageLoaderProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;
    assert mTrackerProvider != null;
    this.trackerProvider = mTrackerProvider;
    assert mStorageLocationProvider != null;
    this.storageLocationProvider = mStorageLocationProvider;
    assert mLoginControllerProvider != null;
    this.loginControllerProvider = mLoginControllerProvider;
    assert mAccountDataProvider != null;
    this.accountDataProvider = mAccountDataProvider;
    assert mAppRequestsProvider != null;
    this.appRequestsProvider = mAppRequestsProvider;
    assert mStartReadMagazineUtilProvider != null;
    this.startReadMagazineUtilProvider = mStartReadMagazineUtilProvider;
  }

  public static MembersInjector<ActivityPmHome> create(Provider<ImageLoader> mImageLoaderProvider, Provider<DeviceInfo> mDeviceInfoProvider, Provider<AppInfo> mAppInfoProvider, Provider<Tracker2> mTrackerProvider, Provider<StorageLocation> mStorageLocationProvider, Provider<LoginController> mLoginControllerProvider, Provider<UserSession> mAccountDataProvider, Provider<AppRequests> mAppRequestsProvider, Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider) {
    return new ActivityPmHomeMembersInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mStorageLocationProvider, mLoginControllerProvider, mAccountDataProvider, mAppRequestsProvider, mStartReadMagazineUtilProvider);
  }

  @Override
  public void injectMembers(ActivityPmHome instance) {
    // Rejecting null here, before any helper runs, means a null activity never leaves some fields
    // set and others not.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ReaderActivityInjector helpers run first, then the HomeMembersInjector ones, then this
    // class's own fields. Keep this order when adding a field so each helper level still sees the
    // same providers.
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    HomeMembersInjector.injectStorageLocation(instance, storageLocationProvider);
    HomeMembersInjector.injectLoginController(instance, loginControllerProvider);
    // deviceInfoProvider is the same provider already given to ReaderActivityInjector; the appInfo
    // and tracker providers below are shared the same way.
    HomeMembersInjector.injectDeviceInfo(instance, deviceInfoProvider);
    HomeMembersInjector.injectAppInfo(instance, appInfoProvider);
    HomeMembersInjector.injectAccountData(instance, accountDataProvider);
    HomeMembersInjector.injectTracker(instance, trackerProvider);
    // get() is called on every injectMembers call, so what each instance receives depends on the
    // provider's own scoping, not on this class.
    instance.appRequests = appRequestsProvider.get();
    instance.startReadMagazineUtil = startReadMagazineUtilProvider.get();
  }

  /**
   * These let another injector set just one of this activity's fields without running the full
   * injectMembers sequence.
   */
  public static void injectAppRequests(ActivityPmHome instance, Provider<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.get();
  }

  public static void injectStartReadMagazineUtil(ActivityPmHome instance, Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider) {
    instance.startReadMagazineUtil = mStartReadMagazineUtilProvider.get();
  }
}
