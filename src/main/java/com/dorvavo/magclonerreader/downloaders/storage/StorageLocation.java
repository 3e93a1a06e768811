package com.dorvavo.magclonerreader.downloaders.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Where downloaded issues are stored: the folder "issues" in the app's internal storage, or the
 * one on an external volume the user chose. The choice is kept in the app's preferences.
 */
public class StorageLocation {

    private static final String KEY_LOCATION = "storage_location";

    /** Told of a move's files; the calls come from the thread that moves them. */
    public interface MoveCallback {
        void onFileMoved();

        void onComplete();

        void onError(Exception e);

        void onFilesFound(int count);
    }

    private final Context context;
    private final SharedPreferences prefs;

    public StorageLocation(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("storage", Context.MODE_PRIVATE);
    }

    public File getDefaultLocation() throws FileNotFoundException {
        return existing(new File(context.getFilesDir(), "issues"));
    }

    /** The chosen folder; FileNotFoundException when its volume is gone. */
    public File getCurrentLocation() throws FileNotFoundException {
        String chosen = prefs.getString(KEY_LOCATION, null);
        return chosen == null ? getDefaultLocation() : existing(new File(chosen));
    }

    /** The folder that holds one folder per downloaded issue. */
    public File getStorageDirectory() throws FileNotFoundException {
        return getCurrentLocation();
    }

    /**
     * Moves every stored file to the folder at path on a thread of its own, then keeps path as
     * the location. On an error the location stays as it was.
     */
    public void moveTo(final String path, final MoveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File from = getStorageDirectory();
                    File to = new File(path);
                    if (!from.getCanonicalPath().equals(to.getCanonicalPath())) {
                        List<File> files = new ArrayList<>();
                        collect(from, files);
                        if (callback != null) callback.onFilesFound(files.size());
                        for (File file : files) {
                            File target = new File(to, from.toPath().relativize(file.toPath()).toString());
                            target.getParentFile().mkdirs();
                            Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            if (callback != null) callback.onFileMoved();
                        }
                    }
                    to.mkdirs();
                    prefs.edit().putString(KEY_LOCATION, to.getPath()).commit();
                    if (callback != null) callback.onComplete();
                } catch (IOException | RuntimeException e) {
                    if (callback != null) callback.onError(e);
                }
            }
        }).start();
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, files); else files.add(child);
        }
    }

    private static File existing(File folder) throws FileNotFoundException {
        if (!folder.isDirectory() && !folder.mkdirs()) throw new FileNotFoundException(folder.getPath());
        return folder;
    }
}
