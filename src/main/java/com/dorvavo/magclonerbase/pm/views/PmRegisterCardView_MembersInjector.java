/*
 * Sets the @Inject AppRequests field of PmRegisterCardView from its provider, either in
 * injectMembers after a null check or through the static helper without one.
 */
package com.dorvavo.magclonerbase.pm.views;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.dorvavo.magclonerbase.requests.AppRequests;

public final class PmRegisterCardView_MembersInjector
    implements MembersInjector<PmRegisterCardView> {
  private final Provider<AppRequests> appRequestsProvider;

  public PmRegisterCardView_MembersInjector(Provider<AppRequests> mAppRequestsProvider) {
    // Checked only when Java assertions are enabled.
    assert mAppRequestsProvider != null;
    this.appRequestsProvider = mAppRequestsProvider;
  }

  public static MembersInjector<PmRegisterCardView> create(Provider<AppRequests> mAppRequestsProvider) {
      return new PmRegisterCardView_MembersInjector(mAppRequestsProvider);
  }

  @Override
  public void injectMembers(PmRegisterCardView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get anew, so sharing depends on the provider's scope.
    instance.appRequests = appRequestsProvider.get();
  }

  public static void injectAppRequests(PmRegisterCardView instance, Provider<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.get();
  }
}
