package com.dorvavo.magclonerreader.analytics;

import android.content.Context;

/**
 * The reader's analytics tracker.
 */
public class Tracker2 {

    private final Context context;

    public Tracker2(Context context) {
        this.context = context.getApplicationContext();
    }
}
