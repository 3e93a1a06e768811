package com.dorvavo.epubreader.ui.activities;

import javax.inject.Provider;
import dagger.MembersInjector;

import com.dorvavo.epubreader.options.ReaderOptions;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.server.ReaderRequests;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;

/**
 * Injects each provider's value into an EpubActivityMain; the order of steps in injectMembers matters
 * because later assignments overwrite earlier ones.
 */
public final class EpubActivityMainMembersInjector implements MembersInjector<EpubActivityMain> {
  private final Provider<ImageLoader> imageLoader;

  private final Provider<DeviceInfo> deviceInfo;

  private final Provider<AppInfo> appInfo;

  private final Provider<Tracker2> tracker;

  private final Provider<ReaderRequests> readerRequests;

  private final Provider<StartReadMagazineUtil> startReadMagazineUtil;

  private final Provider<ReaderOptions> readerOptions;

  private final Provider<LocalIssueCache> localIssueCache;

  private final Provider<FileTools> fileTools;

  /**
   * Every provider must be non-null; the asserts only check this when assertions are enabled, so a
   * null otherwise surfaces later on the first get() call.
   */
  public EpubActivityMainMembersInjector(
      Provider<ImageLoader> mImageLoaderProvider, Provider<DeviceInfo> mDeviceInfoProvider, Provider<AppInfo> mAppInfoProvider, Provider<Tracker2> mTrackerProvider, Provider<ReaderRequests> mReaderRequestsProvider, Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider, Provider<ReaderOptions> mReaderOptionsProvider, Provider<LocalIssueCache> mLocalIssueCacheProvider, Provider<FileTools> mFileToolsProvider) {  
    assert mImageLoaderProvider != null;
    this.imageLoader = mImageLoaderProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfo = mDeviceInfoProvider;
    assert mAppInfoProvider != null;
    this.appInfo = mAppInfoProvider;
    assert mTrackerProvider != null;
    this.tracker = mTrackerProvider;
    assert mReaderRequestsProvider != null;
    this.readerRequests = mReaderRequestsProvider;
    assert mStartReadMagazineUtilProvider != null;
    this.startReadMagazineUtil = mStartReadMagazineUtilProvider;
    assert mReaderOptionsProvider != null;
    this.readerOptions = mReaderOptionsProvider;
    assert mLocalIssueCacheProvider != null;
    this.localIssueCache = mLocalIssueCacheProvider;
    assert mFileToolsProvider != null;
    this.fileTools = mFileToolsProvider;
  }

  public static MembersInjector<EpubActivityMain> create(
      Provider<ImageLoader> mImageLoaderProvider, Provider<DeviceInfo> mDeviceInfoProvider, Provider<AppInfo> mAppInfoProvider, Provider<Tracker2> mTrackerProvider, Provider<ReaderRequests> mReaderRequestsProvider, Provider<StartReadMagazineUtil> mStartReadMagazineUtilProvider, Provider<ReaderOptions> mReaderOptionsProvider, Provider<LocalIssueCache> mLocalIssueCacheProvider, Provider<FileTools> mFileToolsProvider) {  
      return new EpubActivityMainMembersInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mStartReadMagazineUtilProvider, mReaderOptionsProvider, mLocalIssueCacheProvider, mFileToolsProvider);
  }

  /**
   * Throws on a null instance before any provider is touched, so no provider value is fetched for
   * nothing.
   */
  @Override
  public void injectMembers(EpubActivityMain instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base activity fields are set first; the direct assignments below then set the same-named
    // fields again with a fresh get() call, so a provider that hands out new objects each time
    // leaves the later value in place.
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectImageLoader(instance, imageLoader);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectDeviceInfo(instance, deviceInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectAppInfo(instance, appInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectTracker(instance, tracker);
    // Each get() call is made here at injection time, not lazily, so every provider must be ready to
    // supply a value when injectMembers runs.
    instance.mReaderRequests = readerRequests.get();
    instance.mImageLoader = imageLoader.get();
    instance.mStartReadMagazineUtil = startReadMagazineUtil.get();
    instance.mReaderOptions = readerOptions.get();
    instance.mDeviceInfo = deviceInfo.get();
    instance.mLocalIssueCache = localIssueCache.get();
    instance.mFileTools = fileTools.get();
    instance.mTracker = tracker.get();
  }

  /**
   * Sets one field outside injectMembers; it does no null check on the instance, so a null instance fails
   * with a plain NullPointerException.
   */
  public static void injectDeviceInfo(EpubActivityMain instance, Provider<DeviceInfo> mDeviceInfoProvider) {
    instance.mDeviceInfo = mDeviceInfoProvider.get();
  }

  public static void injectLocalIssueCache(EpubActivityMain instance, Provider<LocalIssueCache> mLocalIssueCacheProvider) {
    instance.mLocalIssueCache = mLocalIssueCacheProvider.get();
  }

  public static void injectFileTools(EpubActivityMain instance, Provider<FileTools> mFileToolsProvider) {
    instance.mFileTools = mFileToolsProvider.get();
  }

  public static void injectTracker(EpubActivityMain instance, Provider<Tracker2> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }
}
