package com.dorvavo.magclonerreader.network.requests.images;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One image load into a view; the holder keeps it to compare its URL or cancel it.
 */
public class CoverRequest {

    private final Picasso picasso;
    private final String requestUrl;
    private final ImageView target;

    public CoverRequest(Picasso picasso, String requestUrl, ImageView target) {
        this.picasso = picasso;
        this.requestUrl = requestUrl;
        this.target = target;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void cancelRequest() {
        picasso.cancelRequest(target);
    }
}
