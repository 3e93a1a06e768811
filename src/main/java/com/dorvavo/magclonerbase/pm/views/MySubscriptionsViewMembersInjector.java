/*
 * Gives a PMMySubscriptionsView its Filtering presenter by setting the view's package-visible
 * filteringPresenter field from a Provider. The instance route is create then injectMembers, which
 * asks the provider for a value on each call. The static injectFiltering does the same assignment
 * without checking for a null view.
 */
package com.dorvavo.magclonerbase.pm.views;

import javax.inject.Provider;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;

/**
 * Injects the filtering presenter into a {@link PMMySubscriptionsView}.
 */
public final class MySubscriptionsViewMembersInjector implements dagger.MembersInjector<PMMySubscriptionsView> {
  private final Provider<Filtering> filteringProvider;

  public MySubscriptionsViewMembersInjector(
      Provider<Filtering> mFilteringProvider) {  
    // This only checks when Java assertions are enabled; otherwise a null provider is stored and
    // fails later, in injectMembers.
    assert mFilteringProvider != null;
    this.filteringProvider = mFilteringProvider;
  }

  public static dagger.MembersInjector<PMMySubscriptionsView> create(
      Provider<Filtering> mFilteringProvider) {
    return new MySubscriptionsViewMembersInjector(mFilteringProvider);
  }

  @Override
  public void injectMembers(PMMySubscriptionsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.filteringPresenter = filteringProvider.get();
  }

  /**
   * Injects the members of the supplied {@code instance} of type {@link PMMySubscriptionsView}.
   */
  public static void injectFiltering(
      PMMySubscriptionsView instance, Provider<Filtering> mFilteringProvider) {
    instance.filteringPresenter = mFilteringProvider.get();
  }
}
