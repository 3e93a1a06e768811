/*
 * Static setters that each call get once on the given provider and store the result in a public
 * BaseActivity field. Only the image loader and the device info are set here.
 */
package com.dorvavo.magclonerreader.ui;

import javax.inject.Provider;

import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * Sets the services that the popups' views use.
 */
public final class BaseViewInjector {

  private BaseViewInjector() {
  }

  public static void injectImageLoader(BaseActivity instance, Provider<ImageLoader> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static void injectDeviceInfo(BaseActivity instance, Provider<DeviceInfo> deviceInfoProvider) {
    instance.deviceInfo = deviceInfoProvider.get();
  }
}
