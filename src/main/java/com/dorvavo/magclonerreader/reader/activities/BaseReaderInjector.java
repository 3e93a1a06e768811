/*
 * Builds a Dagger MembersInjector that fills a BaseReader's dependency fields from javax.inject
 * providers it has held since construction. injectMembers is the main path: it rejects null,
 * passes four providers to the ReaderActivityInjector helpers, then writes ten fields directly
 * from get() calls in a fixed order. The static inject methods at the bottom each set one of those
 * same ten fields from a provider the caller supplies; they do no null check and do not use this
 * class's stored providers. No state changes after construction, since every field is final.
 */
package com.dorvavo.magclonerreader.reader.activities;

import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * Fills the fields of a BaseReader from twelve providers, calling injectMembers(instance) on the
 * injector and get() on each provider.
 */
public final class BaseReaderInjector implements MembersInjector<BaseReader> {
  /**
   * Holds one provider per dependency. deviceInfo and tracker are each used twice in
   * injectMembers: once handed to a helper and once read with get(). imageLoader and appInfo are
   * only handed to helpers.
   */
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
   * Each provider is stored, not called, so no dependency is built until injectMembers(...) runs. The asserts
   * check for null only when assertions are enabled. With them disabled, a null provider is stored
   * silently and fails later inside injectMembers(...).
   */
  public BaseReaderInjector(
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
   * Static factory with the same parameter list as the constructor. It returns the object typed as
   * the MembersInjector interface, so callers need not name this class.
   */
  public static MembersInjector<BaseReader> create(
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
    // Arguments are passed by position. Because all twelve provider types differ, putting two of
    // them in the wrong order fails to compile rather than wiring the wrong dependency.
    return new BaseReaderInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mLocalIssueCacheProvider, mReaderPreferencesProvider, mShareProvider, mFilePathBuilderProvider, mThumbnailImageLoaderProvider, mOrientationUtilProvider, mGetBitmapProvider);
  }

  /**
   * Each get() runs at the moment its field is written, so an exception from one provider stops
   * injection there. Fields written earlier keep their new values and later ones stay as they
   * were.
   */
  @Override
  public void injectMembers(BaseReader instance) {
    // Rejects a null target before any provider is touched, so no get() call happens for a call that
    // cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These four calls hand over the provider itself rather than a value. Whatever the
    // ReaderActivityInjector helpers do with the instance happens before any of the direct writes
    // below.
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectImageLoader(instance, imageLoader);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectDeviceInfo(instance, deviceInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectAppInfo(instance, appInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectTracker(instance, tracker);
    // Direct field writes mean these fields must stay reachable from this package; making any of
    // them private stops this class from compiling.
    instance.mReaderRequests = readerRequests.get();
    instance.mLocalIssueCache = localIssueCache.get();
    // mDeviceInfo and mTracker are set here a second time, after the ReaderActivityInjector
    // helpers above, from fresh get() calls on the same providers. If BaseReader declares its own
    // fields with these names, they hide the ones the helpers set. If a provider hands out a new
    // object per call, the two fields can then hold different instances.
    instance.mDeviceInfo = deviceInfo.get();
    instance.mReaderPreferences = readerPreferences.get();
    instance.mShare = share.get();
    instance.mFilePathBuilder = filePathBuilder.get();
    instance.mThumbnailImageLoader = thumbnailImageLoader.get();
    instance.mOrientationUtil = orientationUtil.get();
    // This is the second write of mTracker from the tracker provider, the same pattern as
    // mDeviceInfo above. The field keeps the value from this later get() call.
    instance.mTracker = tracker.get();
    // This is the last write, so mGetBitmap is set only if every earlier provider returned without
    // throwing.
    instance.mGetBitmap = getBitmap.get();
  }

  /**
   * Sets only mReaderRequests, from one get() call on the given provider, independently of
   * injectMembers and its stored providers. A null instance or provider ends in a
   * NullPointerException from the field access or the get() call, not the explicit message that
   * injectMembers throws.
   */
  public static void injectReaderRequests(BaseReader instance, Provider<com.dorvavo.magclonerreader.server.ReaderRequests> mReaderRequestsProvider) {
    instance.mReaderRequests = mReaderRequestsProvider.get();
  }

  public static void injectLocalIssueCache(BaseReader instance, Provider<com.dorvavo.magclonerreader.cache.LocalIssueCache> mLocalIssueCacheProvider) {
    instance.mLocalIssueCache = mLocalIssueCacheProvider.get();
  }

  /**
   * Writes the same mDeviceInfo field that injectMembers sets in its direct write. Calling this
   * after injectMembers replaces that value with this provider's get() result.
   */
  public static void injectDeviceInfo(BaseReader instance, Provider<com.dorvavo.magclonerreader.utils.DeviceInfo> mDeviceInfoProvider) {
    instance.mDeviceInfo = mDeviceInfoProvider.get();
  }

  public static void injectReaderPreferences(BaseReader instance, Provider<com.dorvavo.magclonerreader.preferences.ReaderPreferences> mReaderPreferencesProvider) {
    instance.mReaderPreferences = mReaderPreferencesProvider.get();
  }

  public static void injectShare(BaseReader instance, Provider<com.dorvavo.magclonerreader.utils.Share> mShareProvider) {
    instance.mShare = mShareProvider.get();
  }

  public static void injectFilePathBuilder(BaseReader instance, Provider<com.dorvavo.magclonerreader.utils.FilePathBuilder> mFilePathBuilderProvider) {
    instance.mFilePathBuilder = mFilePathBuilderProvider.get();
  }

  public static void injectThumbnailImageLoader(BaseReader instance, Provider<com.dorvavo.magclonerreader.reader.images.CoverImageLoader> mThumbnailImageLoaderProvider) {
    instance.mThumbnailImageLoader = mThumbnailImageLoaderProvider.get();
  }

  public static void injectOrientationUtil(BaseReader instance, Provider<com.dorvavo.magclonerreader.reader.utils.OrientationUtil> mOrientationUtilProvider) {
    instance.mOrientationUtil = mOrientationUtilProvider.get();
  }

  /**
   * Like injectDeviceInfo, this targets the mTracker field written directly in injectMembers, so
   * whichever call runs last decides which tracker the field holds.
   */
  public static void injectTracker(BaseReader instance, Provider<com.dorvavo.magclonerreader.analytics.Tracker2> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  /**
   * This class has no single-field helper for imageLoader or appInfo; within it, those two are
   * used only in the ReaderActivityInjector calls in injectMembers.
   */
  public static void injectGetBitmap(BaseReader instance, Provider<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> mGetBitmapProvider) {
    instance.mGetBitmap = mGetBitmapProvider.get();
  }
}
