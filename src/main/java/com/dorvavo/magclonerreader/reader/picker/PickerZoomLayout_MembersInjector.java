/*
 * Sets the downloader field of a PickerZoomLayout from a provider. create wraps the provider, and
 * injectMembers asks it for a value on each call and rejects a null target with a
 * NullPointerException.
 */
package com.dorvavo.magclonerreader.reader.picker;

import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the gallery image loader of a pan-and-zoom gallery.
 */
public final class PickerZoomLayout_MembersInjector implements MembersInjector<PickerZoomLayout> {
  private final Provider<GalleryImageLoader> downloaderProvider;

  public PickerZoomLayout_MembersInjector(Provider<GalleryImageLoader> downloaderProvider) {
    this.downloaderProvider = downloaderProvider;
  }

  public static MembersInjector<PickerZoomLayout> create(Provider<GalleryImageLoader> downloaderProvider) {
    return new PickerZoomLayout_MembersInjector(downloaderProvider);
  }

  @Override
  public void injectMembers(PickerZoomLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider alone decides whether each layout gets a new loader or a shared one.
    instance.downloader = downloaderProvider.get();
  }
}
