package com.dorvavo.epubreader.options;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The EPUB reader's display options, kept in the app's preferences: the articles' text zoom.
 */
public class ReaderOptions {

    private static final String KEY_TEXT_ZOOM = "epub_text_zoom";

    private final SharedPreferences prefs;

    public ReaderOptions(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("epub_reader", Context.MODE_PRIVATE);
    }

    /** Percent of the normal text size. */
    public int getTextZoom() {
        return prefs.getInt(KEY_TEXT_ZOOM, 100);
    }

    public void setTextZoom(int percent) {
        prefs.edit().putInt(KEY_TEXT_ZOOM, percent).apply();
    }
}
