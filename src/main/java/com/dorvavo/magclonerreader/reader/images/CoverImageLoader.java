/*
 * Keeps one shared loader that hands an image file on disk to Picasso to show in an ImageView,
 * with an optional callback that Picasso tells when the load ends.
 */
package com.dorvavo.magclonerreader.reader.images;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads covers of downloaded issues from their files on disk.
 */
public class CoverImageLoader {

    private static CoverImageLoader instance;

    private final Context context;

    private CoverImageLoader(Context context) {
        // Keeps the application context rather than the caller's, so the single instance never
        // holds on to the activity that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls on different threads cannot both create an instance;
     * once one exists, later calls ignore their context.
     */
    public static synchronized CoverImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new CoverImageLoader(context);
        }
        return instance;
    }

    /** callback may be null. */
    public void loadImage(File file, ImageView view, Callback callback) {
        Picasso.with(context).load(file).into(view, callback);
    }
}
