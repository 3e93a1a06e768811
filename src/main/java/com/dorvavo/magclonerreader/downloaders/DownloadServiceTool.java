/*
 * Connects a client to IssueDownloadService2 and forwards download and stop requests to it. Once
 * binding completes, the callback's print and custom handlers are given to both of the service's
 * downloaders before onServiceReady is fired. Requests go straight to the downloader queues when
 * the service is running and connected; otherwise they travel inside an Intent that starts the
 * service. The service reference and bound flag are the shared state, so bindService should come
 * first and unbindService should come before the Context goes away.
 */
package com.dorvavo.magclonerreader.downloaders;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.downloaders.issues.CustomIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.issues.PrintIssueDownloader;
import com.dorvavo.magclonerreader.utils.AppLog;

public class DownloadServiceTool {

    private static final String TAG = "DownloadServiceTool";

    /**
     * Null until onServiceConnected runs asynchronously after binding, and again after a
     * disconnect.
     */
    private IssueDownloadService2 service;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only when the binder is the service's own in-process ServiceBinder.
            DownloadServiceTool.this.service = ((IssueDownloadService2.ServiceBinder) service).getService();
            if (callback != null) {
                // Handlers are wired before onServiceReady so the callback can rely on them being
                // in place.
                DownloadServiceTool.this.service.getPrintIssueDownloader().setPrintHandler(callback.getPrintHandler());
                DownloadServiceTool.this.service.getPrintIssueDownloader().setCustomHandler(callback.getCustomHandler());
                DownloadServiceTool.this.service.getCustomIssueDownloader().setPrintHandler(callback.getPrintHandler());
                DownloadServiceTool.this.service.getCustomIssueDownloader().setCustomHandler(callback.getCustomHandler());
            }
            if (callback != null) {
                callback.onServiceReady();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // bound stays true, so a later bindAndStart takes the already-bound branch and does
            // not bind again.
            service = null;
        }
    };
    private DownloadServiceCallback callback;
    /**
     * Guards against binding twice and against unbinding a connection that was never bound.
     */
    private boolean bound;

    public DownloadServiceTool(@Nullable DownloadServiceCallback callback) {
        this.callback = callback;
    }


    public void bindService(Context context) {
        // Binds only when the service is already running.
        bindServiceAndStart(context, false);
    }

    public void bindServiceAndStart(Context context, boolean startRegardless) {
        Intent i = IssueDownloadService2.getStartIntent(context);
        bindAndStart(context, i, startRegardless);
    }

    public void bindAndStart(Context context, Intent intent, boolean startRegardless) {
        if (!IssueDownloadService2.isRunning() && !startRegardless) {
            AppLog.debug(TAG, "Service isn't running, no need to bind");
        } else {
            if (!bound) {
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // Starting as well as binding keeps the service alive after unbindService, and the
                // intent reaches the service as a start command.
                context.startService(intent);
                bound = true;
                AppLog.debug(TAG, "BindService");
            } else {
                // Already bound, but maybe not connected yet or no longer: the intent still goes
                // to the service, so a download or stop action passed here is delivered.
                context.startService(intent);
                //Reattach the handler
                if (service != null && callback != null) {
                    // Only the print handler is handed over again here; the custom handler set at
                    // connection time is left as is.
                    service.getPrintIssueDownloader().setPrintHandler(callback.getPrintHandler());
                    service.getCustomIssueDownloader().setPrintHandler(callback.getPrintHandler());
                }
            }
        }
    }

    public void unbindService(Context context) {
        try {
            if (bound) {
                AppLog.debug(TAG, "UnbindService");
                // Handlers are cleared so the service stops posting to handlers owned by the
                // departing callback.
                if (service != null) {
                    //Remove the handlers
                    service.getPrintIssueDownloader().setPrintHandler((Handler) null);
                    service.getCustomIssueDownloader().setPrintHandler((Handler) null);
                    service.getPrintIssueDownloader().setCustomHandler((Handler) null);
                    service.getCustomIssueDownloader().setCustomHandler((Handler) null);
                }
                context.unbindService(connection);
                bound = false;
            }
        } catch (Exception e) {
            // Failures during unbinding are logged and swallowed, leaving bound unchanged if
            // unbindService threw.
            e.printStackTrace();
        }
    }

    /**
     * When the service must be started, binding completes later, so the call that triggers it
     * still returns the current, possibly null, reference.
     */
    public IssueDownloadService2 getService(Context context, boolean createIfNeeded) {
        if (!IssueDownloadService2.isRunning() && createIfNeeded) {
            bindServiceAndStart(context, true);
        }
        return service;
    }

    public void downloadIssue(Context context, Issue issue, boolean is3G) {
        //Add the issues
        if (IssueDownloadService2.isRunning() && service != null) {
            PrintIssueDownloader printDownloader = service.getPrintIssueDownloader();
            // Queues the issue only once; a repeated request for a queued issue is ignored.
            if (!printDownloader.isInQueue(issue)) {
                printDownloader.addToQueue(issue, is3G);
            }
        } else {
            Intent i = IssueDownloadService2.getDownloadIntent(context, issue, is3G);
            // startRegardless is true so the service is started even when not running, with the
            // issue carried in the intent.
            bindAndStart(context, i, true);
        }
    }


    public void downloadCustomIssue(Context context, CustomIssue customIssue, boolean is3G) {
        //Add the issue
        if (IssueDownloadService2.isRunning() && service != null) {
            CustomIssueDownloader customDownloader = service.getCustomIssueDownloader();
            if (!customDownloader.isInQueue(customIssue)) {
                customDownloader.addToQueue(customIssue, is3G);
            }
        } else {
            Intent i = IssueDownloadService2.getCustomDownloadIntent(context, customIssue, is3G);
            bindAndStart(context, i, true);
        }
    }

    public void stopDownloads(Context context) {
        //Stop all downloads
        if (IssueDownloadService2.isRunning() && service != null) {
            PrintIssueDownloader printDownloader = service.getPrintIssueDownloader();
            // Both downloaders are stopped, print first then custom.
            printDownloader.stopAll();

            CustomIssueDownloader customDownloader = service.getCustomIssueDownloader();
            customDownloader.stopAll();
        } else {
            Intent i = IssueDownloadService2.getStopIntent(context);
            bindAndStart(context, i, true);
        }
    }


    /**
     * Implemented by the client; handlers may be read again on rebinding, and onServiceReady fires
     * after every connection.
     */
    public interface DownloadServiceCallback {
        Handler getPrintHandler();

        Handler getCustomHandler();

        void onServiceReady();
    }
}
