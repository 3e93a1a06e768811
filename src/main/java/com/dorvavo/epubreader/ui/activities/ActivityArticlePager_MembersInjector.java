/*
 * Fills an ActivityArticlePager's dependencies from seven javax.inject providers kept since
 * construction. injectMembers first passes the image loader, device info, app info and tracker
 * providers to ReaderActivityInjector. It then sets this activity's own fields by calling get on
 * the reader requests, image loader, start read magazine util, reader options and tracker
 * providers. Whether each get returns a new object or a shared one depends on how the provider is
 * bound.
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

public final class ActivityArticlePager_MembersInjector implements MembersInjector<ActivityArticlePager> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<AppInfo> appInfoProvider;

  private final Provider<Tracker2> trackerProvider;

  private final Provider<ReaderRequests> readerRequestsProvider;

  private final Provider<StartReadMagazineUtil> startReadMagazineUtilProvider;

  private final Provider<ReaderOptions> readerOptionsProvider;

  public ActivityArticlePager_MembersInjector(Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider, Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider, Provider<ReaderRequests> mReaderRequestsProvider,
      Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      Provider<ReaderOptions> mReaderOptionsProvider) {  
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and only fails later, when get is called on it.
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
  public void injectMembers(ActivityArticlePager instance) {  
    // A null activity is rejected before any provider is touched, so nothing is created for a call
    // that cannot finish.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    instance.mReaderRequests = readerRequestsProvider.get();
    // The image loader provider is asked a second time here, so mImageLoader may be a
    // separate object from the shared image loader field.
    instance.mImageLoader = imageLoaderProvider.get();
    instance.mStartReadMagazineUtil = startReadMagazineUtilProvider.get();
    instance.mReaderOptions = readerOptionsProvider.get();
    // The tracker provider is queried again here, after ReaderActivityInjector was handed it, and
    // this is the last field this method sets.
    instance.mTracker = trackerProvider.get();
  }

  public static MembersInjector<ActivityArticlePager> create(Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider, Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider, Provider<ReaderRequests> mReaderRequestsProvider,
      Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider,
      Provider<ReaderOptions> mReaderOptionsProvider) {  
    // Works the same as calling the constructor. The providers are only stored, not queried, so
    // nothing is created until injectMembers runs.
    return new ActivityArticlePager_MembersInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mStartReadMagazineUtilProvider, mReaderOptionsProvider);
  }

  public static void injectTracker(ActivityArticlePager instance, 
      Provider<Tracker2> trackerProvider) {
    // Sets only mTracker, the same step as the last line of injectMembers, for callers that need
    // just that field.
    instance.mTracker = trackerProvider.get();
  }
}
