/*
 * Implements Dagger's MembersInjector for ReaderShareActivity. It fills in four base-activity
 * dependencies and this activity's own storageLocation and bitmapProvider. The constructor stores
 * one Provider per dependency. injectMembers then asks each one for a value every time it injects.
 * The static inject methods set a single field from a given Provider, without needing an injector
 * instance.
 */
package com.dorvavo.magclonerreader.reader.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.reader.bitmap.GetBitmap;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

/**
 * Holds six Providers in a fixed order that matches both the constructor and create. Swapping two
 * Providers of different types would fail to compile.
 */
public final class ReaderShareActivityMembersInjector implements MembersInjector<ReaderShareActivity> {
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<Tracker2> trackerProvider;
    private final Provider<StorageLocation> storageLocationProvider;
    private final Provider<GetBitmap> bitmapProviderField;

    public ReaderShareActivityMembersInjector(
        Provider<ImageLoader> mImageLoaderProvider,
        Provider<DeviceInfo> mDeviceInfoProvider,
        Provider<AppInfo> mAppInfoProvider,
        Provider<Tracker2> mTrackerProvider,
        Provider<StorageLocation> mStorageLocationProvider,
        Provider<GetBitmap> mGetBitmapProvider) {  
    // The asserts only check for null Providers when assertions are enabled. Without them, a null
    // Provider fails later, in injectMembers.
    assert mImageLoaderProvider != null;
    this.imageLoaderProvider = mImageLoaderProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;
    assert mTrackerProvider != null;
    this.trackerProvider = mTrackerProvider;
    assert mStorageLocationProvider != null;
    this.storageLocationProvider = mStorageLocationProvider;
    assert mGetBitmapProvider != null;
    this.bitmapProviderField = mGetBitmapProvider;
  }

  /**
   * Static factory that passes its arguments straight to the constructor in the same order.
   */
  public static MembersInjector<ReaderShareActivity> create(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<StorageLocation> mStorageLocationProvider,
      Provider<GetBitmap> mGetBitmapProvider) {  
    return new ReaderShareActivityMembersInjector(mImageLoaderProvider, mDeviceInfoProvider, mAppInfoProvider, mTrackerProvider, mStorageLocationProvider, mGetBitmapProvider);
  }

  @Override
  public void injectMembers(ReaderShareActivity instance) {
    // A null activity is rejected with an explicit NullPointerException before any Provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The first four dependencies are handed to ReaderActivityInjector's static helpers together
    // with their Providers. Only the last two fields are assigned directly here.
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // get() is called once per injection, so each call to injectMembers fetches new values from
    // the Providers.
    instance.storageLocation = storageLocationProvider.get();
    instance.bitmapProvider = bitmapProviderField.get();
  }

  /**
   * Sets only storageLocation. The other fields are left as they are.
   */
  public static void injectStorageLocation(ReaderShareActivity instance, Provider<StorageLocation> mStorageLocationProvider) {
    instance.storageLocation = mStorageLocationProvider.get();
  }

  /**
   * Sets only bitmapProvider from the Provider passed in.
   */
  public static void injectBitmapProvider(ReaderShareActivity instance, Provider<GetBitmap> mGetBitmapProvider) {
    instance.bitmapProvider = mGetBitmapProvider.get();
  }
}
