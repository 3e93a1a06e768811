/*
 * Static setters that each call get once on their provider and store the result in one public
 * BaseActivity field: the image loader, device info, app info and tracker. The userAccount,
 * analytics and appConfig fields are not set by anything here.
 */
package com.dorvavo.magclonerreader.ui;

import javax.inject.Provider;

import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * Sets the services that every BaseActivity shares; the screens' own injectors call these first.
 */
public final class ReaderActivityInjector {

  private ReaderActivityInjector() {
  }

  public static void injectImageLoader(BaseActivity instance, Provider<ImageLoader> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static void injectDeviceInfo(BaseActivity instance, Provider<DeviceInfo> deviceInfoProvider) {
    instance.deviceInfo = deviceInfoProvider.get();
  }

  public static void injectAppInfo(BaseActivity instance, Provider<AppInfo> appInfoProvider) {
    instance.appInfo = appInfoProvider.get();
  }

  /**
   * Sets only tracker; the analytics field of the same type is left unchanged.
   */
  public static void injectTracker(BaseActivity instance, Provider<Tracker2> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
