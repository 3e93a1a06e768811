/*
 * Fills a ReadMagazine's dependency fields from twelve javax.inject providers under Dagger's
 * MembersInjector contract. The constructor and create only store the providers. injectMembers
 * rejects null, hands four providers to ReaderActivityInjector helpers, then writes ten fields
 * from get() calls in a fixed order. Its provider set and field writes match BaseReaderInjector
 * line for line, but it has none of the single-field static helpers that class offers.
 */
package com.dorvavo.magclonerreader.reader.activities;

import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * The type argument is ReadMagazine, so each direct write in injectMembers is checked at compile
 * time against that class's fields.
 */
public final class ReadMagazineInjector implements MembersInjector<ReadMagazine> {
  private final Provider<com.dorvavo.magclonerreader.downloaders.images.ImageLoader> imageLoader;
  private final Provider<com.dorvavo.magclonerreader.utils.DeviceInfo> deviceInfo;
  private final Provider<com.dorvavo.magclonerreader.utils.AppInfo> appInfo;
  private final Provider<com.dorvavo.magclonerreader.analytics.Tracker2> tracker;
  private final Provider<com.dorvavo.magclonerreader.server.ReaderRequests> readerRequests;
  private final Provider<com.dorvavo.magclonerreader.cache.LocalIssueCache> localIssueCache;
  private final Provider<com.dorvavo.magclonerreader.preferences.ReaderPreferences> readerPreferences;
  private final Provider<com.dorvavo.magclonerreader.utils.Share> share;
  private final Provider<com.dorvavo.magclonerreader.utils.FilePathBuilder> filePathBuilder;
  private final Provider<com.dorvavo.magclonerreader.reader.images.CoverImageLoader> thumbnailImageLoader;
  private final Provider<com.dorvavo.magclonerreader.reader.utils.OrientationUtil> orientationUtil;
  private final Provider<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> getBitmap;

  /**
   * Takes the same twelve parameters in the same order as BaseReaderInjector's constructor. Each
   * is asserted non-null only when assertions are on, then stored untouched.
   */
  public ReadMagazineInjector(
      Provider<com.dorvavo.magclonerreader.downloaders.images.ImageLoader> mImageLoaderProvider,
      Provider<com.dorvavo.magclonerreader.utils.DeviceInfo> mDeviceInfoProvider,
      Provider<com.dorvavo.magclonerreader.utils.AppInfo> mAppInfoProvider,
      Provider<com.dorvavo.magclonerreader.analytics.Tracker2> mTrackerProvider,
      Provider<com.dorvavo.magclonerreader.server.ReaderRequests> mReaderRequestsProvider,
      Provider<com.dorvavo.magclonerreader.cache.LocalIssueCache> mLocalIssueCacheProvider,
      Provider<com.dorvavo.magclonerreader.preferences.ReaderPreferences> mReaderPreferencesProvider,
      Provider<com.dorvavo.magclonerreader.utils.Share> mShareProvider,
      Provider<com.dorvavo.magclonerreader.utils.FilePathBuilder> mFilePathBuilderProvider,
      Provider<com.dorvavo.magclonerreader.reader.images.CoverImageLoader> mThumbnailImageLoaderProvider,
      Provider<com.dorvavo.magclonerreader.reader.utils.OrientationUtil> mOrientationUtilProvider,
      Provider<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> mGetBitmapProvider) {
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
   * Forwards to the constructor and returns the result typed as MembersInjector<ReadMagazine>.
   */
  public static MembersInjector<ReadMagazine> create(
      Provider<com.dorvavo.magclonerreader.downloaders.images.ImageLoader> mImageLoaderProvider,
      Provider<com.dorvavo.magclonerreader.utils.DeviceInfo> mDeviceInfoProvider,
      Provider<com.dorvavo.magclonerreader.utils.AppInfo> mAppInfoProvider,
      Provider<com.dorvavo.magclonerreader.analytics.Tracker2> mTrackerProvider,
      Provider<com.dorvavo.magclonerreader.server.ReaderRequests> mReaderRequestsProvider,
      Provider<com.dorvavo.magclonerreader.cache.LocalIssueCache> mLocalIssueCacheProvider,
      Provider<com.dorvavo.magclonerreader.preferences.ReaderPreferences> mReaderPreferencesProvider,
      Provider<com.dorvavo.magclonerreader.utils.Share> mShareProvider,
      Provider<com.dorvavo.magclonerreader.utils.FilePathBuilder> mFilePathBuilderProvider,
      Provider<com.dorvavo.magclonerreader.reader.images.CoverImageLoader> mThumbnailImageLoaderProvider,
      Provider<com.dorvavo.magclonerreader.reader.utils.OrientationUtil> mOrientationUtilProvider,
      Provider<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> mGetBitmapProvider) {
    return new ReadMagazineInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mLocalIssueCacheProvider, mReaderPreferencesProvider, mShareProvider, mFilePathBuilderProvider, mThumbnailImageLoaderProvider, mOrientationUtilProvider, mGetBitmapProvider);
  }

  /**
   * This method repeats BaseReaderInjector's writes rather than calling it, so adding or renaming
   * a dependency there means repeating the change here.
   */
  @Override
  public void injectMembers(ReadMagazine instance) {
    // Checked first, so a null target throws before any provider is called or any helper runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers go to these helpers as objects, not values, and all four calls finish before the
    // first direct field write.
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectImageLoader(instance, imageLoader);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectDeviceInfo(instance, deviceInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectAppInfo(instance, appInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectTracker(instance, tracker);
    // Each direct write needs its field to be reachable from this package.
    instance.mReaderRequests = readerRequests.get();
    instance.mLocalIssueCache = localIssueCache.get();
    // deviceInfo is read again here after being passed to injectDeviceInfo above; mDeviceInfo
    // keeps this later get() result.
    instance.mDeviceInfo = deviceInfo.get();
    instance.mReaderPreferences = readerPreferences.get();
    instance.mShare = share.get();
    instance.mFilePathBuilder = filePathBuilder.get();
    instance.mThumbnailImageLoader = thumbnailImageLoader.get();
    instance.mOrientationUtil = orientationUtil.get();
    // tracker works the same way: the helper call came first, and mTracker holds the value from
    // this get().
    instance.mTracker = tracker.get();
    // This is the final write. An exception from any earlier get() leaves mGetBitmap as it was,
    // while earlier fields keep what they were given.
    instance.mGetBitmap = getBitmap.get();
  }
}
