/*
 * Runs issue downloads in a service that outlives screens. Static helpers build intents whose
 * action selects a print download, a custom-build download or a stop of both downloaders, and
 * onStartCommand routes each one to PrintIssueDownloader or CustomIssueDownloader. The downloaders
 * and notifications are injected from the app component in onCreate, before any command is
 * handled. Bound clients receive the service itself through ServiceBinder and use the downloader
 * getters. A static flag is true from onCreate until onDestroy.
 */
package com.dorvavo.magclonerreader.downloaders;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.downloaders.issues.CustomIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.issues.PrintIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.notifications.IssueDownloadNotifications;

/**
 * The service that downloads issues while the app's screens come and go. Its intents queue a
 * print or custom-build issue, or stop every download; bound clients reach the downloaders
 * directly through its binder.
 */
public class IssueDownloadService2 extends Service {

    private static final String ACTION_DOWNLOAD = "download";
    private static final String ACTION_DOWNLOAD_CUSTOM = "downloadcustom";
    private static final String ACTION_STOP = "stop";
    private static final String EXTRA_ISSUE = "issue";
    private static final String EXTRA_3G = "is3g";

    /**
     * Volatile, so callers on other threads reading isRunning see the value that onCreate and
     * onDestroy set.
     */
    private static volatile boolean running;

    PrintIssueDownloader mPrintIssueDownload;
    CustomIssueDownloader mCustomIssueDownload;
    IssueDownloadNotifications mIssueDownloadNotifications;

    private final IBinder binder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        public IssueDownloadService2 getService() {
            return IssueDownloadService2.this;
        }
    }

    public static boolean isRunning() {
        return running;
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, IssueDownloadService2.class);
    }

    public static Intent getDownloadIntent(Context context, Issue issue, boolean is3G) {
        return getStartIntent(context).setAction(ACTION_DOWNLOAD).putExtra(EXTRA_ISSUE, issue).putExtra(EXTRA_3G, is3G);
    }

    public static Intent getCustomDownloadIntent(Context context, CustomIssue customIssue, boolean is3G) {
        // Both kinds use the EXTRA_ISSUE key, so only the action tells onStartCommand which type
        // to read back.
        return getStartIntent(context).setAction(ACTION_DOWNLOAD_CUSTOM).putExtra(EXTRA_ISSUE, customIssue).putExtra(EXTRA_3G, is3G);
    }

    public static Intent getStopIntent(Context context) {
        return getStartIntent(context).setAction(ACTION_STOP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((ReaderApplication) getApplication()).getAppComponent().inject(this);
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action matches no branch and only returns.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_DOWNLOAD.equals(action)) {
            Issue issue = intent.getParcelableExtra(EXTRA_ISSUE);
            mPrintIssueDownload.addToQueue(issue, intent.getBooleanExtra(EXTRA_3G, false));
        } else if (ACTION_DOWNLOAD_CUSTOM.equals(action)) {
            CustomIssue customIssue = intent.getParcelableExtra(EXTRA_ISSUE);
            mCustomIssueDownload.addToQueue(customIssue, intent.getBooleanExtra(EXTRA_3G, false));
        } else if (ACTION_STOP.equals(action)) {
            mPrintIssueDownload.stopAll();
            mCustomIssueDownload.stopAll();
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so it does not resume queued downloads.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Cleared first, so isRunning already reports false while the downloaders are being
        // stopped.
        running = false;
        mPrintIssueDownload.stopAll();
        mCustomIssueDownload.stopAll();
        super.onDestroy();
    }

    public PrintIssueDownloader getPrintIssueDownloader() {
        return mPrintIssueDownload;
    }

    public CustomIssueDownloader getCustomIssueDownloader() {
        return mCustomIssueDownload;
    }
}
