/*
 * Opens an issue in its reader, downloading it first if needed. The local issue cache decides
 * which path runs. When the cache lacks the issue, startReadMagazine binds a DownloadServiceTool,
 * starts the download through download, and returns at once. A main-looper Handler, given as both
 * the print and the custom handler, waits for a done message for this issue id, unbinds, and calls
 * startReadMagazine again; by then the issue is cached, so it opens. The reader class comes from
 * the issue's custom flags and the device's display mode, and the Intent carries the issue as an
 * extra.
 */
package com.dorvavo.magclonerreader.utils.reading;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.di.ReaderComponent;
import com.dorvavo.magclonerreader.downloaders.DownloadServiceTool;
import com.dorvavo.magclonerreader.downloaders.issues.QueueDownloader;
import com.dorvavo.magclonerreader.reader.activities.BaseReader;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazineCustom;
import com.dorvavo.magclonerreader.transition.TransitionOptionsHelper;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * Opens a downloaded issue in its reader: custom-build issues in the scrolling reader where the
 * device shows them, the others in the page reader. An issue not on disk yet is downloaded first,
 * and opened once it is stored.
 */
public class StartReadMagazineUtil {

    private final Context context;

    public StartReadMagazineUtil(Context context) {
        this.context = context;
    }

    /** startingView, which may be null, is where the reader grows from; source names the caller. */
    public void startReadMagazine(final Issue issue, View startingView, final String source) {
        final ReaderComponent component = ((ReaderApplication) context.getApplicationContext()).getAppComponent();
        // A cache entry is what counts as stored here; with no entry, the download path runs and
        // no reader opens in this call.
        if (component.localIssueCache.getIssue(issue.getId()) == null) {
            // The handler and the retry hold only the application context, so the caller's Context
            // is not kept alive until the download ends.
            final Context app = context.getApplicationContext();
            // The handler is created before the tool it must unbind. A one-element array lets the
            // anonymous class read the tool assigned afterwards, because it can only capture
            // effectively final locals.
            final DownloadServiceTool[] downloads = new DownloadServiceTool[1];
            final Handler done = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    // Ignores other message kinds and other issues' completions. It also ignores a
                    // done message that comes before the cache holds the issue, so the handler
                    // stays bound for a later one.
                    if (message.what != QueueDownloader.WHAT_DONE || message.arg1 != issue.getId()
                            || component.localIssueCache.getIssue(issue.getId()) == null) return;
                    // Unbinding before the retry stops later done messages from starting the
                    // reader a second time through this handler.
                    downloads[0].unbindService(app);
                    // The retry has no view from the first screen, so it passes a null starting
                    // view. The application context is not an Activity, so the new Intent gets
                    // FLAG_ACTIVITY_NEW_TASK.
                    new StartReadMagazineUtil(app).startReadMagazine(issue, null, source);
                }
            };
            downloads[0] = new DownloadServiceTool(new DownloadServiceTool.DownloadServiceCallback() {
                public Handler getPrintHandler() { return done; }
                public Handler getCustomHandler() { return done; }
                public void onServiceReady() { }
            });
            download(app, downloads[0], component, issue);
            return;
        }
        AppLog.debug("StartReadMagazine", "reading " + issue.getId() + " from " + source);
        // Custom-only issues always open in ReadMagazineCustom. Issues with both editions open
        // there only when DeviceInfo reports a display mode other than NONE. For example, isCustom
        // true with mode NONE goes to ReadMagazine, as does any issue that is not custom.
        Class<?> reader = issue.isCustomOnly() || (issue.isCustom() && new DeviceInfo(context).getDisplayMode() != DeviceInfo.DisplayMode.NONE)
                ? ReadMagazineCustom.class : ReadMagazine.class;
        Intent intent = new Intent(context, reader).putExtra(BaseReader.EXTRA_ISSUE, issue);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, TransitionOptionsHelper.createTransitionOptions(startingView));
    }

    /** Downloads the print pages where the issue has them, and the custom-build pages where it has those. */
    public static void download(final Context context, final DownloadServiceTool downloads, final ReaderComponent component, final Issue issue) {
        // The two checks are independent. A print-only issue gets only the print download, a
        // custom-only issue only the custom one, and an issue with both editions gets both.
        if (!issue.isCustomOnly()) {
            downloads.downloadIssue(context, issue, false);
        }
        if (issue.isCustom()) {
            new AsyncTask<Void, Void, CustomIssue>() {
                @Override
                protected CustomIssue doInBackground(Void... none) {
                    try {
                        // getCustomIssue can throw IOException, so it runs off the main thread.
                        // The result is handed to onPostExecute on the main thread.
                        return component.serverDataCustomBuild.getCustomIssue(issue, true);
                    } catch (java.io.IOException e) {
                        // On failure the custom download is skipped with no report; the print
                        // download, if any, has already been started.
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(CustomIssue customIssue) {
                    if (customIssue != null) downloads.downloadCustomIssue(context, customIssue, false);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
