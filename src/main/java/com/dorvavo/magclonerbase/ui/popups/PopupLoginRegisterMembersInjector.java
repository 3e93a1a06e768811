package com.dorvavo.magclonerbase.ui.popups;

import a.d_2;

import b.a.c_2;

import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.ui.BaseViewInjector;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * Fills the injected fields of a PopupLoginRegister from its six providers.
 */
public final class PopupLoginRegisterMembersInjector implements d_2<PopupLoginRegister> {
  private final c_2<ImageLoader> imageLoaderProvider;
  
  private final c_2<DeviceInfo> deviceInfoProvider;
  
  private final c_2<AppInfo> appInfoProvider;
  
  private final c_2<Tracker2> trackerProvider;
  
  private final c_2<LocalIssueCache> localIssueCacheProvider;
  
  private final c_2<AppRequests> appRequestsProvider;
  
  /**
   * All providers are required; the asserts check this only when assertions are enabled, and a
   * null provider otherwise fails later, inside a.
   */
  public PopupLoginRegisterMembersInjector(c_2<ImageLoader> imageLoaderProvider, c_2<DeviceInfo> deviceInfoProvider, c_2<AppInfo> appInfoProvider, c_2<Tracker2> trackerProvider, c_2<LocalIssueCache> localIssueCacheProvider, c_2<AppRequests> appRequestsProvider) {
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert localIssueCacheProvider != null;
    this.localIssueCacheProvider = localIssueCacheProvider;
    assert appRequestsProvider != null;
    this.appRequestsProvider = appRequestsProvider;
  }
  
  public static d_2<PopupLoginRegister> create(c_2<ImageLoader> imageLoaderProvider, c_2<DeviceInfo> deviceInfoProvider, c_2<AppInfo> appInfoProvider, c_2<Tracker2> trackerProvider, c_2<LocalIssueCache> localIssueCacheProvider, c_2<AppRequests> appRequestsProvider) { return new PopupLoginRegisterMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider, localIssueCacheProvider, appRequestsProvider); }
  
  /**
   * These static helpers set a single field, so code that is not running the full injection in a
   * can reuse them.
   */
  public static void injectLocalIssueCache(PopupLoginRegister popupLoginRegister, c_2<LocalIssueCache> localIssueCacheProvider) { popupLoginRegister.localIssueCache = localIssueCacheProvider.b(); }
  
  public static void injectAppInfo(PopupLoginRegister popupLoginRegister, c_2<AppInfo> appInfoProvider) { popupLoginRegister.appInfo = appInfoProvider.b(); }
  
  public static void injectAppRequests(PopupLoginRegister popupLoginRegister, c_2<AppRequests> appRequestsProvider) { popupLoginRegister.appRequests = appRequestsProvider.b(); }
  
  /**
   * Fills the fields in order: first the ReaderActivityInjector members, then the BaseViewInjector
   * members, then the fields declared on PopupLoginRegister.
   */
  @Override
  public void a(PopupLoginRegister popupLoginRegister) {
    if (popupLoginRegister != null) {
      ReaderActivityInjector.injectImageLoader(popupLoginRegister, this.imageLoaderProvider);
      ReaderActivityInjector.injectDeviceInfo(popupLoginRegister, this.deviceInfoProvider);
      ReaderActivityInjector.injectAppInfo(popupLoginRegister, this.appInfoProvider);
      ReaderActivityInjector.injectTracker(popupLoginRegister, this.trackerProvider);
      BaseViewInjector.injectImageLoader(popupLoginRegister, this.imageLoaderProvider);
      BaseViewInjector.injectDeviceInfo(popupLoginRegister, this.deviceInfoProvider);
      // The AppInfo provider is queried twice in total, once through ReaderActivityInjector and
      // once here, and both results are stored.
      popupLoginRegister.localIssueCache = this.localIssueCacheProvider.b();
      popupLoginRegister.appInfo = this.appInfoProvider.b();
      popupLoginRegister.appRequests = this.appRequestsProvider.b();
      return;
    } 
    // A null target throws instead of being ignored, so a missed injection fails right away.
    throw new NullPointerException("Cannot inject members into a null reference");
  }
}
