package com.dorvavo.magclonerbase.pm.views;

import a.d_2;
import b.a.c_2;
import com.dorvavo.magclonerbase.network.AppRequests;

/**
 * Sets the appRequests field on an existing PmRegisterCardView from the given provider.
 */
public final class PmRegisterCardView_MembersInjector
    implements d_2<PmRegisterCardView> {
  private final c_2<AppRequests> appRequestsProvider;

  public PmRegisterCardView_MembersInjector(c_2<AppRequests> mAppRequestsProvider) {
    assert mAppRequestsProvider != null;
    this.appRequestsProvider = mAppRequestsProvider;
  }

  public static d_2<PmRegisterCardView> create(c_2<AppRequests> mAppRequestsProvider) {
      return new PmRegisterCardView_MembersInjector(mAppRequestsProvider);
  }

  @Override
  public void a(PmRegisterCardView instance) {
    // Rejects a null target before writing the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appRequests = appRequestsProvider.b();
  }

  /**
   * Static variant that sets the field without the null check.
   */
  public static void injectAppRequests(PmRegisterCardView instance, c_2<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.b();
  }
}
