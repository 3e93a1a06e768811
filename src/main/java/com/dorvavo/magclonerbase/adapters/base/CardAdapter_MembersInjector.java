/*
 * Copies five dependencies onto a BaseCardAdapter. create keeps one Provider per field, and
 * injectMembers calls each provider's get once and assigns the result to the adapter field of that
 * type. Whether adapters share instances depends on the providers: AppComponent's lambdas return
 * its single fields, except the inflater, which is made from the context on each call.
 */
package com.dorvavo.magclonerbase.adapters.base;

import android.view.LayoutInflater;

import com.dorvavo.magclonerbase.archive.ArchivedItems;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of a BaseCardAdapter from the providers given at creation.
 */
public final class CardAdapter_MembersInjector implements MembersInjector<BaseCardAdapter> {
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<ServerDataCustomBuild> serverDataProvider;
  private final Provider<ArchivedItems> archivedItemsProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<ImageLoader> imageLoaderProvider;

  /**
   * Private, so instances come only through create.
   */
  private CardAdapter_MembersInjector(Provider<LayoutInflater> inflaterProvider, Provider<ServerDataCustomBuild> serverDataProvider,
      Provider<ArchivedItems> archivedItemsProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<ImageLoader> imageLoaderProvider) {
    this.inflaterProvider = inflaterProvider;
    this.serverDataProvider = serverDataProvider;
    this.archivedItemsProvider = archivedItemsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<BaseCardAdapter> create(Provider<LayoutInflater> inflaterProvider,
      Provider<ServerDataCustomBuild> serverDataProvider, Provider<ArchivedItems> archivedItemsProvider,
      Provider<DeviceInfo> deviceInfoProvider, Provider<ImageLoader> imageLoaderProvider) {
    return new CardAdapter_MembersInjector(inflaterProvider, serverDataProvider, archivedItemsProvider, deviceInfoProvider,
        imageLoaderProvider);
  }

  @Override
  public void injectMembers(BaseCardAdapter instance) {
    // Each provider is called on every injection, so an adapter injected twice gets fresh values
    // from any provider that builds new objects.
    instance.inflater = inflaterProvider.get();
    instance.serverDataCustomBuild = serverDataProvider.get();
    instance.archivedItems = archivedItemsProvider.get();
    instance.deviceInfo = deviceInfoProvider.get();
    instance.imageDownloader = imageLoaderProvider.get();
  }
}
