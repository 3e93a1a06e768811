/*
 * Posts each issue's download state as a notification whose id is the issue id. Progress,
 * completion and failure of one issue therefore replace each other, while different issues get
 * separate entries. The constructor registers the low-importance channel that every builder uses.
 */
package com.dorvavo.magclonerreader.downloaders.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.Issue;

/**
 * One notification per downloading issue: its progress, then done or failed.
 */
public class IssueDownloadNotifications {

    public static final String CHANNEL_ID = "downloads";

    private final Context context;
    private final NotificationManager manager;

    public IssueDownloadNotifications(Context context) {
        // Holding the application context keeps no Activity alive through this long-lived object.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions the builder ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showProgress(Issue issue, int percent) {
        // Shows a determinate bar out of 100 that the user cannot swipe away. showComplete and
        // showFailed reuse the same id without setOngoing, so the finished notice can be dismissed
        // again.
        manager.notify(issue.getId(), builder(issue)
                .setContentText(context.getString(R.string.download_progress, percent))
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build());
    }

    public void showComplete(Issue issue) {
        manager.notify(issue.getId(), builder(issue).setContentText(context.getString(R.string.download_complete)).build());
    }

    public void showFailed(Issue issue) {
        manager.notify(issue.getId(), builder(issue).setContentText(context.getString(R.string.download_failed)).build());
    }

    private NotificationCompat.Builder builder(Issue issue) {
        // setAutoCancel removes the notification when the user taps it.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.pin_progress_pinned)
                .setContentTitle(issue.getTitleName() + " " + issue.getName())
                .setAutoCancel(true);
    }
}
