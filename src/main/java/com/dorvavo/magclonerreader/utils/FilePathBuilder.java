package com.dorvavo.magclonerreader.utils;

import android.content.Context;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Paths of an issue's downloaded files: one folder per issue id, one subfolder per image size
 * holding PAGE.jpg, as the server's URLs are laid out.
 */
public class FilePathBuilder {

    private final StorageLocation storageLocation;

    public FilePathBuilder(Context context) {
        storageLocation = new StorageLocation(context);
    }

    /** Fails only when the app's own storage cannot be had. */
    public File getIssueFolder(Issue issue) {
        try {
            return new File(storageLocation.getStorageDirectory(), String.valueOf(issue.getId()));
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cover is page 0 of the issue at the given size. */
    public String getCoverPath(Issue issue, CoverSize size, int page) {
        return new File(getSizeFolder(issue, size), page + ".jpg").getPath();
    }

    public File getSizeFolder(Issue issue, CoverSize size) {
        return new File(getIssueFolder(issue), size.folder);
    }

    public String getEpubPath(Issue issue) {
        return new File(getIssueFolder(issue), "issue.epub").getPath();
    }
}
