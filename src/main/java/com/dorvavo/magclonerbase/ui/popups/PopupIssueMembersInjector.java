/*
 * Fills the injected fields of a PopupIssue from five providers passed to the constructor or to
 * create. injectMembers first calls the ReaderActivityInjector and BaseViewInjector helpers for
 * the fields PopupIssue inherits, then sets its own share and appInfo. The static injectAppInfo
 * and injectShare each set one field from a given provider. Every field gets whatever its
 * provider's get() returns at injection time, so the provider alone decides whether instances are
 * shared.
 */
package com.dorvavo.magclonerbase.ui.popups;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.ui.BaseViewInjector;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.Share;

public final class PopupIssueMembersInjector implements MembersInjector<PopupIssue> {
  private final Provider<ImageLoader> imageLoaderProvider;
  
  private final Provider<DeviceInfo> deviceInfoProvider;
  
  private final Provider<AppInfo> appInfoProvider;
  
  private final Provider<Tracker2> trackerProvider;
  
  private final Provider<Share> shareProvider;
  
  public PopupIssueMembersInjector(Provider<ImageLoader> imageLoaderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<AppInfo> appInfoProvider, Provider<Tracker2> trackerProvider, Provider<Share> shareProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, on its first get().
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert shareProvider != null;
    this.shareProvider = shareProvider;
  }
  
  /**
   * Only forwards its arguments to the constructor, in the same order.
   */
  public static MembersInjector<PopupIssue> create(Provider<ImageLoader> imageLoaderProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<AppInfo> appInfoProvider, Provider<Tracker2> trackerProvider, Provider<Share> shareProvider) { return new PopupIssueMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider, shareProvider); }
  
  /**
   * Sets a single field, for callers that inject PopupIssue's own members one at a time rather
   * than through injectMembers.
   */
  public static void injectAppInfo(PopupIssue popupIssue, Provider<AppInfo> appInfoProvider) { popupIssue.appInfo = appInfoProvider.get(); }
  
  public static void injectShare(PopupIssue popupIssue, Provider<Share> shareProvider) { popupIssue.share = shareProvider.get(); }
  
  @Override
  public void injectMembers(PopupIssue popupIssue) {
    // A null target is not skipped: control falls through to the NullPointerException at the end.
    if (popupIssue != null) {
      // The ReaderActivity helpers run first, then the BaseView ones, then PopupIssue's own
      // fields, so any assignment to a shared field keeps the value from the last call.
      ReaderActivityInjector.injectImageLoader(popupIssue, this.imageLoaderProvider);
      ReaderActivityInjector.injectDeviceInfo(popupIssue, this.deviceInfoProvider);
      ReaderActivityInjector.injectAppInfo(popupIssue, this.appInfoProvider);
      ReaderActivityInjector.injectTracker(popupIssue, this.trackerProvider);
      // imageLoader and deviceInfo are requested again here, so each helper receives the result of
      // its own get() call.
      BaseViewInjector.injectImageLoader(popupIssue, this.imageLoaderProvider);
      BaseViewInjector.injectDeviceInfo(popupIssue, this.deviceInfoProvider);
      // Each get() call asks the provider again, so appInfo is fetched once here and once more in
      // injectAppInfo above.
      popupIssue.share = this.shareProvider.get();
      popupIssue.appInfo = this.appInfoProvider.get();
      return;
    } 
    throw new NullPointerException("Cannot inject members into a null reference");
  }
}
