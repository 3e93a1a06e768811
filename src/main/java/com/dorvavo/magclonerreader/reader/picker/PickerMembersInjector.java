/*
 * Dagger members injector for PickerBaseLayout that fills its tracker field from the supplied
 * Provider, taking a new get() result on each call.
 */
package com.dorvavo.magclonerreader.reader.picker;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.dorvavo.magclonerreader.analytics.Tracker2;

public final class PickerMembersInjector implements MembersInjector<PickerBaseLayout> {
  private final Provider<Tracker2> mTrackerProvider;

  public PickerMembersInjector(Provider<Tracker2> mTrackerProvider) {  
    assert mTrackerProvider != null;
    this.mTrackerProvider = mTrackerProvider;
  }

  public static MembersInjector<PickerBaseLayout> create(Provider<Tracker2> mTrackerProvider) {
      return new PickerMembersInjector(mTrackerProvider);
  }

  @Override
  public void injectMembers(PickerBaseLayout instance) {  
    if (instance == null) {    
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = mTrackerProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check on the instance that injectMembers
   * does.
   */
  public static void injectTracker(PickerBaseLayout instance, Provider<Tracker2> mTrackerProvider) {
    instance.tracker = mTrackerProvider.get();
  }
}
