/*
 * Fills a ReadMagazineCustom's dependency fields from thirteen javax.inject providers through
 * Dagger's MembersInjector contract. The constructor only stores the providers. injectMembers
 * rejects a null target, passes four providers to ReaderActivityInjector helpers, then writes
 * eleven fields from get() calls in order, ending with mServerDataCustomBuild. The first twelve
 * providers and their writes match BaseReaderInjector one for one; serverDataCustomBuild is the
 * only addition.
 */
package com.dorvavo.magclonerreader.reader.activities;

import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * The type argument is ReadMagazineCustom, so the compiler checks that every field written in
 * injectMembers exists on that class with an assignable type.
 */
public final class ReadMagazineCustomInjector implements MembersInjector<ReadMagazineCustom> {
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
   * The thirteenth provider, which BaseReaderInjector lacks. It is read only in injectMembers,
   * once, as the final step.
   */
  private final Provider<com.dorvavo.magclonerreader.server.ServerDataCustomBuild> serverDataCustomBuild;

  /**
   * The parameter order matches the field order and BaseReaderInjector's constructor, with
   * mServerDataCustomBuildProvider appended. The shared twelve can therefore be passed the same
   * way to both, and each is stored without being called.
   */
  public ReadMagazineCustomInjector(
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
      Provider<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> mGetBitmapProvider,
      Provider<com.dorvavo.magclonerreader.server.ServerDataCustomBuild> mServerDataCustomBuildProvider) {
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
    assert mServerDataCustomBuildProvider != null;
    this.serverDataCustomBuild = mServerDataCustomBuildProvider;
  }

  /**
   * Static factory that only forwards to the constructor and returns the result as
   * MembersInjector<ReadMagazineCustom>.
   */
  public static MembersInjector<ReadMagazineCustom> create(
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
      Provider<com.dorvavo.magclonerreader.reader.bitmap.GetBitmap> mGetBitmapProvider,
      Provider<com.dorvavo.magclonerreader.server.ServerDataCustomBuild> mServerDataCustomBuildProvider) {
    return new ReadMagazineCustomInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mReaderRequestsProvider, mLocalIssueCacheProvider, mReaderPreferencesProvider, mShareProvider, mFilePathBuilderProvider, mThumbnailImageLoaderProvider, mOrientationUtilProvider, mGetBitmapProvider, mServerDataCustomBuildProvider);
  }

  /**
   * Nothing here calls BaseReaderInjector; every shared field is written again in this method. A
   * change to BaseReaderInjector.injectMembers therefore does not reach ReadMagazineCustom unless
   * it is made here too.
   */
  @Override
  public void injectMembers(ReadMagazineCustom instance) {
    // Fails fast on a null target, so no provider's get() is called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four ReaderActivityInjector helpers receive the providers themselves. They run before
    // any direct write, in the same order as in BaseReaderInjector.
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectImageLoader(instance, imageLoader);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectDeviceInfo(instance, deviceInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectAppInfo(instance, appInfo);
    com.dorvavo.magclonerreader.ui.ReaderActivityInjector.injectTracker(instance, tracker);
    instance.mReaderRequests = readerRequests.get();
    instance.mLocalIssueCache = localIssueCache.get();
    // mDeviceInfo is written from deviceInfo.get() even though the same provider went to
    // injectDeviceInfo above; the field ends with this call's result.
    instance.mDeviceInfo = deviceInfo.get();
    instance.mReaderPreferences = readerPreferences.get();
    instance.mShare = share.get();
    instance.mFilePathBuilder = filePathBuilder.get();
    instance.mThumbnailImageLoader = thumbnailImageLoader.get();
    instance.mOrientationUtil = orientationUtil.get();
    // The same double use applies to tracker: after the helper call above, mTracker takes this
    // get() result.
    instance.mTracker = tracker.get();
    instance.mGetBitmap = getBitmap.get();
    // This runs last, so if serverDataCustomBuild.get() throws, every other field has already been
    // written and only mServerDataCustomBuild is left as it was.
    instance.mServerDataCustomBuild = serverDataCustomBuild.get();
  }

  /**
   * The only single-field helper in this class. It reads the given provider once and does no null
   * check, so a null instance or provider surfaces as a plain NullPointerException.
   */
  public static void injectServerDataCustomBuild(ReadMagazineCustom instance, Provider<com.dorvavo.magclonerreader.server.ServerDataCustomBuild> mServerDataCustomBuildProvider) {
    instance.mServerDataCustomBuild = mServerDataCustomBuildProvider.get();
  }
}
