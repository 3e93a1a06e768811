/*
 * Reads this build's feature flags from bool resources anew on each call. It goes through the
 * application context kept at construction, so no activity is held.
 */
package com.dorvavo.magclonerreader.utils;

import android.content.Context;

import com.dorvavo.magclonerreader.R;

/**
 * This build's feature flags, from its bool resources.
 */
public class AppConfig {

    private final Context context;

    public AppConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean supportsCustomIssues() {
        return context.getResources().getBoolean(R.bool.config_custom_issues);
    }

    public boolean isGiftRestoreEnabled() {
        return context.getResources().getBoolean(R.bool.config_gift_restore);
    }
}
