package com.dorvavo.epubreader.ui.activities;

import a.d_2;
import b.a.c_2;
import com.dorvavo.epubreader.options.ReaderOptions;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.requests.ReaderRequests;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.magazine.StartReadMagazineUtil;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

/**
 * Sets an ActivityBaseEpub's dependencies from seven providers; unlike the article pager injector
 * it does not assign mTracker directly.
 */
public final class ActivityBaseEpub_MembersInjector implements d_2<ActivityBaseEpub> {
  private final c_2<ImageLoader> imageLoaderProvider;

  private final c_2<DeviceInfo> deviceInfoProvider;

  private final c_2<AppInfo> appInfoProvider;

  private final c_2<Tracker2> trackerProvider;

  private final c_2<ReaderRequests> readerRequestsProvider;

  private final c_2<StartReadMagazineUtil> startReadMagazineUtilProvider;

  private final c_2<ReaderOptions> readerOptionsProvider;

  public ActivityBaseEpub_MembersInjector(c_2<ImageLoader> mImageLoaderProvider,
      c_2<DeviceInfo> mDeviceInfoProvider, c_2<AppInfo> mAppInfoProvider,
      c_2<Tracker2> mTrackerProvider, c_2<ReaderRequests> mReaderRequestsProvider,
      c_2<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      c_2<ReaderOptions> mReaderOptionsProvider) {  
    // Null checks run only when assertions are enabled; with them off a null provider is stored
    // and fails when injection runs.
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
  public void a(ActivityBaseEpub instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The shared reader fields come first through ReaderActivityInjector, then the epub-specific
    // fields from their own providers.
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    instance.mReaderRequests = readerRequestsProvider.b();
    // This is a separate provider call from the one in injectImageLoader above, so the two fields
    // may hold different objects.
    instance.mImageLoaderStatic = imageLoaderProvider.b();
    instance.mStartReadMagazineUtil = startReadMagazineUtilProvider.b();
    instance.mReaderOptions = readerOptionsProvider.b();
  }

  public static d_2<ActivityBaseEpub> create(c_2<ImageLoader> mImageLoaderProvider,
      c_2<DeviceInfo> mDeviceInfoProvider, c_2<AppInfo> mAppInfoProvider,
      c_2<Tracker2> mTrackerProvider, c_2<ReaderRequests> mReaderRequestsProvider,
      c_2<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      c_2<ReaderOptions> mReaderOptionsProvider) {  
    return new ActivityBaseEpub_MembersInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mStartReadMagazineUtilProvider, mReaderOptionsProvider);
  }

  /**
   * Each static helper sets one field from one provider call and does no null check on the
   * instance.
   */
  public static void injectReaderRequests(ActivityBaseEpub instance, 
      c_2<ReaderRequests> readerRequestsProvider) {
    instance.mReaderRequests = readerRequestsProvider.b();
  }

  public static void injectImageLoader(ActivityBaseEpub instance, 
      c_2<ImageLoader> imageLoaderProvider) {
    instance.mImageLoaderStatic = imageLoaderProvider.b();
  }

  public static void injectStartReadMagazineUtil(ActivityBaseEpub instance, 
      c_2<StartReadMagazineUtil> startReadMagazineUtilProvider) {
    instance.mStartReadMagazineUtil = startReadMagazineUtilProvider.b();
  }

  public static void injectReaderOptions(ActivityBaseEpub instance, 
      c_2<ReaderOptions> readerOptionsProvider) {
    instance.mReaderOptions = readerOptionsProvider.b();
  }
}
