package com.dorvavo.magclonerreader.reader.views;

import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Fills the two injected fields of PickerGalleryItemView from providers. It writes the fields
 * directly, so they must stay package-visible.
 */
public final class PickerGalleryItemViewInjector implements MembersInjector<PickerGalleryItemView>
{
	private final Provider<GalleryImageLoader> galleryImageUtilsProvider;

	private final Provider<PickerViewFactory> addPickerViewsProvider;

	public PickerGalleryItemViewInjector(Provider<GalleryImageLoader> mGalleryImageUtilsProvider, Provider<PickerViewFactory> mAddPickerViewsProvider){
		// The asserts run only when assertions are enabled, so null providers are otherwise
		// accepted here.
		assert mGalleryImageUtilsProvider != null;
		this.galleryImageUtilsProvider = mGalleryImageUtilsProvider;
		assert mAddPickerViewsProvider != null;
		this.addPickerViewsProvider = mAddPickerViewsProvider;
	}

	public static MembersInjector<PickerGalleryItemView> create(Provider<GalleryImageLoader> mGalleryImageUtilsProvider, Provider<PickerViewFactory> mAddPickerViewsProvider){
		return new PickerGalleryItemViewInjector(mGalleryImageUtilsProvider, mAddPickerViewsProvider);
	}

	@Override
	public void injectMembers(PickerGalleryItemView instance){
		// Injecting into null fails immediately with a message, instead of failing later on a
		// field write.
		if(instance == null){
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.galleryImageUtils = this.galleryImageUtilsProvider.get();
		instance.addPickerViews = this.addPickerViewsProvider.get();
	}

	/**
	 * Sets a single field, without the null check that injectMembers does.
	 */
	public static void injectGalleryImageUtils(PickerGalleryItemView instance, Provider<GalleryImageLoader> mGalleryImageUtilsProvider){
		instance.galleryImageUtils = mGalleryImageUtilsProvider.get();
	}

	public static void injectAddPickerViews(PickerGalleryItemView instance, Provider<PickerViewFactory> mAddPickerViewsProvider){
		instance.addPickerViews = mAddPickerViewsProvider.get();
	}
}
