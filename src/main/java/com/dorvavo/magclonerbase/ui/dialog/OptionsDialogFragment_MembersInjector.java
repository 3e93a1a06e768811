/*
 * Dagger members injector that sets OptionsDialogFragment's appConfig field from a Provider;
 * create() wraps the provider, and each injectMembers call asks it again.
 */
package com.dorvavo.magclonerbase.ui.dialog;

import com.dorvavo.magclonerreader.utils.AppConfig;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the appConfig field of the option dialogs (restore purchases, client login).
 */
public final class OptionsDialogFragment_MembersInjector implements MembersInjector<OptionsDialogFragment> {
  private final Provider<AppConfig> appConfigProvider;

  public OptionsDialogFragment_MembersInjector(Provider<AppConfig> appConfigProvider) {
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<OptionsDialogFragment> create(Provider<AppConfig> appConfigProvider) {
    return new OptionsDialogFragment_MembersInjector(appConfigProvider);
  }

  @Override
  public void injectMembers(OptionsDialogFragment instance) {
    // A null target fails at once instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appConfig = appConfigProvider.get();
  }
}
