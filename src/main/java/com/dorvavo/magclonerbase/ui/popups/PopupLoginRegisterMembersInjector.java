/*
 * Fills the injected fields of a PopupLoginRegister from six providers passed to the constructor
 * or to create. injectMembers works in layers, much like the other popup injectors. The
 * ReaderActivityInjector helpers set imageLoader, deviceInfo, appInfo and tracker, and the
 * BaseViewInjector helpers set imageLoader and deviceInfo again. It then assigns
 * PopupLoginRegister's own localIssueCache, appInfo and appRequests. The three static inject
 * methods each set one of those own fields from a given provider, for callers that inject fields
 * one at a time. Each assignment calls get() separately, so the provider alone decides whether the
 * popup shares instances with the rest of the app.
 */
package com.dorvavo.magclonerbase.ui.popups;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.ui.BaseViewInjector;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

public final class PopupLoginRegisterMembersInjector implements MembersInjector<PopupLoginRegister> {
  private final Provider<ImageLoader> imageLoaderProvider;
  
  private final Provider<DeviceInfo> deviceInfoProvider;
  
  private final Provider<AppInfo> appInfoProvider;
  
  private final Provider<Tracker2> trackerProvider;
  
  private final Provider<LocalIssueCache> localIssueCacheProvider;
  
  private final Provider<AppRequests> appRequestsProvider;
  
  /**
   * Argument order matters, because create and callers pass the providers by position: image
   * loader, device info, app info, tracker, issue cache, requests.
   */
  public PopupLoginRegisterMembersInjector(Provider<ImageLoader> imageLoaderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<AppInfo> appInfoProvider, Provider<Tracker2> trackerProvider, Provider<LocalIssueCache> localIssueCacheProvider, Provider<AppRequests> appRequestsProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // the failure appears on its first get() during injection.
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
  
  /**
   * Only forwards its arguments to the constructor, keeping the same positional order.
   */
  public static MembersInjector<PopupLoginRegister> create(Provider<ImageLoader> imageLoaderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<AppInfo> appInfoProvider, Provider<Tracker2> trackerProvider, Provider<LocalIssueCache> localIssueCacheProvider, Provider<AppRequests> appRequestsProvider) { return new PopupLoginRegisterMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider, localIssueCacheProvider, appRequestsProvider); }
  
  /**
   * Each of these static methods sets one field and leaves the others untouched.
   */
  public static void injectLocalIssueCache(PopupLoginRegister popupLoginRegister, Provider<LocalIssueCache> localIssueCacheProvider) { popupLoginRegister.localIssueCache = localIssueCacheProvider.get(); }
  
  public static void injectAppInfo(PopupLoginRegister popupLoginRegister, Provider<AppInfo> appInfoProvider) { popupLoginRegister.appInfo = appInfoProvider.get(); }
  
  public static void injectAppRequests(PopupLoginRegister popupLoginRegister, Provider<AppRequests> appRequestsProvider) { popupLoginRegister.appRequests = appRequestsProvider.get(); }
  
  @Override
  public void injectMembers(PopupLoginRegister popupLoginRegister) {
    // A null target is not skipped: control falls through to the NullPointerException below.
    if (popupLoginRegister != null) {
      // The inherited fields are set before the popup's own ones, ReaderActivity's before
      // BaseView's, so when two calls write the same field the later one's value stays.
      ReaderActivityInjector.injectImageLoader(popupLoginRegister, this.imageLoaderProvider);
      ReaderActivityInjector.injectDeviceInfo(popupLoginRegister, this.deviceInfoProvider);
      ReaderActivityInjector.injectAppInfo(popupLoginRegister, this.appInfoProvider);
      ReaderActivityInjector.injectTracker(popupLoginRegister, this.trackerProvider);
      BaseViewInjector.injectImageLoader(popupLoginRegister, this.imageLoaderProvider);
      BaseViewInjector.injectDeviceInfo(popupLoginRegister, this.deviceInfoProvider);
      // These three assignments do what injectLocalIssueCache, injectAppInfo and injectAppRequests
      // do, but inline.
      popupLoginRegister.localIssueCache = this.localIssueCacheProvider.get();
      popupLoginRegister.appInfo = this.appInfoProvider.get();
      popupLoginRegister.appRequests = this.appRequestsProvider.get();
      return;
    } 
    // Reached only when the target is null; every non-null path returns above.
    throw new NullPointerException("Cannot inject members into a null reference");
  }
}
