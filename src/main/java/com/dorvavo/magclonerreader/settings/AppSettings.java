package com.dorvavo.magclonerreader.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's own settings, kept in the default preferences.
 */
public final class AppSettings {

    private static final String SEEN_PREVIEW_TOOLTIP = "seen_preview_tooltip";

    private AppSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean hasSeenPreviewTooltip(Context context) {
        return prefs(context).getBoolean(SEEN_PREVIEW_TOOLTIP, false);
    }

    public static void setSeenPreviewTooltip(Context context) {
        prefs(context).edit().putBoolean(SEEN_PREVIEW_TOOLTIP, true).apply();
    }
}
