package com.dorvavo.magclonerreader.reader.activities;

import a.d_2;

/**
 * Fills the fields of a BaseReader from twelve providers. The interface type d_2 and the provider
 * type c_2 are used as they stand; the shown code only calls a(instance) on the first and b() on
 * the second.
 */
public final class BaseReaderInjector implements d_2<BaseReader> {
  private final b.a.c_2<com.dorvavo.magclonerreader.downloaders.images.ImageLoader> imageLoaderStatic;
  private final b.a.c_2<com.dorvavo.magclonerreader.utils.DeviceInfo> deviceInfo;
  private final b.a.c_2<com.dorvavo.magclonerreader.utils.AppInfo> appInfo;
  private final b.a.c_2<com.dorvavo.magclonerreader.analytics.Tracker2> tracker;
  private final b.a.c_2<com.dorvavo.magclonerreader.server.ReaderRequests> readerRequests;
  private final b.a.c_2<com.dorvavo.magclonerreader.cache.LocalIssueCache> localIssueCache;
  private final b.a.c_2<com.dorvavo.magclonerreader.preferences.ReaderPreferences> readerPreferences;
  private final b.a.c_2<com.dorvavo.magclonerreader.utils.Share> share;
  private final b.a.c_2<com.dorvavo.magclonerreader.utils.FilePathBuilder> filePathBuilder;
  private final b.a.c_2<com.dorvavo.magclonerreader.reader.images.CoverImageLoader> thumbnailImageLoader;
  private final b.a.c_2<com.dorvavo.magclonerreader.reader.utils.OrientationUtil> orientationUtil;
  private final b.a.c_2<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> getBitmap;

  /**
   * Each provider is stored, not called, so no dependency is built until a(...) runs. The asserts
   * check for null only when assertions are enabled. With them disabled, a null provider is stored
   * silently and fails later inside a(...).
   */
  public BaseReaderInjector(
      b.a.c_2<com.dorvavo.magclonerreader.downloaders.images.ImageLoader> mImageLoaderStaticProvider,
      b.a.c_2<com.dorvavo.magclonerreader.utils.DeviceInfo> mDeviceInfoProvider,
      b.a.c_2<com.dorvavo.magclonerreader.utils.AppInfo> mAppInfoProvider,
      b.a.c_2<com.dorvavo.magclonerreader.analytics.Tracker2> mTrackerProvider,
      b.a.c_2<com.dorvavo.magclonerreader.server.ReaderRequests> mReaderRequestsProvider,
      b.a.c_2<com.dorvavo.magclonerreader.cache.LocalIssueCache> mLocalIssueCacheProvider,
      b.a.c_2<com.dorvavo.magclonerreader.preferences.ReaderPreferences> mReaderPreferencesProvider,
      b.a.c_2<com.dorvavo.magclonerreader.utils.Share> mShareProvider,
      b.a.c_2<com.dorvavo.magclonerreader.utils.FilePathBuilder> mFilePathBuilderProvider,
      b.a.c_2<com.dorvavo.magclonerreader.reader.images.CoverImageLoader> mThumbnailImageLoaderProvider,
      b.a.c_2<com.dorvavo.magclonerreader.reader.utils.OrientationUtil> mOrientationUtilProvider,
      b.a.c_2<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> mGetBitmapProvider) {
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
    assert mLocalIssueCacheProvider != null;
    this.localIssueCache = mLocalIssueCacheProvider;
    assert mReaderPreferencesProvider != null;
    this.readerPreferences = mReaderPreferencesProvider;
    assert mShareProvider != null;
    this.share = mShareProvider;
    assert mFilePathBuilderProvider != null;
    this.filePathBuilder = mFilePathBuilderProvider;
    assert mThumbnailImageLoaderProvider != null;
    this.thumbnailImageLoader = mThumbnailImageLoaderProvider;
    assert mOrientationUtilProvider != null;
    this.orientationUtil = mOrientationUtilProvider;
    assert mGetBitmapProvider != null;
    this.getBitmap = mGetBitmapProvider;
  }

