/*
 * Fills the injectable fields of an ActivityPmRegisterIssueSelect from six providers captured at
 * construction. injectMembers first passes the ImageLoader, DeviceInfo, AppInfo and Tracker2
 * providers to ReaderActivityInjector, then assigns startReadMagazineUtil and appRequests itself,
 * in that order. The two static inject methods each set one of those two fields, so a caller can
 * refresh one dependency without running the whole injection again.
 */
package com.dorvavo.magclonerbase.pm.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

public final class ActivityPmRegisterIssueSelectMembersInjector
    implements MembersInjector<ActivityPmRegisterIssueSelect> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<AppInfo> appInfoProvider;

  private final Provider<Tracker2> trackerProvider;

  private final Provider<StartReadMagazineUtil> startReadMagazineUtilProvider;

  private final Provider<AppRequests> appRequestsProvider;

  public ActivityPmRegisterIssueSelectMembersInjector(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      Provider<AppRequests> mAppRequestsProvider) {  
    // The asserts only run when Java assertions are enabled; without them a null provider is kept
    // and fails later, when get() is called on it.
    assert mImageLoaderProvider != null;
    this.imageLoaderProvider = mImageLoaderProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;
    assert mTrackerProvider != null;
    this.trackerProvider = mTrackerProvider;
    assert mStartReadMagazineUtilProvider != null;
    this.startReadMagazineUtilProvider = mStartReadMagazineUtilProvider;
    assert mAppRequestsProvider != null;
    this.appRequestsProvider = mAppRequestsProvider;
  }

  /**
   * Same result as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<ActivityPmRegisterIssueSelect> create(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      Provider<AppRequests> mAppRequestsProvider) {  
    return new ActivityPmRegisterIssueSelectMembersInjector(
        mImageLoaderProvider,
        mDeviceInfoProvider,
        mAppInfoProvider,
        mTrackerProvider,
        mStartReadMagazineUtilProvider,
        mAppRequestsProvider);
  }

  @Override
  public void injectMembers(ActivityPmRegisterIssueSelect instance) {
    // Rejects null up front, so no provider is consulted for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // Each of the two own fields gets one get() per injectMembers call; whether repeated calls
    // share an instance depends on the provider, not on this class.
    instance.startReadMagazineUtil = startReadMagazineUtilProvider.get();
    instance.appRequests = appRequestsProvider.get();
  }

  /**
   * Sets only startReadMagazineUtil, reading the provider when called; the other fields stay as
   * they are.
   */
  public static void injectStartReadMagazineUtil(
      ActivityPmRegisterIssueSelect instance,
      Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider) {
    instance.startReadMagazineUtil = mStartReadMagazineUtilProvider.get();
  }

  /**
   * Same pattern for appRequests; a null instance throws NullPointerException on the assignment.
   */
  public static void injectAppRequests(
      ActivityPmRegisterIssueSelect instance,
      Provider<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.get();
  }
}
