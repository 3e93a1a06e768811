/*
 * Fills the injectable fields of an ActivityPmNotificationCentreBase from five providers stored at
 * construction. injectMembers hands the ImageLoader, DeviceInfo, AppInfo and Tracker2 providers to
 * ReaderActivityInjector, then assigns appRequests itself. The constructor and create build the
 * same object, and injectAppRequests sets that one field by itself.
 */
package com.dorvavo.magclonerbase.pm.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

public final class ActivityPmNotificationCentreBaseMembersInjector
    implements MembersInjector<ActivityPmNotificationCentreBase> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<AppInfo> appInfoProvider;

  private final Provider<Tracker2> trackerProvider;

  private final Provider<AppRequests> appRequestsProvider;

  public ActivityPmNotificationCentreBaseMembersInjector(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<AppRequests> mAppRequestsProvider) {  
    // A null provider is caught here only when Java assertions are enabled; otherwise it is stored
    // and the failure shows up at the first get() during injection.
    assert mImageLoaderProvider != null;
    this.imageLoaderProvider = mImageLoaderProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;
    assert mTrackerProvider != null;
    this.trackerProvider = mTrackerProvider;
    assert mAppRequestsProvider != null;
    this.appRequestsProvider = mAppRequestsProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type, so callers depend only on that.
   */
  public static MembersInjector<ActivityPmNotificationCentreBase> create(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<AppRequests> mAppRequestsProvider) {  
    return new ActivityPmNotificationCentreBaseMembersInjector(
        mImageLoaderProvider,
        mDeviceInfoProvider,
        mAppInfoProvider,
        mTrackerProvider,
        mAppRequestsProvider);
  }

  @Override
  public void injectMembers(ActivityPmNotificationCentreBase instance) {
    // A null instance is rejected with an explicit NullPointerException before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // The activity's own field is set last, after the four reader dependencies, with one get() per
    // injectMembers call.
    instance.appRequests = appRequestsProvider.get();
  }

  /**
   * Sets only appRequests on an existing instance, reading the provider at call time; a null
   * instance throws NullPointerException on the field write.
   */
  public static void injectAppRequests(
      ActivityPmNotificationCentreBase instance,
      Provider<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.get();
  }
}
