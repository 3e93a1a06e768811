/*
 * Fills the two injected fields of PickerGalleryItemView, the gallery image loader and the picker
 * view factory, from providers in Dagger's MembersInjector form. injectMembers sets both fields
 * together, while the two static helpers each set one field from a provider given to them; every
 * assignment takes a fresh get() from its provider.
 */
package com.dorvavo.magclonerreader.reader.views;

import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PickerGalleryItemViewInjector implements MembersInjector<PickerGalleryItemView>
{
	private final Provider<GalleryImageLoader> galleryImageLoaderProvider;

	private final Provider<PickerViewFactory> pickerViewFactoryProvider;

	public PickerGalleryItemViewInjector(Provider<GalleryImageLoader> mGalleryImageLoaderProvider, Provider<PickerViewFactory> mPickerViewFactoryProvider){
		assert mGalleryImageLoaderProvider != null;
		this.galleryImageLoaderProvider = mGalleryImageLoaderProvider;
		assert mPickerViewFactoryProvider != null;
		this.pickerViewFactoryProvider = mPickerViewFactoryProvider;
	}

	public static MembersInjector<PickerGalleryItemView> create(Provider<GalleryImageLoader> mGalleryImageLoaderProvider, Provider<PickerViewFactory> mPickerViewFactoryProvider){
		return new PickerGalleryItemViewInjector(mGalleryImageLoaderProvider, mPickerViewFactoryProvider);
	}

	@Override
	public void injectMembers(PickerGalleryItemView instance){
		// Fails at once on null instead of on the first field assignment.
		if(instance == null){
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.galleryImageLoader = this.galleryImageLoaderProvider.get();
		instance.pickerViewFactory = this.pickerViewFactoryProvider.get();
	}

	/**
	 * Sets only the image loader field, leaving the factory field as it was.
	 */
	public static void injectGalleryImageUtils(PickerGalleryItemView instance, Provider<GalleryImageLoader> mGalleryImageLoaderProvider){
		instance.galleryImageLoader = mGalleryImageLoaderProvider.get();
	}

	public static void injectAddPickerViews(PickerGalleryItemView instance, Provider<PickerViewFactory> mPickerViewFactoryProvider){
		instance.pickerViewFactory = mPickerViewFactoryProvider.get();
	}
}
