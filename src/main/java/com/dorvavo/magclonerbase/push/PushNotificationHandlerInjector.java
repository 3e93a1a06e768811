/*
 * Fills a PushNotificationHandler's notificationManager and appInfo fields from Providers, in the
 * form of a Dagger MembersInjector. injectMembers rejects a null instance and calls get() on both
 * providers for each instance. The static helpers set one field each from a provider passed in.
 */
package com.dorvavo.magclonerbase.push;

import dagger.MembersInjector;

import android.app.NotificationManager;

import javax.inject.Provider;

import com.dorvavo.magclonerreader.utils.AppInfo;

public final class PushNotificationHandlerInjector implements MembersInjector<PushNotificationHandler> {
  private final Provider<NotificationManager> notificationManagerProvider;
  private final Provider<AppInfo> appInfoProvider;

  public PushNotificationHandlerInjector(
      Provider<NotificationManager> mNotificationManagerProvider, Provider<AppInfo> mAppInfoProvider) {  
    // These asserts only run with assertions enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert mNotificationManagerProvider != null;
    this.notificationManagerProvider = mNotificationManagerProvider;
    assert mAppInfoProvider != null;
    this.appInfoProvider = mAppInfoProvider;
  }

  public static MembersInjector<PushNotificationHandler> create(
      Provider<NotificationManager> mNotificationManagerProvider, Provider<AppInfo> mAppInfoProvider) {  
      return new PushNotificationHandlerInjector(mNotificationManagerProvider, mAppInfoProvider);
  }

  @Override
  public void injectMembers(PushNotificationHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are package-visible, which lets this injector in the same package assign them
    // directly.
    instance.notificationManager = notificationManagerProvider.get();
    instance.appInfo = appInfoProvider.get();
  }
  
  /**
   * This static helper has no null check, so a null instance throws NullPointerException on the
   * field write.
   */
  public static void injectNotificationManager(PushNotificationHandler instance, Provider<NotificationManager> mNotificationManagerProvider) {
    instance.notificationManager = mNotificationManagerProvider.get();
  }
  
  public static void injectAppInfo(PushNotificationHandler instance, Provider<AppInfo> mAppInfoProvider) {
    instance.appInfo = mAppInfoProvider.get();
  }
}
