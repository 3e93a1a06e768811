package com.dorvavo.magclonerreader.downloaders.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.network.requests.images.CoverRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads cover and page images from the server into views, through Picasso's memory and disk
 * cache.
 */
public class ImageLoader {

    private final Context context;
    private final Set<Target> pending = new HashSet<>();

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader getInstance(Context context) {
        return ((ReaderApplication) context.getApplicationContext()).getAppComponent().imageLoader;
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

    /** Like loadImage, scaled down to fit maxWidth by maxHeight; 0 leaves that side free. */
    public CoverRequest load(String url, ImageView view, boolean fit, int maxWidth, int maxHeight) {
        if (url == null || url.isEmpty() || (maxWidth == 0 && maxHeight == 0)) return loadImage(url, view, fit);
        Picasso.with(context).load(url).resize(maxWidth, maxHeight).onlyScaleDown().into(view);
        return new CoverRequest(Picasso.with(context), url, view);
    }

    public CoverRequest loadImage(String url, ImageView view) {
        return loadImage(url, view, false);
    }

    /** Like load, and hands back the request so that a list row can compare or cancel it. */
    public CoverRequest loadImage(String url, ImageView view, boolean fit) {
        load(url, view, fit);
        return new CoverRequest(Picasso.with(context), url, view);
    }

    /** Told when an image fetched for code, not for a view, has arrived or failed. */
    public interface CoverImageCallback {
        void onImageLoaded(Bitmap bitmap);

        void onImageFailed();
    }

    /** Fetches the image at url as a bitmap; Picasso holds the target only weakly, so it is kept. */
    public CoverRequest loadImage(String url, final CoverImageCallback callback) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pending.remove(this);
                callback.onImageLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                callback.onImageFailed();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        pending.add(target);
        Picasso.with(context).load(url).into(target);
        return new CoverRequest(Picasso.with(context), url, target);
    }
}
