/*
 * Static shortcut to the Tracker2 held by the app's component. The context's application must be a
 * ReaderApplication whose onCreate has already built that component.
 */
package com.dorvavo.magclonerreader.analytics;

import android.content.Context;

import com.dorvavo.magclonerreader.application.ReaderApplication;

/**
 * Sends an event through the app's one Tracker2.
 */
public final class Trk {

    private Trk() {
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        ((ReaderApplication) context.getApplicationContext()).getAppComponent().tracker.trackEvent(category, action, label);
    }
}
