package com.dorvavo.magclonerreader.downloaders.images;

import android.graphics.BitmapFactory;

import com.dorvavo.magclonerreader.datamodel.v5.IssueGalleryImage;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;

import com.dorvavo.magclonerreader.datamodel.Picker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The images of the pickers' galleries: kept in the storage folder "gallery" under their server
 * id, fetched from their original path when missing.
 */
public class GalleryImageLoader {

    private final StorageLocation storageLocation;

    public GalleryImageLoader(StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public File getFile(IssueGalleryImage image) {
        try {
            return new File(new File(storageLocation.getStorageDirectory(), "gallery"), image.getId() + ".jpg");
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored image's size, or null when it is not stored yet. */
    public BitmapFactory.Options getImageBounds(IssueGalleryImage image) {
        File file = getFile(image);
        if (!file.exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    /** Fetches the gallery images of the pickers that are not stored yet; blocks, like downloadImage. */
    public void downloadGalleries(Iterable<Picker> pickers) {
        for (Picker picker : pickers) {
            if (!picker.getType().isGallery() || picker.getListIssueGalleryImageAppData() == null) continue;
            for (IssueGalleryImage image : picker.getListIssueGalleryImageAppData()) {
                if (!getFile(image).exists()) downloadImage(image);
            }
        }
    }

    /** Fetches the image; blocks, so call it off the main thread. */
    public boolean downloadImage(IssueGalleryImage image) {
        File file = getFile(image);
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(image.getOriginalPath()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                connection.disconnect();
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
