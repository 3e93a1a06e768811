package com.dorvavo.magclonerreader.reader.picker;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;

/**
 * Sets the PickerViewFactory field on PickerLayer from a provider.
 */
public final class PickerLayerMembersInjector implements MembersInjector<PickerLayer> {
  private final Provider<PickerViewFactory> addPickerViewsProvider;

  public PickerLayerMembersInjector(Provider<PickerViewFactory> addPickerViewsProvider) {  
    assert addPickerViewsProvider != null;
    this.addPickerViewsProvider = addPickerViewsProvider;
  }

  public static MembersInjector<PickerLayer> create(Provider<PickerViewFactory> addPickerViewsProvider) {  
    return new PickerLayerMembersInjector(addPickerViewsProvider);  
 }

  @Override
  public void injectMembers(PickerLayer instance) {  
    // The instance method rejects null; the static overload below has no such check.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // A fresh get() runs on each injection, and the provider decides whether instances are shared.
    instance.addPickerViews = addPickerViewsProvider.get();
  }

  public static void injectMembers(PickerLayer instance, Provider<PickerViewFactory> addPickerViewsProvider) {  
    instance.addPickerViews = addPickerViewsProvider.get();
  }
}
