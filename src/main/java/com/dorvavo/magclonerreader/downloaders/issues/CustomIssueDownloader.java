/*
 * Builds the file list of a custom-build issue for QueueDownloader and handles the end of its
 * download. For each queued CustomIssue, the worker thread calls files, then onProgress after each
 * file, then onFinished. The layout file comes first, then one image per custom page, stored at
 * the CUSTOM cover-size path from FilePathBuilder. Progress goes to the issue's notification and
 * to customHandler. A complete download also fetches the gallery images, and the issue is cached
 * and announced as done only when FileTools also sees it as downloaded.
 */
package com.dorvavo.magclonerreader.downloaders.issues;

import android.os.Handler;

import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomPage;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomScrollPage;
import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.downloaders.notifications.IssueDownloadNotifications;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;

import java.io.File;
import java.util.List;

/**
 * Downloads a custom-build issue: its layout file, then each page of its scroll pages, then the
 * images of its pickers' galleries.
 */
public class CustomIssueDownloader extends QueueDownloader<CustomIssue> {

    private final FilePathBuilder filePathBuilder;
    private final ServerDataCustomBuild serverDataCustomBuild;
    private final LocalIssueCache localIssueCache;
    private final IssueDownloadNotifications notifications;
    private final GalleryImageLoader galleryImageLoader;

    public CustomIssueDownloader(FilePathBuilder filePathBuilder, ServerDataCustomBuild serverDataCustomBuild,
                                 LocalIssueCache localIssueCache, IssueDownloadNotifications notifications,
                                 GalleryImageLoader galleryImageLoader) {
        this.galleryImageLoader = galleryImageLoader;
        this.filePathBuilder = filePathBuilder;
        this.serverDataCustomBuild = serverDataCustomBuild;
        this.localIssueCache = localIssueCache;
        this.notifications = notifications;
    }

    /**
     * The queue is keyed by the wrapped Issue's id. Notifications use that same id, so a custom
     * and a print download of one issue update the same notification.
     */
    @Override
    protected int issueId(CustomIssue customIssue) {
        return customIssue.getIssue().getId();
    }

    @Override
    protected List<FileJob> files(CustomIssue customIssue) {
        Issue issue = customIssue.getIssue();
        List<FileJob> jobs = jobs();
        // With N custom pages there are N+1 jobs, so the layout alone counts for 100/(N+1)
        // percent, for example 25 percent with three pages. QueueDownloader skips any job whose
        // target already exists.
        jobs.add(new FileJob(issue.getCustomBinFileLocation(), serverDataCustomBuild.getLayoutFile(issue)));
        for (CustomScrollPage scrollPage : customIssue.getScrollPages()) {
            for (CustomPage page : scrollPage.getCustomPages()) {
                jobs.add(new FileJob(issue.getCustomPageUrl(page.getPage()),
                        new File(filePathBuilder.getCoverPath(issue, CoverSize.CUSTOM, page.getPage()))));
            }
        }
        return jobs;
    }

    @Override
    protected Handler progressHandler() {
        return customHandler;
    }

    @Override
    protected void onProgress(CustomIssue customIssue, int percent) {
        notifications.showProgress(customIssue.getIssue(), percent);
    }

    @Override
    protected void onFinished(CustomIssue customIssue, boolean complete) {
        // This runs on the worker thread after the item has left the queue. The gallery fetch
        // blocks that thread, so the next queued issue waits until every missing gallery image has
        // been tried.
        if (complete) {
            for (CustomScrollPage scrollPage : customIssue.getScrollPages()) {
                for (CustomPage page : scrollPage.getCustomPages()) galleryImageLoader.downloadGalleries(page.getPicker());
            }
            // an issue with a print edition too is downloaded once that is on disk as well
            if (FileTools.isDownloaded(filePathBuilder, serverDataCustomBuild, customIssue.getIssue())) {
                localIssueCache.put(customIssue.getIssue());
                notifications.showComplete(customIssue.getIssue());
            }
        } else {
            // complete is false both when a file failed on its retry and when stopAll cut the
            // download short.
            notifications.showFailed(customIssue.getIssue());
        }
    }
}
