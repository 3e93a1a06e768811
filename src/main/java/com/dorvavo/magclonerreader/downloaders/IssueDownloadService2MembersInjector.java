/*
 * Dependency-injection helper that fills IssueDownloadService2's print downloader, custom
 * downloader and notifications fields from three providers. injectMembers sets all of them in one
 * call, while the static inject methods each set a single field from a provider passed in. Each
 * assignment calls get() at injection time, so whether the service receives a new object or a
 * shared one depends on the provider's scope.
 */
package com.dorvavo.magclonerreader.downloaders;

import com.dorvavo.magclonerreader.downloaders.issues.CustomIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.issues.PrintIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.notifications.IssueDownloadNotifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IssueDownloadService2MembersInjector implements MembersInjector<IssueDownloadService2> {
    private final Provider<PrintIssueDownloader> printIssueDownloaderProvider;
    private final Provider<CustomIssueDownloader> customIssueDownloaderProvider;
    private final Provider<IssueDownloadNotifications> notificationsProvider;

    public IssueDownloadService2MembersInjector(Provider<PrintIssueDownloader> mPrintIssueDownloadProvider, Provider<CustomIssueDownloader> mCustomIssueDownloadProvider, Provider<IssueDownloadNotifications> mIssueDownloadNotificationsProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // accepted and fails later with a NullPointerException when injection calls get().
        assert mPrintIssueDownloadProvider != null;
        this.printIssueDownloaderProvider = mPrintIssueDownloadProvider;
        assert mCustomIssueDownloadProvider != null;
        this.customIssueDownloaderProvider = mCustomIssueDownloadProvider;
        assert mIssueDownloadNotificationsProvider != null;
        this.notificationsProvider = mIssueDownloadNotificationsProvider;
    }

    public static MembersInjector<IssueDownloadService2> create(Provider<PrintIssueDownloader> mPrintIssueDownloadProvider, Provider<CustomIssueDownloader> mCustomIssueDownloadProvider, Provider<IssueDownloadNotifications> mIssueDownloadNotificationsProvider) {
        return new IssueDownloadService2MembersInjector(mPrintIssueDownloadProvider, mCustomIssueDownloadProvider, mIssueDownloadNotificationsProvider);
    }

    @Override
    public void injectMembers(IssueDownloadService2 instance) {
        if (instance == null) {
            // A null target is rejected before any provider is asked for a value.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are filled in a fixed order: print downloader, custom downloader, then
            // notifications.
            instance.mPrintIssueDownload = this.printIssueDownloaderProvider.get();
            instance.mCustomIssueDownload = this.customIssueDownloaderProvider.get();
            instance.mIssueDownloadNotifications = this.notificationsProvider.get();
        }
    }

    /**
     * Unlike injectMembers, these static helpers do not check instance for null, so a null
     * instance gives a plain NullPointerException.
     */
    public static void injectPrintIssueDownloader(IssueDownloadService2 instance, Provider<PrintIssueDownloader> mPrintIssueDownloadProvider) {
        instance.mPrintIssueDownload = mPrintIssueDownloadProvider.get();
    }

    public static void injectCustomIssueDownloader(IssueDownloadService2 instance, Provider<CustomIssueDownloader> mCustomIssueDownloadProvider) {
        instance.mCustomIssueDownload = mCustomIssueDownloadProvider.get();
    }

    public static void injectNotifications(IssueDownloadService2 instance, Provider<IssueDownloadNotifications> mIssueDownloadNotificationsProvider) {
        instance.mIssueDownloadNotifications = mIssueDownloadNotificationsProvider.get();
    }
}
