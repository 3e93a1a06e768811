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
 * Sets an ActivityArticlePager's dependencies from the seven providers given to the constructor.
 */
public final class ActivityArticlePager_MembersInjector implements d_2<ActivityArticlePager> {
  private final c_2<ImageLoader> imageLoaderProvider;

  private final c_2<DeviceInfo> deviceInfoProvider;

  private final c_2<AppInfo> appInfoProvider;

  private final c_2<Tracker2> trackerProvider;

  private final c_2<ReaderRequests> readerRequestsProvider;

  private final c_2<StartReadMagazineUtil> startReadMagazineUtilProvider;

  private final c_2<ReaderOptions> readerOptionsProvider;

  public ActivityArticlePager_MembersInjector(c_2<ImageLoader> mImageLoaderProvider,
      c_2<DeviceInfo> mDeviceInfoProvider, c_2<AppInfo> mAppInfoProvider,
      c_2<Tracker2> mTrackerProvider, c_2<ReaderRequests> mReaderRequestsProvider,
      c_2<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      c_2<ReaderOptions> mReaderOptionsProvider) {  
    // These checks only run with assertions enabled; otherwise a null provider fails later in the
    // injection method.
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
  public void a(ActivityArticlePager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    instance.mReaderRequests = readerRequestsProvider.b();
    // The image loader provider is asked a second time here, so mImageLoaderStatic may be a
    // separate object from the shared image loader field.
    instance.mImageLoaderStatic = imageLoaderProvider.b();
    instance.mStartReadMagazineUtil = startReadMagazineUtilProvider.b();
    instance.mReaderOptions = readerOptionsProvider.b();
    // The tracker field is set again after ReaderActivityInjector.injectTracker, so the value from
    // this provider call is the one left in mTracker.
    instance.mTracker = trackerProvider.b();
  }

  public static d_2<ActivityArticlePager> create(c_2<ImageLoader> mImageLoaderProvider,
      c_2<DeviceInfo> mDeviceInfoProvider, c_2<AppInfo> mAppInfoProvider,
      c_2<Tracker2> mTrackerProvider, c_2<ReaderRequests> mReaderRequestsProvider,
      c_2<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      c_2<ReaderOptions> mReaderOptionsProvider) {  
    return new ActivityArticlePager_MembersInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mStartReadMagazineUtilProvider, mReaderOptionsProvider);
  }

  /**
   * Sets only mTracker, from a fresh provider call.
   */
  public static void injectTracker(ActivityArticlePager instance, 
      c_2<Tracker2> trackerProvider) {
    instance.mTracker = trackerProvider.b();
  }
}
