package com.dorvavo.magclonerbase.ui.popups;

import a.d_2;

import b.a.c_2;

import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.ui.BaseViewInjector;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.Share;

/**
 * Fills the injected fields of a PopupIssue from the given providers.
 */
public final class PopupIssueMembersInjector implements d_2<PopupIssue> {
  private final c_2<ImageLoader> imageLoaderProvider;
  
  private final c_2<DeviceInfo> deviceInfoProvider;
  
  private final c_2<AppInfo> appInfoProvider;
  
  private final c_2<Tracker2> trackerProvider;
  
  private final c_2<Share> shareProvider;
  
  /**
   * The asserts run only when assertions are enabled; otherwise a null provider fails later, in a.
   */
  public PopupIssueMembersInjector(c_2<ImageLoader> imageLoaderProvider, c_2<DeviceInfo> deviceInfoProvider, c_2<AppInfo> appInfoProvider, c_2<Tracker2> trackerProvider, c_2<Share> shareProvider) {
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
  
  public static d_2<PopupIssue> create(c_2<ImageLoader> imageLoaderProvider, c_2<DeviceInfo> deviceInfoProvider, c_2<AppInfo> appInfoProvider, c_2<Tracker2> trackerProvider, c_2<Share> shareProvider) { return new PopupIssueMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider, shareProvider); }
  
  public static void injectAppInfo(PopupIssue popupIssue, c_2<AppInfo> appInfoProvider) { popupIssue.appInfo = appInfoProvider.b(); }
  
  public static void injectShare(PopupIssue popupIssue, c_2<Share> shareProvider) { popupIssue.share = shareProvider.b(); }
  
  /**
   * Runs the ReaderActivityInjector and BaseViewInjector steps first, then sets the fields
   * declared on PopupIssue.
   */
  @Override
  public void a(PopupIssue popupIssue) {
    if (popupIssue != null) {
      ReaderActivityInjector.injectImageLoader(popupIssue, this.imageLoaderProvider);
      ReaderActivityInjector.injectDeviceInfo(popupIssue, this.deviceInfoProvider);
      ReaderActivityInjector.injectAppInfo(popupIssue, this.appInfoProvider);
      ReaderActivityInjector.injectTracker(popupIssue, this.trackerProvider);
      BaseViewInjector.injectImageLoader(popupIssue, this.imageLoaderProvider);
      BaseViewInjector.injectDeviceInfo(popupIssue, this.deviceInfoProvider);
      // Each b() call asks the provider again, so appInfo is fetched once here and once more in
      // injectAppInfo above.
      popupIssue.share = this.shareProvider.b();
      popupIssue.appInfo = this.appInfoProvider.b();
      return;
    } 
    // A null target is rejected instead of being skipped.
    throw new NullPointerException("Cannot inject members into a null reference");
  }
}
