/*
 * Fills the dependency fields of an ActivityHome from seven providers kept by the injector.
 * injectMembers first passes the image loader, device info, app info and tracker providers to
 * ReaderActivityInjector. It then calls get() on the storage, login, device info, app info,
 * session and tracker providers and writes each result into the activity. Six static methods each
 * set one of those fields alone, using the same provider-to-field pairing as injectMembers.
 */
package com.dorvavo.magclonerbase.ui.activities;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

/**
 * Holds providers, not values, so the same injector can be reused across activity instances, with
 * each call asking the providers again.
 */
public final class HomeMembersInjector implements MembersInjector<ActivityHome> {
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<Tracker2> trackerProvider;
  private final Provider<StorageLocation> storageLocationProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<UserSession> accountDataProvider;

  public HomeMembersInjector(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider,
      Provider<StorageLocation> storageLocationProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<UserSession> accountDataProvider) {  
    // Checked only when JVM assertions are enabled. Otherwise null is stored and surfaces as a
    // NullPointerException when injectMembers calls get() on it.
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert storageLocationProvider != null;
    this.storageLocationProvider = storageLocationProvider;
    assert loginControllerProvider != null;
    this.loginControllerProvider = loginControllerProvider;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
  }

  public static MembersInjector<ActivityHome> create(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider,
      Provider<StorageLocation> storageLocationProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<UserSession> accountDataProvider) {  
    // Arguments are forwarded positionally, so swapping two providers of different types here
    // would not compile, but the order must match the constructor.
    return new HomeMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider, storageLocationProvider, loginControllerProvider, accountDataProvider);
  }

  @Override
  public void injectMembers(ActivityHome instance) {
    // Fails before touching any provider, so a null activity never causes a provider to do work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // Fields are set in this order. An exception from one get() leaves the earlier fields assigned
    // and the later ones unchanged.
    instance.storageLocation = storageLocationProvider.get();
    instance.loginController = loginControllerProvider.get();
    // The device info, app info and tracker providers were already passed to
    // ReaderActivityInjector above. These lines call get() on them again and store those results
    // in the fields written here.
    instance.deviceInfo = deviceInfoProvider.get();
    instance.appInfo = appInfoProvider.get();
    instance.accountData = accountDataProvider.get();
    instance.tracker = trackerProvider.get();
  }

  /**
   * Each static injectX sets a single field with no null check on instance. Java evaluates get()
   * before the NullPointerException from writing to a null instance.
   */
  public static void injectStorageLocation(ActivityHome instance, Provider<StorageLocation> storageLocationProvider) {
    instance.storageLocation = storageLocationProvider.get();
  }

  public static void injectLoginController(ActivityHome instance, Provider<LoginController> loginControllerProvider) {
    instance.loginController = loginControllerProvider.get();
  }

  public static void injectDeviceInfo(ActivityHome instance, Provider<DeviceInfo> deviceInfoProvider) {
    instance.deviceInfo = deviceInfoProvider.get();
  }

  public static void injectAppInfo(ActivityHome instance, Provider<AppInfo> appInfoProvider) {
    instance.appInfo = appInfoProvider.get();
  }

  /**
   * The session provider's result is stored in the field named accountData.
   */
  public static void injectAccountData(ActivityHome instance, Provider<UserSession> accountDataProvider) {
    instance.accountData = accountDataProvider.get();
  }

  public static void injectTracker(ActivityHome instance, Provider<Tracker2> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }
}
