/*
 * Dagger members injector that fills PickerLayer's pickerViewFactory field from a provider. The
 * instance method rejects a null target before setting the field; the static helper sets it
 * directly with no null check.
 */
package com.dorvavo.magclonerreader.reader.picker;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;

public final class PickerLayerMembersInjector implements MembersInjector<PickerLayer> {
  private final Provider<PickerViewFactory> pickerViewFactoryProvider;

  public PickerLayerMembersInjector(Provider<PickerViewFactory> pickerViewFactoryProvider) {  
    assert pickerViewFactoryProvider != null;
    this.pickerViewFactoryProvider = pickerViewFactoryProvider;
  }

  public static MembersInjector<PickerLayer> create(Provider<PickerViewFactory> pickerViewFactoryProvider) {  
    return new PickerLayerMembersInjector(pickerViewFactoryProvider);  
 }

  @Override
  public void injectMembers(PickerLayer instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Each injection asks the provider for a factory; whether that is a new or shared instance
    // depends on the provider's binding.
    instance.pickerViewFactory = pickerViewFactoryProvider.get();
  }

  public static void injectMembers(PickerLayer instance, Provider<PickerViewFactory> pickerViewFactoryProvider) {  
    instance.pickerViewFactory = pickerViewFactoryProvider.get();
  }
}
