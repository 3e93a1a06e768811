/*
 * Fills the four dependency fields of a PmLatestIssueList from Providers, in the form of a Dagger
 * MembersInjector. The constructor and create store the providers. injectMembers calls get() on
 * each provider for every instance it fills. Whether that gives a shared or a new object depends
 * on each provider's scope. Two static helpers each set a single field from a provider passed in.
 */
package com.dorvavo.magclonerbase.pm.views;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dorvavo.magclonerbase.archive.ArchivedItems;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;
import com.dorvavo.magclonerbase.ui.menus.IssueActionMenu;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

public final class ViewMembersInjector implements MembersInjector<PmLatestIssueList> {
  private final Provider<Filtering> filteringProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<IssueActionMenu> issueActionMenuProvider;
  private final Provider<ArchivedItems> archivedItemsProvider;

  public ViewMembersInjector(
      Provider<Filtering> mFilteringProvider, Provider<DeviceInfo> mDeviceInfoProvider, Provider<IssueActionMenu> mIssueActionMenuProvider, Provider<ArchivedItems> mArchivedItemsProvider) {  
    // The asserts run only when assertions are enabled. Without them, a null provider is stored
    // here and only fails when injectMembers calls it.
    assert mFilteringProvider != null;
    this.filteringProvider = mFilteringProvider;
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;
    assert mIssueActionMenuProvider != null;
    this.issueActionMenuProvider = mIssueActionMenuProvider;
    assert mArchivedItemsProvider != null;
    this.archivedItemsProvider = mArchivedItemsProvider;
  }

  /**
   * Factory that returns the same injector as calling the constructor directly.
   */
  public static MembersInjector<PmLatestIssueList> create(
      Provider<Filtering> mFilteringProvider, Provider<DeviceInfo> mDeviceInfoProvider, Provider<IssueActionMenu> mIssueActionMenuProvider, Provider<ArchivedItems> mArchivedItemsProvider) {  
      return new ViewMembersInjector(mFilteringProvider, mDeviceInfoProvider, mIssueActionMenuProvider, mArchivedItemsProvider);
  }

  @Override
  public void injectMembers(PmLatestIssueList instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Filtering provider fills the field named filteringManager, not a field named filtering.
    instance.filteringManager = filteringProvider.get();
    instance.deviceInfo = deviceInfoProvider.get();
    instance.issueActionMenu = issueActionMenuProvider.get();
    instance.archivedItems = archivedItemsProvider.get();
  }
  
  /**
   * Unlike injectMembers, this helper has no explicit null check, so a null instance fails with a
   * plain NullPointerException when the field is written.
   */
  public static void injectIssueActionMenu(PmLatestIssueList instance, Provider<IssueActionMenu> mIssueActionMenuProvider) {
    instance.issueActionMenu = mIssueActionMenuProvider.get();
  }
  
  public static void injectArchivedItems(PmLatestIssueList instance, Provider<ArchivedItems> mArchivedItemsProvider) {
    instance.archivedItems = mArchivedItemsProvider.get();
  }
}
