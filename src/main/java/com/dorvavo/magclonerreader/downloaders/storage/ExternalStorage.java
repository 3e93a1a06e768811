package com.dorvavo.magclonerreader.downloaders.storage;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The folders issues can be stored in: the app's internal one and one on each external volume
 * the device has mounted.
 */
public class ExternalStorage {

    private final Context context;

    public ExternalStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The internal folder first, then the external ones. */
    public ArrayList<String> getStoragePaths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(new File(context.getFilesDir(), "issues").getPath());
        paths.addAll(getExternalPaths());
        return paths;
    }

    public ArrayList<String> getExternalPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (File volume : context.getExternalFilesDirs(null)) {
            if (volume != null) paths.add(new File(volume, "issues").getPath());
        }
        return paths;
    }
}
