package com.dorvavo.magclonerreader.downloaders.images;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads cover and page images from the server into views, through Picasso's memory and disk
 * cache.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void displayImage(String url, ImageView view) {
        load(url, view, false);
    }

    /** Loads the image at url into view; fit scales it down to the view's size. */
    public void load(String url, ImageView view, boolean fit) {
        if (url == null || url.isEmpty()) {
            Picasso.with(context).cancelRequest(view);
            view.setImageDrawable(null);
            return;
        }
        if (fit) {
            Picasso.with(context).load(url).fit().centerInside().into(view);
        } else {
            Picasso.with(context).load(url).into(view);
        }
    }
}
