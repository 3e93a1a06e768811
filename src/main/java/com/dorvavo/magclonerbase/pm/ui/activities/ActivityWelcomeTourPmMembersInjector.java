/*
 * Completes an existing ActivityWelcomeTourPm. injectMembers rejects null, routes the image
 * loader, device info, app info and tracker providers through ReaderActivityInjector, then reads
 * filtering and appRequests from their own providers. The six providers are fixed when the
 * injector is built, through the constructor or create, and are reused for every instance it
 * injects. The static injectFiltering and injectAppRequests each write a single field and use no
 * other provider.
 */
package com.dorvavo.magclonerbase.pm.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

/**
 * Injector for ActivityWelcomeTourPm; it also supplies a Filtering instance and the app's requests.
 */
public final class ActivityWelcomeTourPmMembersInjector
    implements MembersInjector<ActivityWelcomeTourPm> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<AppInfo> appInfoProvider;

  private final Provider<Tracker2> trackerProvider;

  private final Provider<Filtering> filteringProvider;

  private final Provider<AppRequests> appRequestsProvider;

  public ActivityWelcomeTourPmMembersInjector(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<Filtering> mFilteringProvider,
      Provider<AppRequests> mAppRequestsProvider) {  
    // Each check runs only with Java assertions enabled; otherwise a null provider is stored and
    // fails at its first get().
    assert mImageLoaderProvider != null;
    this.imageLoaderProvider = mImageLoaderProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;
    assert mTrackerProvider != null;
    this.trackerProvider = mTrackerProvider;
    assert mFilteringProvider != null;
    this.filteringProvider = mFilteringProvider;
    assert mAppRequestsProvider != null;
    this.appRequestsProvider = mAppRequestsProvider;
  }

  /**
   * Static factory returning the same injector as the constructor, typed as MembersInjector.
   */
  public static MembersInjector<ActivityWelcomeTourPm> create(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<Filtering> mFilteringProvider,
      Provider<AppRequests> mAppRequestsProvider) {  
    return new ActivityWelcomeTourPmMembersInjector(
        mImageLoaderProvider,
        mDeviceInfoProvider,
        mAppInfoProvider,
        mTrackerProvider,
        mFilteringProvider,
        mAppRequestsProvider);
  }

  @Override
  public void injectMembers(ActivityWelcomeTourPm instance) {
    // Explicit null check, so a missing target fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // filtering and then appRequests are read after the four reader dependencies, each with one
    // get() per call to injectMembers.
    instance.filtering = filteringProvider.get();
    instance.appRequests = appRequestsProvider.get();
  }

  /**
   * Replaces only filtering, the same field injectMembers fills from the Filtering provider.
   */
  public static void injectFiltering(
      ActivityWelcomeTourPm instance,
      Provider<Filtering> mFilteringProvider) {
    instance.filtering = mFilteringProvider.get();
  }

  /**
   * Writes appRequests alone from the given provider, at call time; a null instance throws
   * NullPointerException.
   */
  public static void injectAppRequests(
      ActivityWelcomeTourPm instance,
      Provider<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.get();
  }
}
