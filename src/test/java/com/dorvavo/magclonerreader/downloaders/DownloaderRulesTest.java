/*
 * Exercises the issue downloaders and the storage mover directly against TestServer, without the
 * download service or any activity. The downloaders report to a main-looper Handler that records
 * each message's what, arg1 and arg2. Tests wait on the count of WHAT_DONE or WHAT_FAILED
 * messages, then read the recorded order and progress. Issues are built from JSON in the server's
 * format, and each one points its Url at the server's content folder for its id.
 */
package com.dorvavo.magclonerreader.downloaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.downloaders.issues.CustomIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.issues.PrintIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.issues.QueueDownloader;
import com.dorvavo.magclonerreader.downloaders.notifications.IssueDownloadNotifications;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.textReaderUi.ArticleDatabase;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;
import com.dorvavo.testing.TestServer;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** What the downloaders decide, and moving the stored files. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FilePathBuilder paths = new FilePathBuilder(context);
    private final LocalIssueCache cache = new LocalIssueCache(context);
    /**
     * Every message the downloaders send, stored as {what, arg1, arg2}; in the checks below, arg1
     * is the issue id and arg2 the progress.
     */
    private final List<int[]> messages = new ArrayList<>();
    /**
     * Runs on the main looper, so messages reach the list when that looper processes them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            messages.add(new int[]{m.what, m.arg1, m.arg2});
        }
    };

    /**
     * A fresh print downloader wired to the shared cache and path builder, reporting to the
     * recording handler.
     */
    private PrintIssueDownloader downloader() {
        PrintIssueDownloader downloader = new PrintIssueDownloader(paths, cache, new ArticleDatabase(context),
                new IssueDownloadNotifications(context), new GalleryImageLoader(new StorageLocation(context)),
                new ServerDataCustomBuild(context));
        downloader.setPrintHandler(handler);
        return downloader;
    }

    /**
     * Name, Guid and Url derive from the id: id 101 gives the name "Issue 101", the guid
     * "van-advisor-101" and the Url server + "content/van-advisor/101/".
     */
    private static Issue issue(String server, int id, int pages, boolean epub) {
        return new Gson().fromJson("{\"Id\":" + id + ",\"Name\":\"Issue " + id + "\",\"TitleName\":\"Van Advisor\",\"NumberOfPages\":" + pages + ",\"HasEPub\":" + epub
                + ",\"Guid\":\"van-advisor-" + id + "\",\"Url\":\"" + server + "content/van-advisor/" + id + "/\"}", Issue.class);
    }

    /**
     * Counts recorded messages of one kind; for example, 2 once both queued issues have finished.
     */
    private int finished(int what) {
        int n = 0;
        for (int[] m : messages) if (m[0] == what) n++;
        return n;
    }

    @Test
    public void queuedIssuesRunInOrderAndPagesOnDiskAreKept() throws Exception {
        String server = TestServer.start();
        Issue first = issue(server, 101, 8, false);
        Issue second = issue(server, 106, 6, false);
        // A cover file for issue 101 is written before the download, to show that a file already
        // on disk is counted and kept.
        File kept = new File(paths.getCoverPath(first, CoverSize.MID, 3));
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "already here".getBytes(StandardCharsets.UTF_8));
        // 1/16 is 6.25 percent, reported as 6.
        assertEquals(6, FileTools.getDownloadProgress(context, first)); // 1 of 16 files

        PrintIssueDownloader downloader = downloader();
        downloader.addToQueue(first, false);
        downloader.addToQueue(second, false);
        // Issue 101 is queued a second time while it is still queued; the done order checked below
        // lists it once.
        downloader.addToQueue(first, false);
        assertTrue(downloader.isInQueue(second));
        // Waiting for two done messages lets both issues finish before the recorded order is read.
        TestServer.waitFor(() -> finished(QueueDownloader.WHAT_DONE) == 2);

        List<Integer> doneOrder = new ArrayList<>();
        int lastProgressOfFirst = -1;
        for (int[] m : messages) {
            if (m[0] == QueueDownloader.WHAT_DONE) doneOrder.add(m[1]);
            // The progress for issue 101 must rise strictly from message to message.
            if (m[0] == QueueDownloader.WHAT_PROGRESS && m[1] == 101) {
                assertTrue(m[2] > lastProgressOfFirst);
                lastProgressOfFirst = m[2];
            }
        }
        assertArrayEquals(new Integer[]{101, 106}, doneOrder.toArray());
        // The pre-written file keeps its content, so the download did not replace it.
        assertEquals("already here", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        assertEquals(100, FileTools.getDownloadProgress(context, first));
        assertFalse(downloader.isInQueue(first));
        // Only the two distinct issues are cached.
        assertEquals(2, cache.getIssues().size());
    }

    @Test
    public void aDownloadAskedWhileTheServiceIsStillConnectingIsSentToIt() throws Exception {
        String server = TestServer.start();
        // The download is requested before the connection is made, and it must still reach the
        // service as a started intent.
        DownloadServiceTool tool = new DownloadServiceTool(null);
        // bound, and the connection not made yet
        tool.bindServiceAndStart(context, true);
        tool.downloadIssue(context, issue(server, 101, 8, false), false);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started;
        // Skips other started services until the one with the download action, whose issue extra
        // must be the requested issue.
        do {
            started = app.getNextStartedService();
        } while (started != null && !"download".equals(started.getAction()));
        assertEquals(101, ((Issue) started.getParcelableExtra("issue")).getId());
    }

    @Test
    public void aFileTheServerDoesNotHaveFailsTheIssue() throws Exception {
        String server = TestServer.start();
        // Nine pages mean 18 files, and the server has only 16 of them.
        Issue tooLong = issue(server, 101, 9, false); // the server has 8 pages
        PrintIssueDownloader downloader = downloader();
        downloader.addToQueue(tooLong, false);
        TestServer.waitFor(() -> finished(QueueDownloader.WHAT_FAILED) == 1);
        assertEquals(0, finished(QueueDownloader.WHAT_DONE));
        // A failed issue is not cached.
        assertNull(cache.getIssue(101));
        // 16/18 is 88.9 percent and is reported as 88, so the progress is truncated, not rounded.
        assertEquals(88, FileTools.getDownloadProgress(context, tooLong)); // 16 of 18 files
    }

    @Test
    public void anIssueWithBothEditionsIsStoredOnceBothAreOnDisk() throws Exception {
        String server = TestServer.start();
        // the stand-in's custom-build issue 103, read as one with a print edition too
        Issue both = new Gson().fromJson("{\"Id\":103,\"Name\":\"Both\",\"NumberOfPages\":6,\"Custom\":true,\"Guid\":\"van-advisor-103\",\"Url\":\""
                + server + "content/van-advisor/103/\"}", Issue.class);
        // The custom issue is derived from this same ServerDataCustomBuild instance that the
        // custom downloader uses.
        ServerDataCustomBuild layouts = new ServerDataCustomBuild(context);
        CustomIssueDownloader custom = new CustomIssueDownloader(paths, layouts, cache, new IssueDownloadNotifications(context),
                new GalleryImageLoader(new StorageLocation(context)));
        PrintIssueDownloader print = downloader();
        // The custom downloader reports to the same recording handler, so done counts add up
        // across both downloaders.
        custom.setCustomHandler(handler);
        custom.addToQueue(layouts.getCustomIssue(both, true), false);
        TestServer.waitFor(() -> finished(QueueDownloader.WHAT_DONE) == 1);
        // With only the custom edition on disk, the issue is not cached yet.
        assertNull(cache.getIssue(103));
        print.addToQueue(both, false);
        TestServer.waitFor(() -> finished(QueueDownloader.WHAT_DONE) == 2);
        // Once the print edition is also done, the issue is cached under the name from the JSON.
        assertEquals("Both", cache.getIssue(103).getName());
    }

    @Test
    public void movingTheStorageMovesEveryFileAndReportsEach() throws Exception {
        StorageLocation storage = new StorageLocation(context);
        File from = storage.getStorageDirectory();
        // Three files in two issue folders, each holding its own path as content, so a file moved
        // to the wrong place would show.
        for (String name : new String[]{"101/low/0.jpg", "101/mid/0.jpg", "102/custom/layout.json"}) {
            File file = new File(from, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
        File to = new File(context.getExternalFilesDir(null), "issues");
        // -1 means onFilesFound has not been called.
        AtomicInteger found = new AtomicInteger(-1);
        AtomicInteger moved = new AtomicInteger();
        AtomicInteger complete = new AtomicInteger();
        storage.moveTo(to.getPath(), new StorageLocation.MoveCallback() {
            public void onFileMoved() { moved.incrementAndGet(); }
            public void onComplete() { complete.incrementAndGet(); }
            // Any move error fails the test.
            public void onError(Exception e) { throw new AssertionError(e); }
            public void onFilesFound(int count) { found.set(count); }
        });
        // The move runs asynchronously, so completion is awaited before the counts are read.
        TestServer.waitFor(() -> complete.get() == 1);
        assertEquals(3, found.get());
        assertEquals(3, moved.get());
        assertEquals(to.getPath(), storage.getCurrentLocation().getPath());
        assertEquals("102/custom/layout.json", new String(Files.readAllBytes(new File(to, "102/custom/layout.json").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(from, "101/low/0.jpg").exists());
        // The path builder follows the new location: issue 101's folder now lies directly under
        // the destination.
        assertEquals(to.getPath(), paths.getIssueFolder(issue("http://127.0.0.1/", 101, 1, false)).getParent());
    }
}
