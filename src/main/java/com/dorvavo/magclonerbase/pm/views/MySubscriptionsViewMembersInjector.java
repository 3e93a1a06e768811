package com.dorvavo.magclonerbase.pm.views;

import com.dorvavo.magclonerbase.pm.presenters.Filtering;

/**
 * Injects the filtering presenter into a {@link PMMySubscriptionsView}.
 */
public final class MySubscriptionsViewMembersInjector implements a.d_2<PMMySubscriptionsView> {
  private final b.a.c_2<Filtering> filteringProvider;

  public MySubscriptionsViewMembersInjector(
      b.a.c_2<Filtering> mFilteringProvider) {  
    // The provider must not be null; the check only runs when assertions are enabled.
    assert mFilteringProvider != null;
    this.filteringProvider = mFilteringProvider;
  }

  public static a.d_2<PMMySubscriptionsView> create(
      b.a.c_2<Filtering> mFilteringProvider) {
    return new MySubscriptionsViewMembersInjector(mFilteringProvider);
  }

  @Override
  public void a(PMMySubscriptionsView instance) {
    if (instance == null) {
      // Fails fast instead of writing into a null view.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fetches a value from the provider on every injection rather than caching one.
    instance.filteringPresenter = filteringProvider.b();
  }

  /**
   * Injects the members of the supplied {@code instance} of type {@link PMMySubscriptionsView}.
   */
  public static void injectFiltering(
      PMMySubscriptionsView instance, b.a.c_2<Filtering> mFilteringProvider) {
    instance.filteringPresenter = mFilteringProvider.b();
  }
}
