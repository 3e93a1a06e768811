/*
 * Supplies an ActivityBaseEpub with its dependencies from seven providers kept since construction.
 * injectMembers hands the image loader, device info, app info and tracker providers to
 * ReaderActivityInjector. It then sets mReaderRequests, mImageLoader, mStartReadMagazineUtil and
 * mReaderOptions from their own providers. Unlike the article pager version, it sets no mTracker
 * field itself. Each static inject method repeats one of those four assignments for callers that
 * fill a single field.
 */
package com.dorvavo.epubreader.ui.activities;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.epubreader.options.ReaderOptions;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.server.ReaderRequests;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

public final class ActivityBaseEpub_MembersInjector implements MembersInjector<ActivityBaseEpub> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<AppInfo> appInfoProvider;

  private final Provider<Tracker2> trackerProvider;

  private final Provider<ReaderRequests> readerRequestsProvider;

  private final Provider<StartReadMagazineUtil> startReadMagazineUtilProvider;

  private final Provider<ReaderOptions> readerOptionsProvider;

  public ActivityBaseEpub_MembersInjector(Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider, Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider, Provider<ReaderRequests> mReaderRequestsProvider,
      Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      Provider<ReaderOptions> mReaderOptionsProvider) {  
    // Active only when Java assertions are enabled. Without them, a null provider is accepted here
    // and fails later, when get is called.
    assert mImageLoaderProvider != null;
    this.imageLoaderProvider = mImageLoaderProvider;  
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;  
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;  
    assert mTrackerProvider != null;
    this.trackerProvider = mTrackerProvider;  
    assert mReaderRequestsProvider != null;
    this.readerRequestsProvider = mReaderRequestsProvider;  
    assert mStartReadMagazineUtilProvider != null;
    this.startReadMagazineUtilProvider = mStartReadMagazineUtilProvider;  
    assert mReaderOptionsProvider != null;
    this.readerOptionsProvider = mReaderOptionsProvider;
  }

  @Override
  public void injectMembers(ActivityBaseEpub instance) {  
    // The activity is checked before any provider is queried, so a null activity leads to no
    // object creation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    instance.mReaderRequests = readerRequestsProvider.get();
    // The image loader provider was already passed to ReaderActivityInjector above. This separate
    // get may return a different object from the one that call used.
    instance.mImageLoader = imageLoaderProvider.get();
    instance.mStartReadMagazineUtil = startReadMagazineUtilProvider.get();
    instance.mReaderOptions = readerOptionsProvider.get();
  }

  public static MembersInjector<ActivityBaseEpub> create(Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider, Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider, Provider<ReaderRequests> mReaderRequestsProvider,
      Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      Provider<ReaderOptions> mReaderOptionsProvider) {  
    // The providers are stored, not queried, so no dependency is built until injectMembers or a
    // static inject method runs.
    return new ActivityBaseEpub_MembersInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mStartReadMagazineUtilProvider, mReaderOptionsProvider);
  }

  public static void injectReaderRequests(ActivityBaseEpub instance, 
      Provider<ReaderRequests> readerRequestsProvider) {
    // Each of these helpers calls get once. Calling one after injectMembers replaces the field
    // with whatever the provider returns at that moment.
    instance.mReaderRequests = readerRequestsProvider.get();
  }

  public static void injectImageLoader(ActivityBaseEpub instance, 
      Provider<ImageLoader> imageLoaderProvider) {
    instance.mImageLoader = imageLoaderProvider.get();
  }

  public static void injectStartReadMagazineUtil(ActivityBaseEpub instance, 
      Provider<StartReadMagazineUtil> startReadMagazineUtilProvider) {
    instance.mStartReadMagazineUtil = startReadMagazineUtilProvider.get();
  }

  public static void injectReaderOptions(ActivityBaseEpub instance, 
      Provider<ReaderOptions> readerOptionsProvider) {
    instance.mReaderOptions = readerOptionsProvider.get();
  }
}
