/*
 * Fills the injectable fields of a PopupPmPoints from six providers captured at construction.
 * injectMembers passes four providers to ReaderActivityInjector, then gives the image loader and
 * device info providers again to BaseViewInjector, and finally assigns appRequests and accountData
 * directly. The popup dereferences accountData in onCreate right after injecting, so injection has
 * to complete first. The static injectAppRequests and injectAccountData each set one field by
 * itself.
 */
package com.dorvavo.magclonerbase.pm.ui.popups;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.ui.BaseViewInjector;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

public final class PopupPmPointsMembersInjector
    implements MembersInjector<PopupPmPoints> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<AppInfo> appInfoProvider;

  private final Provider<Tracker2> trackerProvider;

  private final Provider<AppRequests> appRequestsProvider;

  private final Provider<UserSession> accountDataProvider;

  public PopupPmPointsMembersInjector(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<AppRequests> mAppRequestsProvider,
      Provider<UserSession> mAccountDataProvider) {  
    // These checks run only with Java assertions enabled; otherwise a null provider is stored and
    // fails at its first get().
    assert mImageLoaderProvider != null;
    this.imageLoaderProvider = mImageLoaderProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;
    assert mTrackerProvider != null;
    this.trackerProvider = mTrackerProvider;
    assert mAppRequestsProvider != null;
    this.appRequestsProvider = mAppRequestsProvider;
    assert mAccountDataProvider != null;
    this.accountDataProvider = mAccountDataProvider;
  }

  /**
   * Equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<PopupPmPoints> create(
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<Tracker2> mTrackerProvider,
      Provider<AppRequests> mAppRequestsProvider,
      Provider<UserSession> mAccountDataProvider) {  
    return new PopupPmPointsMembersInjector(
        mImageLoaderProvider,
        mDeviceInfoProvider,
        mAppInfoProvider,
        mTrackerProvider,
        mAppRequestsProvider,
        mAccountDataProvider);
  }

  @Override
  public void injectMembers(PopupPmPoints instance) {
    // Null targets are rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // BaseViewInjector receives the same two provider objects already given to
    // ReaderActivityInjector, so both sets of fields come from one source.
    BaseViewInjector.injectImageLoader(instance, imageLoaderProvider);
    BaseViewInjector.injectDeviceInfo(instance, deviceInfoProvider);
    // The popup's own two fields are assigned last, each with one get() per call.
    instance.appRequests = appRequestsProvider.get();
    instance.accountData = accountDataProvider.get();
  }

  /**
   * Replaces only appRequests, reading the provider at call time.
   */
  public static void injectAppRequests(
      PopupPmPoints instance,
      Provider<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.get();
  }

  /**
   * Replaces only accountData; a null instance throws NullPointerException on the assignment.
   */
  public static void injectAccountData(
      PopupPmPoints instance,
      Provider<UserSession> mAccountDataProvider) {
    instance.accountData = mAccountDataProvider.get();
  }
}
