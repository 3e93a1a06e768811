package com.dorvavo.magclonerreader.downloaders.storage;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded issues are stored: a folder in the app's own storage.
 */
public class StorageLocation {

    private final Context context;

    public StorageLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The folder that holds one folder per downloaded issue. */
    public File getStorageDirectory() {
        File dir = new File(context.getFilesDir(), "issues");
        dir.mkdirs();
        return dir;
    }
}
