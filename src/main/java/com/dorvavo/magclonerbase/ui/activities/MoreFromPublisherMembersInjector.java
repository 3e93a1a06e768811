/*
 * Fills the dependency fields of an ActivityMoreFromPublisher from five providers. injectMembers
 * passes the image loader, device info, app info and tracker providers to ReaderActivityInjector,
 * then sets appRequests directly from its provider's get(). The static injectAppRequests sets that
 * one field alone.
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
 * Stores providers only; values are fetched during each injection, so one injector instance can
 * inject any number of activities.
 */
public final class MoreFromPublisherMembersInjector implements MembersInjector<ActivityMoreFromPublisher> {
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<Tracker2> trackerProvider;
  private final Provider<AppRequests> appRequestsProvider;

  public MoreFromPublisherMembersInjector(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider,
      Provider<AppRequests> appRequestsProvider) {  
    // Active only with JVM assertions enabled. A null provider otherwise slips through and fails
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

  public static MembersInjector<ActivityMoreFromPublisher> create(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider,
      Provider<AppRequests> appRequestsProvider) {  
    return new MoreFromPublisherMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider, appRequestsProvider);
  }

  @Override
  public void injectMembers(ActivityMoreFromPublisher instance) {
    // Guards against a null activity before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // Runs after the four ReaderActivityInjector calls, so if any of those throws, appRequests is
    // not set by this method.
    instance.appRequests = appRequestsProvider.get();
  }

  /**
   * No null check here. get() runs before a null instance causes the NullPointerException on the
   * field write.
   */
  public static void injectAppRequests(ActivityMoreFromPublisher instance, Provider<AppRequests> appRequestsProvider) {
    instance.appRequests = appRequestsProvider.get();
  }
}
