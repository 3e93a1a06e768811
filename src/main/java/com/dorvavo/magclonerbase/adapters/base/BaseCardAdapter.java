/*
 * Base RecyclerView adapter for card lists that share CardViewHolder. The constructor injects its
 * dependencies from the application component and caches the badge drawables, the text-mode flag
 * and the brand colour. Subclasses call bindBadge and loadImage while binding, and may set size
 * limits through setMaxWidth and setMaxHeight. loadImage cancels the holder's previous cover
 * request and returns the new one for the caller to store.
 */
package com.dorvavo.magclonerbase.adapters.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.archive.ArchivedItems;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.network.requests.images.CoverRequest;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.vanadvisor.R;

import javax.inject.Inject;

public abstract class BaseCardAdapter extends RecyclerView.Adapter<CardViewHolder>
{
    /**
     * These fields are null until the inject call in the constructor runs; subclass constructors
     * run after it, so they can use them.
     */
    @Inject protected LayoutInflater inflater;
    @Inject protected ServerDataCustomBuild serverDataCustomBuild;
    @Inject protected ArchivedItems archivedItems;
    @Inject DeviceInfo deviceInfo;
    @Inject ImageLoader imageDownloader;

    protected int maxWidth, maxHeight;
    private Drawable customDrawable, textDrawable;
    /**
     * A constructor argument of 0 selects the app brand colour resource instead.
     */
    private final int brandColour;
    private boolean isTextMode;

    public BaseCardAdapter(Context context, @ColorInt int brandColour)
    {
        BaseApplication application = ((BaseApplication) context.getApplicationContext());
        // Injection must run before anything else in the constructor, because deviceInfo is read
        // below.
        application.getAppComponent().inject(this);

        customDrawable = context.getResources().getDrawable(R.drawable.pin_progress_custom);
        textDrawable = context.getResources().getDrawable(R.drawable.ic_action_textmode);
        // Text mode is read once here, so a change only takes effect on a new adapter.
        isTextMode = deviceInfo.isTextMode();
        this.brandColour= ((brandColour != 0) ? brandColour : context.getResources().getColor(R.color.app_brand_colour));
    }

    protected void bindBadge(CardViewHolder holder, boolean isEpub, boolean isCustom)
    {
        // The background colour is applied even when the badge ends up hidden.
        holder.typeIcon.setBackgroundColor(brandColour);

        // The text badge shows only outside text mode and the custom badge only inside it;
        // otherwise the badge is hidden.
        if (isEpub && !isTextMode) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setIcon(textDrawable);
        } else if (isCustom && isTextMode) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setIcon(customDrawable);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The caller must store the returned request and pass it back on the next bind, otherwise the
     * earlier load is never cancelled. The width limit comes from maxWidth, and null is returned
     * when starting the load throws.
     */
    protected CoverRequest loadImage(String coverUrl, CoverRequest currentCoverRequest, ImageView currentCoverImage)
    {
        final CoverRequest coverRequest;
        if (currentCoverRequest != null) {
            currentCoverRequest.cancel();  // Cancel last request
        }
        try {
            coverRequest = imageDownloader.load(coverUrl, currentCoverImage, false, maxWidth, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return coverRequest;
    }

    /**
     * maxWidth stays 0 unless a subclass sets it; CardAdapter sets only maxHeight.
     */
    public void setMaxWidth(int maxWidth)
    {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight)
    {
        this.maxHeight = maxHeight;
    }
}
