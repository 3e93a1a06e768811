package com.dorvavo.magclonerreader.downloaders.issues;

import android.os.Handler;
import android.os.Message;

import com.dorvavo.magclonerreader.utils.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the files of queued items one item at a time, in the order they were queued, on its
 * own thread. Files already on disk are skipped; a failed file is tried once more, then the item
 * is reported failed. After each file the progress handler gets a message: what = WHAT_PROGRESS,
 * arg1 = the item's issue id, arg2 = percent done (WHAT_DONE and WHAT_FAILED at the end).
 */
public abstract class QueueDownloader<T> {

    public static final int WHAT_PROGRESS = 1;
    public static final int WHAT_DONE = 2;
    public static final int WHAT_FAILED = 3;

    /** One file of an item: where it comes from and where it goes. */
    public static final class FileJob {
        final String url;
        final File target;

        public FileJob(String url, File target) {
            this.url = url;
            this.target = target;
        }
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** queued items by issue id, in queue order */
    private final LinkedHashMap<Integer, T> queue = new LinkedHashMap<>();
    private volatile boolean stopped;
    protected volatile Handler printHandler;
    protected volatile Handler customHandler;

    public void setPrintHandler(Handler handler) {
        printHandler = handler;
    }

    public void setCustomHandler(Handler handler) {
        customHandler = handler;
    }

    public synchronized boolean isInQueue(T item) {
        return queue.containsKey(issueId(item));
    }

    /** is3G: the download runs over a mobile network; it is sent all the same. */
    public synchronized void addToQueue(final T item, boolean is3G) {
        if (isInQueue(item)) return;
        queue.put(issueId(item), item);
        stopped = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                runItem(item);
            }
        });
    }

    /** Empties the queue; the item being fetched stops after its current file. */
    public synchronized void stopAll() {
        stopped = true;
        queue.clear();
    }

    protected abstract int issueId(T item);

    /** The files of the item, in download order. */
    protected abstract List<FileJob> files(T item) throws IOException;

    /** The handler that hears of this downloader's items. */
    protected abstract Handler progressHandler();

    protected void onProgress(T item, int percent) {
    }

    protected void onFinished(T item, boolean complete) {
    }

    private void runItem(T item) {
        synchronized (this) {
            if (!queue.containsKey(issueId(item))) return;
        }
        boolean complete = false;
        try {
            List<FileJob> jobs = files(item);
            int done = 0;
            for (FileJob job : jobs) {
                if (stopped) break;
                if (!job.target.exists()) fetchWithRetry(job);
                done++;
                int percent = done * 100 / jobs.size();
                onProgress(item, percent);
                send(WHAT_PROGRESS, item, percent);
            }
            complete = !stopped;
        } catch (IOException e) {
            AppLog.error("QueueDownloader", "item " + issueId(item) + " failed: " + e);
        }
        synchronized (this) {
            queue.remove(issueId(item));
        }
        onFinished(item, complete);
        send(complete ? WHAT_DONE : WHAT_FAILED, item, complete ? 100 : 0);
    }

    private void fetchWithRetry(FileJob job) throws IOException {
        try {
            fetch(job);
        } catch (IOException first) {
            fetch(job);
        }
    }

    /** Writes to a part file first, so that a file on disk is always whole. */
    static void fetch(FileJob job) throws IOException {
        job.target.getParentFile().mkdirs();
        File part = new File(job.target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(job.url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + job.url);
            }
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), job.target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            connection.disconnect();
        }
    }

    private void send(int what, T item, int percent) {
        Handler handler = progressHandler();
        if (handler != null) Message.obtain(handler, what, issueId(item), percent).sendToTarget();
    }

    /** A list to fill in order. */
    protected static List<FileJob> jobs() {
        return new ArrayList<>();
    }
}
