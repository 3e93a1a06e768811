/*
 * Fills the dependencies of an ActivityWelcomeTourBase from four providers. injectMembers passes
 * the image loader, device info, app info and tracker providers to ReaderActivityInjector's static
 * methods one after another and assigns no field of its own, and the class offers no single-field
 * inject methods.
 */
package com.dorvavo.magclonerbase.ui.activities;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

/**
 * Keeps only the providers, so each injection asks them again and the injector can be reused.
 */
public final class WelcomeTourBaseMembersInjector implements MembersInjector<ActivityWelcomeTourBase> {
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<Tracker2> trackerProvider;

  public WelcomeTourBaseMembersInjector(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider) {  
    // Enforced only when JVM assertions are on. Otherwise a null provider is stored and handed on
    // unchanged to ReaderActivityInjector.
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ActivityWelcomeTourBase> create(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider) {  
    return new WelcomeTourBaseMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider);
  }

  @Override
  public void injectMembers(ActivityWelcomeTourBase instance) {
    // Stops a null activity before any provider is passed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These run in sequence, so an exception from one call leaves the later calls unmade.
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
  }
}
