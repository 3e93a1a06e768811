/*
 * Dagger members injector that fills the view's tracker and appRequests fields from two providers.
 * injectMembers sets both fields and rejects a null target, while the two static helpers set one
 * field each without the null check.
 */
package com.dorvavo.magclonerbase.views;

import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class EndOfPreviewView_MembersInjector
    implements MembersInjector<EndOfPreviewView> {
  private final Provider<Tracker2> mTrackerProvider;

  private final Provider<AppRequests> mAppRequestsProvider;

  public EndOfPreviewView_MembersInjector(
      Provider<Tracker2> mTrackerProvider,
      Provider<AppRequests> mAppRequestsProvider) {
    // The asserts only run when assertions are enabled; otherwise null providers are accepted here
    // and fail later on get().
    assert mTrackerProvider != null;
    this.mTrackerProvider = mTrackerProvider;
    assert mAppRequestsProvider != null;
    this.mAppRequestsProvider = mAppRequestsProvider;
  }

  public static MembersInjector<EndOfPreviewView> create(
      Provider<Tracker2> mTrackerProvider,
      Provider<AppRequests> mAppRequestsProvider) {
    return new EndOfPreviewView_MembersInjector(mTrackerProvider, mAppRequestsProvider);
  }

  @Override
  public void injectMembers(EndOfPreviewView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again, so whether instances are shared depends on how the
    // providers are bound.
    instance.tracker = mTrackerProvider.get();
    instance.appRequests = mAppRequestsProvider.get();
  }

  public static void injectTracker2(
      EndOfPreviewView instance, Provider<Tracker2> mTrackerProvider) {
    instance.tracker = mTrackerProvider.get();
  }

  public static void injectAppRequests(
      EndOfPreviewView instance, Provider<AppRequests> mAppRequestsProvider) {
    instance.appRequests = mAppRequestsProvider.get();
  }
}
