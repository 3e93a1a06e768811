/*
 * Fills the dependency fields of an ActivityBrandedHome from eight providers that are stored when
 * the injector is built. On each injectMembers call, the image loader, device info, app info and
 * tracker providers go to ReaderActivityInjector first. Then get() is called on the storage,
 * login, device info, app info, session, tracker and preferences providers in that order, and each
 * result is written into a field of the activity. The static injectUserPreferences sets only the
 * preferences field.
 */
package com.dorvavo.magclonerbase.ui.activities;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.prefs.UserPreferences;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;

/**
 * Only the providers are kept, never the values they produce, so each injectMembers call asks
 * every provider again and one injector can serve many activity instances.
 */
public final class BrandedHomeMembersInjector implements MembersInjector<ActivityBrandedHome> {
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<Tracker2> trackerProvider;
  private final Provider<StorageLocation> storageLocationProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<UserSession> accountDataProvider;
  private final Provider<UserPreferences> userPreferencesProvider;

  public BrandedHomeMembersInjector(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider,
      Provider<StorageLocation> storageLocationProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<UserSession> accountDataProvider,
      Provider<UserPreferences> userPreferencesProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and the first sign of it is a NullPointerException at its get() call inside
    // injectMembers.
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
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Static factory that returns the interface type. It does the same as calling the constructor,
   * with the arguments in the same order.
   */
  public static MembersInjector<ActivityBrandedHome> create(Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<Tracker2> trackerProvider,
      Provider<StorageLocation> storageLocationProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<UserSession> accountDataProvider,
      Provider<UserPreferences> userPreferencesProvider) {  
    return new BrandedHomeMembersInjector(imageLoaderProvider, deviceInfoProvider, appInfoProvider, trackerProvider, storageLocationProvider, loginControllerProvider, accountDataProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(ActivityBrandedHome instance) {
    // Rejects a null activity before any provider is called, so a bad argument causes no provider
    // side effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ReaderActivityInjector.injectImageLoader(instance, imageLoaderProvider);
    ReaderActivityInjector.injectDeviceInfo(instance, deviceInfoProvider);
    ReaderActivityInjector.injectAppInfo(instance, appInfoProvider);
    ReaderActivityInjector.injectTracker(instance, trackerProvider);
    // Assignments run top to bottom. If one provider's get() throws, the fields above it are
    // already set and the fields below it keep their old values.
    instance.storageLocation = storageLocationProvider.get();
    instance.loginController = loginControllerProvider.get();
    // The device info, app info and tracker providers were also passed to ReaderActivityInjector
    // above. These lines call get() on them again and store those results in the fields named
    // here.
    instance.deviceInfo = deviceInfoProvider.get();
    instance.appInfo = appInfoProvider.get();
    instance.accountData = accountDataProvider.get();
    instance.tracker = trackerProvider.get();
    instance.userPreferences = userPreferencesProvider.get();
  }

  /**
   * Sets userPreferences alone. Unlike injectMembers it has no null check. By Java evaluation
   * order, get() still runs before a null instance causes the NullPointerException on the field
   * write.
   */
  public static void injectUserPreferences(ActivityBrandedHome instance, Provider<UserPreferences> userPreferencesProvider) {
    instance.userPreferences = userPreferencesProvider.get();
  }
}