  /**
   * Static factory that only forwards to the constructor. The argument order must match the
   * constructor exactly, because several parameters could be swapped without a compile error if
   * their types ever coincide.
   */
  public static d_2<BaseReader> create(
      b.a.c_2<com.dorvavo.magclonerreader.downloaders.images.ImageLoader> mImageLoaderStaticProvider,
      b.a.c_2<com.dorvavo.magclonerreader.utils.DeviceInfo> mDeviceInfoProvider,
      b.a.c_2<com.dorvavo.magclonerreader.utils.AppInfo> mAppInfoProvider,
      b.a.c_2<com.dorvavo.magclonerreader.analytics.Tracker2> mTrackerProvider,
      b.a.c_2<com.dorvavo.magclonerreader.server.ReaderRequests> mReaderRequestsProvider,
      b.a.c_2<com.dorvavo.magclonerreader.cache.LocalIssueCache> mLocalIssueCacheProvider,
      b.a.c_2<com.dorvavo.magclonerreader.preferences.ReaderPreferences> mReaderPreferencesProvider,
      b.a.c_2<com.dorvavo.magclonerreader.utils.Share> mShareProvider,
      b.a.c_2<com.dorvavo.magclonerreader.utils.FilePathBuilder> mFilePathBuilderProvider,
      b.a.c_2<com.dorvavo.magclonerreader.reader.images.CoverImageLoader> mThumbnailImageLoaderProvider,
      b.a.c_2<com.dorvavo.magclonerreader.reader.utils.OrientationUtil> mOrientationUtilProvider,
      b.a.c_2<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> mGetBitmapProvider) {
    return new BaseReaderInjector(mImageLoaderStaticProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mLocalIssueCacheProvider, mReaderPreferencesProvider, mShareProvider, mFilePathBuilderProvider, mThumbnailImageLoaderProvider, mOrientationUtilProvider, mGetBitmapProvider);
  }

  @Override
  public void a(BaseReader instance) {
    // Rejects a null target before any provider is touched, so no b() call happens for a call that
    // cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The first four dependencies are set through ReaderActivityInjector's static helpers, which
    // receive the provider itself rather than a value. This step has to stay before the direct
    // assignments below.
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectImageLoader(instance, imageLoaderStatic);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectDeviceInfo(instance, deviceInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectAppInfo(instance, appInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectTracker(instance, tracker);
    instance.mReaderRequests = readerRequests.b();
    instance.mLocalIssueCache = localIssueCache.b();
    // mDeviceInfo and mTracker are set here a second time, after the ReaderActivityInjector
    // helpers above, from fresh b() calls on the same providers. If BaseReader declares its own
    // fields with these names, they hide the ones the helpers set. If a provider hands out a new
    // object per call, the two fields can then hold different instances.
    instance.mDeviceInfo = deviceInfo.b();
    instance.mReaderPreferences = readerPreferences.b();
    instance.mShare = share.b();
    instance.mFilePathBuilder = filePathBuilder.b();
    instance.mThumbnailImageLoader = thumbnailImageLoader.b();
    instance.mOrientationUtil = orientationUtil.b();
    instance.mTracker = tracker.b();
    // After this line every field the class knows about has been assigned. A new dependency needs
    // a field, a constructor parameter, a create parameter, a line here and a matching static
    // inject method.
    instance.mGetBitmap = getBitmap.b();
  }

  /**
   * The static inject methods below each set one field from a provider, with no null check on
   * instance or provider. They let another injector, such as one for a subclass, reuse single
   * assignments.
   */
  public static void injectReaderRequests(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.server.ReaderRequests> mReaderRequestsProvider) {
    instance.mReaderRequests = mReaderRequestsProvider.b();
  }

  public static void injectLocalIssueCache(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.cache.LocalIssueCache> mLocalIssueCacheProvider) {
    instance.mLocalIssueCache = mLocalIssueCacheProvider.b();
  }

  /**
   * This sets only BaseReader.mDeviceInfo. The similarly named
   * ReaderActivityInjector.injectDeviceInfo is a separate method with its own target.
   */
  public static void injectDeviceInfo(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.utils.DeviceInfo> mDeviceInfoProvider) {
    instance.mDeviceInfo = mDeviceInfoProvider.b();
  }

  public static void injectReaderPreferences(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.preferences.ReaderPreferences> mReaderPreferencesProvider) {
    instance.mReaderPreferences = mReaderPreferencesProvider.b();
  }

  public static void injectShare(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.utils.Share> mShareProvider) {
    instance.mShare = mShareProvider.b();
  }

  public static void injectFilePathBuilder(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.utils.FilePathBuilder> mFilePathBuilderProvider) {
    instance.mFilePathBuilder = mFilePathBuilderProvider.b();
  }

  public static void injectThumbnailImageLoader(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.reader.images.CoverImageLoader> mThumbnailImageLoaderProvider) {
    instance.mThumbnailImageLoader = mThumbnailImageLoaderProvider.b();
  }

  public static void injectOrientationUtil(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.reader.utils.OrientationUtil> mOrientationUtilProvider) {
    instance.mOrientationUtil = mOrientationUtilProvider.b();
  }

  /**
   * This sets only BaseReader.mTracker, not whatever ReaderActivityInjector.injectTracker assigns.
   */
  public static void injectTracker(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.analytics.Tracker2> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.b();
  }

  public static void injectGetBitmap(BaseReader instance, b.a.c_2<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> mGetBitmapProvider) {
    instance.mGetBitmap = mGetBitmapProvider.b();
  }
}
