/*
 * Implements Dagger's MembersInjector for BaseIssueAdapter with six providers. injectMembers asks
 * each provider for a value and writes it into the matching field of the adapter. create only
 * wraps the constructor, and each static inject method sets one field from a given provider.
 * Because it writes the fields directly, it must stay in the adapter's package, where deviceInfo
 * is visible. Its assignments must also change whenever one of those six fields is added, renamed
 * or removed.
 */
package com.dorvavo.magclonerbase.adapters;

import android.view.LayoutInflater;

import com.dorvavo.magclonerbase.archive.ArchivedItems;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Each Provider field below feeds exactly one adapter field of the same type.
 */
public final class IssueAdapter_MembersInjector implements MembersInjector<BaseIssueAdapter> {
  private final Provider<DeviceInfo> deviceInfoProvider;
  private final Provider<ImageLoader> imageDownloaderProvider;
  private final Provider<LayoutInflater> inflaterProvider;
  private final Provider<FilePathBuilder> filePathBuilderProvider;
  private final Provider<ServerDataCustomBuild> serverDataProvider;
  private final Provider<ArchivedItems> archivedItemsProvider;

  /**
   * Each provider must be non-null. The asserts check this only when Java assertions are enabled;
   * otherwise a null provider is stored and injectMembers throws NullPointerException when it
   * calls get on it.
   */
  public IssueAdapter_MembersInjector(
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<LayoutInflater> mLayoutInflaterProvider,
      Provider<FilePathBuilder> mFilePathBuilderProvider,
      Provider<ServerDataCustomBuild> mServerDataCustomBuildProvider,
      Provider<ArchivedItems> mArchivedItemsProvider) {  
    assert mDeviceInfoProvider != null;
    this.deviceInfoProvider = mDeviceInfoProvider;  
    assert mImageLoaderProvider != null;
    this.imageDownloaderProvider = mImageLoaderProvider;  
    assert mLayoutInflaterProvider != null;
    this.inflaterProvider = mLayoutInflaterProvider;  
    assert mFilePathBuilderProvider != null;
    this.filePathBuilderProvider = mFilePathBuilderProvider;  
    assert mServerDataCustomBuildProvider != null;
    this.serverDataProvider = mServerDataCustomBuildProvider;  
    assert mArchivedItemsProvider != null;
    this.archivedItemsProvider = mArchivedItemsProvider;
  }

  public static MembersInjector<BaseIssueAdapter> create(
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<LayoutInflater> mLayoutInflaterProvider,
      Provider<FilePathBuilder> mFilePathBuilderProvider,
      Provider<ServerDataCustomBuild> mServerDataCustomBuildProvider,
      Provider<ArchivedItems> mArchivedItemsProvider) {  
    // Arguments go to the constructor in the same order, so swapping two of the same type would be
    // caught only by its type checks, not by any runtime test.
    return new IssueAdapter_MembersInjector(mDeviceInfoProvider, mImageLoaderProvider, mLayoutInflaterProvider, mFilePathBuilderProvider, mServerDataCustomBuildProvider, mArchivedItemsProvider);
  }

  @Override
  public void injectMembers(BaseIssueAdapter instance) {
    // A null adapter is rejected before any provider is called, so no provider does work for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once per field on every injection, so whether adapters share an instance
    // depends on each provider's own scope.
    instance.deviceInfo = deviceInfoProvider.get();
    instance.imageDownloader = imageDownloaderProvider.get();
    instance.inflater = inflaterProvider.get();
    instance.filePathBuilder = filePathBuilderProvider.get();
    instance.serverDataCustomBuild = serverDataProvider.get();
    instance.archivedItems = archivedItemsProvider.get();
  }

  /**
   * Sets only deviceInfo, with no null checks; a null instance or provider throws
   * NullPointerException.
   */
  public static void injectDeviceInfo(BaseIssueAdapter instance, Provider<DeviceInfo> mDeviceInfoProvider) {
    instance.deviceInfo = mDeviceInfoProvider.get();
  }

  /**
   * Same as above for the image loader field.
   */
  public static void injectImageDownloader(BaseIssueAdapter instance, Provider<ImageLoader> mImageLoaderProvider) {
    instance.imageDownloader = mImageLoaderProvider.get();
  }

  public static void injectInflater(BaseIssueAdapter instance, Provider<LayoutInflater> mLayoutInflaterProvider) {
    instance.inflater = mLayoutInflaterProvider.get();
  }

  public static void injectFilePathBuilder(BaseIssueAdapter instance, Provider<FilePathBuilder> mFilePathBuilderProvider) {
    instance.filePathBuilder = mFilePathBuilderProvider.get();
  }

  public static void injectServerDataCustomBuild(BaseIssueAdapter instance, Provider<ServerDataCustomBuild> mServerDataCustomBuildProvider) {
    instance.serverDataCustomBuild = mServerDataCustomBuildProvider.get();
  }

  public static void injectArchivedItems(BaseIssueAdapter instance, Provider<ArchivedItems> mArchivedItemsProvider) {
    instance.archivedItems = mArchivedItemsProvider.get();
  }
}
