package com.dorvavo.magclonerreader.utils;

import android.content.Context;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;

import java.io.File;

/**
 * Reads the download state of issues from the files on disk.
 */
public final class FileTools {


    /** Percent of a print issue's low and high resolution pages on disk. */
    public static int getDownloadProgress(Context context, Issue issue) {
        int pages = issue.getNumberOfPages();
        if (pages <= 0) return 0;
        FilePathBuilder paths = new FilePathBuilder(context);
        int files = countFiles(paths.getSizeFolder(issue, CoverSize.LOW), pages)
                + countFiles(paths.getSizeFolder(issue, CoverSize.MID), pages);
        return files * 100 / (2 * pages);
    }

    /** Percent of a custom-build issue's pages on disk. */
    public static int getDownloadProgress(Context context, CustomIssue customIssue) {
        int pages = customIssue.getNumDownloadPages();
        if (pages <= 0) return 0;
        File folder = new FilePathBuilder(context).getSizeFolder(customIssue.getIssue(), CoverSize.CUSTOM);
        return countFiles(folder, pages) * 100 / pages;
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
