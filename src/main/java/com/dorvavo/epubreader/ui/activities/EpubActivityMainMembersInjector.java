package com.dorvavo.epubreader.ui.activities;

import a.d_2;

import com.dorvavo.epubreader.settings.ReaderOptions;
import com.dorvavo.magclonerreader.analytics.Tracker;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoaderStatic;
import com.dorvavo.magclonerreader.requests.ReaderRequests;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;

/**
 * Injects each provider's value into an EpubActivityMain; the order of steps in a() matters
 * because later assignments overwrite earlier ones.
 */
public final class EpubActivityMainMembersInjector implements d_2<EpubActivityMain> {
  private final b.a.c_2<ImageLoaderStatic> imageLoaderStatic;

  private final b.a.c_2<DeviceInfo> deviceInfo;

  private final b.a.c_2<AppInfo> appInfo;

  private final b.a.c_2<Tracker> tracker;

  private final b.a.c_2<ReaderRequests> readerRequests;

  private final b.a.c_2<StartReadMagazineUtil> startReadMagazineUtil;

  private final b.a.c_2<ReaderOptions> readerOptions;

  private final b.a.c_2<LocalIssueCache> localIssueCache;

  private final b.a.c_2<FileTools> fileTools;

  /**
   * Every provider must be non-null; the asserts only check this when assertions are enabled, so a
   * null otherwise surfaces later on the first b() call.
   */
  public EpubActivityMainMembersInjector(
      b.a.c_2<ImageLoaderStatic> mImageLoaderStaticProvider, b.a.c_2<DeviceInfo> mDeviceInfoProvider, b.a.c_2<AppInfo> mAppInfoProvider, b.a.c_2<Tracker> mTrackerProvider, b.a.c_2<ReaderRequests> mReaderRequestsProvider, b.a.c_2<StartReadMagazineUtil> mStartReadMagazineUtilProvider, b.a.c_2<ReaderOptions> mReaderOptionsProvider, b.a.c_2<LocalIssueCache> mLocalIssueCacheProvider, b.a.c_2<FileTools> mFileToolsProvider) {  
    assert mImageLoaderStaticProvider != null;
    this.imageLoaderStatic = mImageLoaderStaticProvider;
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

  public static d_2<EpubActivityMain> create(
      b.a.c_2<ImageLoaderStatic> mImageLoaderStaticProvider, b.a.c_2<DeviceInfo> mDeviceInfoProvider, b.a.c_2<AppInfo> mAppInfoProvider, b.a.c_2<Tracker> mTrackerProvider, b.a.c_2<ReaderRequests> mReaderRequestsProvider, b.a.c_2<StartReadMagazineUtil> mStartReadMagazineUtilProvider, b.a.c_2<ReaderOptions> mReaderOptionsProvider, b.a.c_2<LocalIssueCache> mLocalIssueCacheProvider, b.a.c_2<FileTools> mFileToolsProvider) {  
      return new EpubActivityMainMembersInjector(mImageLoaderStaticProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mStartReadMagazineUtilProvider, mReaderOptionsProvider, mLocalIssueCacheProvider, mFileToolsProvider);
  }

  /**
   * Throws on a null instance before any provider is touched, so no provider value is fetched for
   * nothing.
   */
  @Override
  public void a(EpubActivityMain instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base activity fields are set first; the direct assignments below then set the same-named
    // fields again with a fresh b() call, so a provider that hands out new objects each time
    // leaves the later value in place.
    com.dorvavo.magclonerreader.ui.BaseActivityMembersInjector.injectImageLoaderStatic(instance, imageLoaderStatic);
    com.dorvavo.magclonerreader.ui.BaseActivityMembersInjector.injectDeviceInfo(instance, deviceInfo);
    com.dorvavo.magclonerreader.ui.BaseActivityMembersInjector.injectAppInfo(instance, appInfo);
    com.dorvavo.magclonerreader.ui.BaseActivityMembersInjector.injectTracker(instance, tracker);
    // Each b() call is made here at injection time, not lazily, so every provider must be ready to
    // supply a value when a() runs.
    instance.mReaderRequests = readerRequests.b();
    instance.mImageLoaderStatic = imageLoaderStatic.b();
    instance.mStartReadMagazineUtil = startReadMagazineUtil.b();
    instance.mReaderOptions = readerOptions.b();
    instance.mDeviceInfo = deviceInfo.b();
    instance.mLocalIssueCache = localIssueCache.b();
    instance.mFileTools = fileTools.b();
    instance.mTracker = tracker.b();
  }

  /**
   * Sets one field outside a(); it does no null check on the instance, so a null instance fails
   * with a plain NullPointerException.
   */
  public static void injectDeviceInfo(EpubActivityMain instance, b.a.c_2<DeviceInfo> mDeviceInfoProvider) {
    instance.mDeviceInfo = mDeviceInfoProvider.b();
  }

  public static void injectLocalIssueCache(EpubActivityMain instance, b.a.c_2<LocalIssueCache> mLocalIssueCacheProvider) {
    instance.mLocalIssueCache = mLocalIssueCacheProvider.b();
  }

  public static void injectFileTools(EpubActivityMain instance, b.a.c_2<FileTools> mFileToolsProvider) {
    instance.mFileTools = mFileToolsProvider.b();
  }

  public static void injectTracker(EpubActivityMain instance, b.a.c_2<Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.b();
  }
}
