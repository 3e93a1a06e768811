/*
 * Supplies the file list of a print issue to QueueDownloader and processes the issue once all its
 * files are on disk. The files come in order: a LOW and a MID image for each page, the pickers
 * JSON, the EPUB when getHasEPub is true, then the articles JSON. When the download is complete,
 * onFinished loads the articles into ArticleDatabase and reads the pickers to fetch their gallery
 * images. Only then does it ask FileTools whether the issue counts as downloaded before caching it
 * and posting the completion notice.
 */
package com.dorvavo.magclonerreader.downloaders.issues;

import android.os.Handler;

import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.datamodel.v5.Article;
import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.downloaders.notifications.IssueDownloadNotifications;
import com.dorvavo.magclonerreader.textReaderUi.ArticleDatabase;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

/**
 * Downloads a print issue: each page at low and high resolution, the page pickers, the EPUB file
 * where the issue has one, and the article texts, which go into the ArticleDatabase; then the
 * images of its pickers' galleries.
 */
public class PrintIssueDownloader extends QueueDownloader<Issue> {

    private final FilePathBuilder filePathBuilder;
    private final LocalIssueCache localIssueCache;
    private final ArticleDatabase articleDatabase;
    private final IssueDownloadNotifications notifications;
    private final GalleryImageLoader galleryImageLoader;
    private final ServerDataCustomBuild serverDataCustomBuild;

    public PrintIssueDownloader(FilePathBuilder filePathBuilder, LocalIssueCache localIssueCache,
                                ArticleDatabase articleDatabase, IssueDownloadNotifications notifications,
                                GalleryImageLoader galleryImageLoader, ServerDataCustomBuild serverDataCustomBuild) {
        this.serverDataCustomBuild = serverDataCustomBuild;
        this.galleryImageLoader = galleryImageLoader;
        this.filePathBuilder = filePathBuilder;
        this.localIssueCache = localIssueCache;
        this.articleDatabase = articleDatabase;
        this.notifications = notifications;
    }

    /** The pickers of every page, as the server lists them. */
    public File getPickersFile(Issue issue) {
        return new File(filePathBuilder.getIssueFolder(issue), "pickers.json");
    }

    private File getArticlesFile(Issue issue) {
        // Written by the last job in files and read back only by storeArticles.
        return new File(filePathBuilder.getIssueFolder(issue), "articles.json");
    }

    @Override
    protected int issueId(Issue issue) {
        return issue.getId();
    }

    @Override
    protected List<FileJob> files(Issue issue) {
        List<FileJob> jobs = jobs();
        // Each page adds two jobs, so a 10-page issue without an EPUB has 22 jobs and reaches 50
        // percent after the 11th file. An issue with zero pages still gets its pickers and
        // articles jobs.
        for (int page = 0; page < issue.getNumberOfPages(); page++) {
            jobs.add(new FileJob(issue.getLowPageUrl(page), new File(filePathBuilder.getCoverPath(issue, CoverSize.LOW, page))));
            jobs.add(new FileJob(issue.getMidPageUrl(page), new File(filePathBuilder.getCoverPath(issue, CoverSize.MID, page))));
        }
        // The file name is appended to getUrl with no separator added.
        jobs.add(new FileJob(issue.getUrl() + "pickers.json", getPickersFile(issue)));
        if (issue.getHasEPub()) {
            jobs.add(new FileJob(issue.getEpubUrl(), new File(filePathBuilder.getEpubPath(issue))));
        }
        jobs.add(new FileJob(issue.getUrl() + "articles.json", getArticlesFile(issue)));
        return jobs;
    }

    @Override
    protected Handler progressHandler() {
        // printHandler is set through setPrintHandler; while it is null, QueueDownloader posts no
        // messages.
        return printHandler;
    }

    @Override
    protected void onProgress(Issue issue, int percent) {
        notifications.showProgress(issue, percent);
    }

    @Override
    protected void onFinished(Issue issue, boolean complete) {
        if (!complete) {
            notifications.showFailed(issue);
            return;
        }
        // Each step below catches and logs its own IOException. A missing or unreadable articles
        // file therefore still lets the galleries load and the issue complete.
        try {
            storeArticles(issue);
        } catch (IOException e) {
            AppLog.error("PrintIssueDownloader", "articles of " + issue.getId() + ": " + e);
        }
        try (Reader reader = new FileReader(getPickersFile(issue))) {
            Picker[] pickers = new Gson().fromJson(reader, Picker[].class);
            // Gson returns null for an empty file, hence the check. The gallery fetch then blocks
            // this worker thread until each missing image has been tried.
            if (pickers != null) galleryImageLoader.downloadGalleries(java.util.Arrays.asList(pickers));
        } catch (IOException e) {
            AppLog.error("PrintIssueDownloader", "pickers of " + issue.getId() + ": " + e);
        }
        // an issue with a custom-build edition too is downloaded once that is on disk as well
        if (FileTools.isDownloaded(filePathBuilder, serverDataCustomBuild, issue)) {
            localIssueCache.put(issue);
            notifications.showComplete(issue);
        }
    }

    private void storeArticles(Issue issue) throws IOException {
        Article[] articles;
        try (Reader reader = new FileReader(getArticlesFile(issue))) {
            articles = new Gson().fromJson(reader, Article[].class);
        }
        articleDatabase.open();
        try {
            // Deleting the issue's rows first means a repeat download replaces its articles
            // instead of adding them a second time.
            articleDatabase.deleteIssue(issue.getId());
            for (Article article : articles) {
                articleDatabase.insert(issue.getId(), article);
            }
        } finally {
            // Runs even when an insert throws, so the database is closed on every path after open.
            articleDatabase.close();
        }
    }
}
