package com.dorvavo.magclonerbase.pm.images;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.AppComponent;

/**
 * Shows a title's country flag, which the server serves by country code; a title with no country
 * shows none.
 */
public final class CoverImageLoader {

    private CoverImageLoader() {
    }

    public static void loadFlag(Context context, String countryCode, ImageView view) {
        if (countryCode == null || countryCode.isEmpty()) {
            view.setImageDrawable(null);
            view.setVisibility(View.GONE);
            return;
        }
        // a recycled card may have hidden the view for a title with no country
        view.setVisibility(View.VISIBLE);
        AppComponent component = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        component.imageLoader.loadImage(component.readerRequests.url("flags/" + countryCode + ".png"), view);
    }
}
