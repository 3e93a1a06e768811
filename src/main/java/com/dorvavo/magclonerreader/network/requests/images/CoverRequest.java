package com.dorvavo.magclonerreader.network.requests.images;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * One image load into a view or a bitmap target; the holder keeps it to compare its URL or cancel it.
 */
public class CoverRequest {

    private final Picasso picasso;
    private final String requestUrl;
    private final Object target;

    public CoverRequest(Picasso picasso, String requestUrl, Object target) {
        this.picasso = picasso;
        this.requestUrl = requestUrl;
        this.target = target;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void cancel() {
        if (target instanceof ImageView) picasso.cancelRequest((ImageView) target);
        else picasso.cancelRequest((Target) target);
    }
}
