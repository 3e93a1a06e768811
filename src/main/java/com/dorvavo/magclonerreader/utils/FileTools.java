package com.dorvavo.magclonerreader.utils;

import android.content.Context;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;

import java.io.File;
import java.io.IOException;

/**
 * Reads the download state of issues from the files on disk.
 */
public final class FileTools {


    /** Percent of a print issue's low and high resolution pages on disk. */
    public static int getDownloadProgress(Context context, Issue issue) {
        return getDownloadProgress(new FilePathBuilder(context), issue);
    }

    private static int getDownloadProgress(FilePathBuilder paths, Issue issue) {
        int pages = issue.getNumberOfPages();
        if (pages <= 0) return 0;
        int files = countFiles(paths.getSizeFolder(issue, CoverSize.LOW), pages)
                + countFiles(paths.getSizeFolder(issue, CoverSize.MID), pages);
        return files * 100 / (2 * pages);
    }

    /** Percent of a custom-build issue's pages on disk. */
    public static int getDownloadProgress(Context context, CustomIssue customIssue) {
        return getDownloadProgress(new FilePathBuilder(context), customIssue);
    }

    private static int getDownloadProgress(FilePathBuilder paths, CustomIssue customIssue) {
        int pages = customIssue.getNumDownloadPages();
        if (pages <= 0) return 0;
        File folder = paths.getSizeFolder(customIssue.getIssue(), CoverSize.CUSTOM);
        return countFiles(folder, pages) * 100 / pages;
    }

    /**
     * Every part of the issue is on disk: its print edition (pages, then the article texts, its
     * last file) unless it is custom-build only, and its custom-build pages where it has them.
     */
    public static boolean isDownloaded(FilePathBuilder paths, ServerDataCustomBuild layouts, Issue issue) {
        if (!issue.isCustomOnly() && (getDownloadProgress(paths, issue) < 100
                || !new File(paths.getIssueFolder(issue), "articles.json").exists())) return false;
        if (!issue.isCustom()) return true;
        if (!layouts.getLayoutFile(issue).exists()) return false;
        try {
            return getDownloadProgress(paths, layouts.getCustomIssue(issue, false)) == 100;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isEpubDownloaded(Context context, Issue issue) {
        return new File(new FilePathBuilder(context).getEpubPath(issue)).exists();
    }

    /** Counts the files PAGE.jpg for pages 0 to pages - 1. */
    private static int countFiles(File folder, int pages) {
        int count = 0;
        for (int page = 0; page < pages; page++) {
            if (new File(folder, page + ".jpg").exists()) count++;
        }
        return count;
    }

    /** Deletes every downloaded issue. */
    public static void clearUserFiles(Context context) {
        try {
            delete(new com.dorvavo.magclonerreader.downloaders.storage.StorageLocation(context).getStorageDirectory());
        } catch (java.io.FileNotFoundException e) {
            // nothing stored
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
