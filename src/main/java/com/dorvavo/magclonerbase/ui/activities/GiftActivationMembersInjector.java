/*
 * Fills the dependency fields of an ActivityGiftActivation from five providers. injectMembers
 * hands the image loader, device info, app info and tracker providers to ReaderActivityInjector,
 * then sets appRequests and appInfo directly from get(). Each of the two static methods sets one
 * of those fields on its own.
 */
package com.dorvavo.magclonerbase.ui.activities;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

/**
 * Stores providers rather than values, so every injection fetches fresh results from whatever each
 * provider returns.
 */
public final class GiftActivationMembersInjector implements MembersInjector<ActivityGiftActivation> {
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<Tracker2> trackerProvider;
  private final Provider<AppRequests> appRequestsProvider;

  public GiftActivationMembersInjector(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider,
      Provider<AppRequests> appRequestsProvider) {  
    // Enforced only with JVM assertions on. Without them a null provider is kept and fails later
    // with a NullPointerException in injectMembers.
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert appRequestsProvider != null;
    this.appRequestsProvider = appRequestsProvider;
  }

  public static MembersInjector<ActivityGiftActivation> create(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider,
      Provider<AppRequests> appRequestsProvider) {  
    return new GiftActivationMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider, appRequestsProvider);
  }

  @Override
  public void injectMembers(ActivityGiftActivation instance) {
    // The null check comes before any provider call, so no dependency is fetched for a missing
    // activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // If appRequestsProvider.get() throws, appInfo below is not reassigned by this method.
    instance.appRequests = appRequestsProvider.get();
    // The app info provider was already given to ReaderActivityInjector above. Here get() is
    // called on it once more and the result goes into the appInfo field.
    instance.appInfo = appInfoProvider.get();
  }

  /**
   * Sets only appRequests, without a null check. get() is evaluated before a null instance
   * triggers the NullPointerException on the field write.
   */
  public static void injectAppRequests(ActivityGiftActivation instance, Provider<AppRequests> appRequestsProvider) {
    instance.appRequests = appRequestsProvider.get();
  }

  /**
   * Same pattern for appInfo alone.
   */
  public static void injectAppInfo(ActivityGiftActivation instance, Provider<AppInfo> appInfoProvider) {
    instance.appInfo = appInfoProvider.get();
  }
}
