package com.dorvavo.testing;

import static org.junit.Assert.fail;

import android.content.Context;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.PurchaseIssueResponse;
import com.dorvavo.magclonerreader.downloaders.issues.CustomIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.issues.PrintIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.notifications.IssueDownloadNotifications;
import com.dorvavo.magclonerreader.textReaderUi.ArticleDatabase;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The server stand-in, started once for the test JVM, and waiting for the app's answers.
 */
public final class TestServer {

    private static String url;

    private TestServer() {
    }

    /** Starts the stand-in on a free port once, and points the app's client at it. */
    public static synchronized String start() throws Exception {
        if (url == null) {
            System.setProperty("java.awt.headless", "true");
            url = StubServer.fromProject().start(0);
        }
        System.setProperty("server.url", url);
        return url;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Claims a free issue for this device and downloads it in full, as the home would. */
    public static Issue claimAndDownload(Context context, int issueId) throws Exception {
        AppComponent app = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        PurchaseIssueResponse[] claim = new PurchaseIssueResponse[1];
        app.appRequests.purchaseIssue(issueId, response -> claim[0] = response, null);
        waitFor(() -> claim[0] != null);
        Issue issue = claim[0].getIssue();
        if (issue.isCustom()) {
            new CustomIssueDownloader(app.filePathBuilder, app.serverDataCustomBuild, app.localIssueCache,
                    new IssueDownloadNotifications(context), app.galleryImageLoader).addToQueue(app.serverDataCustomBuild.getCustomIssue(issue, true), false);
        } else {
            new PrintIssueDownloader(app.filePathBuilder, app.localIssueCache, new ArticleDatabase(context),
                    new IssueDownloadNotifications(context), app.galleryImageLoader, app.serverDataCustomBuild).addToQueue(issue, false);
        }
        waitFor(() -> app.localIssueCache.getIssue(issueId) != null);
        return app.localIssueCache.getIssue(issueId);
    }
}
