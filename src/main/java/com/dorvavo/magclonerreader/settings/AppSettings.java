package com.dorvavo.magclonerreader.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's own settings, kept in the default preferences, and the build's account switch.
 */
public class AppSettings {

    private static final String SEEN_PREVIEW_TOOLTIP = "seen_preview_tooltip";

    private final Context context;

    public AppSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The build lets users log in to an account. */
    public boolean isLoginEnabled() {
        return context.getResources().getBoolean(com.dorvavo.magclonerreader.R.bool.config_login);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** The settings' analytics switch, on unless the user turned it off. */
    public static boolean isAnalyticsEnabled(Context context) {
        return prefs(context).getBoolean("prefsenableanalytics", true);
    }

    public static boolean hasSeenPreviewTooltip(Context context) {
        return prefs(context).getBoolean(SEEN_PREVIEW_TOOLTIP, false);
    }

    public static void setSeenPreviewTooltip(Context context) {
        prefs(context).edit().putBoolean(SEEN_PREVIEW_TOOLTIP, true).apply();
    }

    /** The push service's id of this installation; "" until registered. */
    public static String getPushRegistrationId(Context context) {
        return prefs(context).getString("push_id", "");
    }

    public static void setPushRegistrationId(Context context, String id) {
        prefs(context).edit().putString("push_id", id).apply();
    }

    /** The app version the push id was registered for. */
    public static int getPushAppVersion(Context context) {
        return prefs(context).getInt("push_version", Integer.MIN_VALUE);
    }

    public static void setPushAppVersion(Context context, int version) {
        prefs(context).edit().putInt("push_version", version).apply();
    }

    /** When the push id is due to be registered again, in epoch milliseconds; 0 when unknown. */
    public static long getPushExpirationTime(Context context) {
        return prefs(context).getLong("push_expiry", 0);
    }

    public static void setPushExpirationTime(Context context, long time) {
        prefs(context).edit().putLong("push_expiry", time).apply();
    }

    /** The store home's cards (register, rating) come back a week after "later"; "never" keeps them away. */
    private static final long LATER = 7L * 24 * 60 * 60 * 1000;

    private static void showAgainFrom(Context context, String key, long time) {
        prefs(context).edit().putLong(key, time).apply();
    }

    private static boolean isDue(Context context, String key) {
        return System.currentTimeMillis() >= prefs(context).getLong(key, 0);
    }

    public static void setRemindLater(Context context) {
        showAgainFrom(context, "register_card_after", System.currentTimeMillis() + LATER);
    }

    public static void setRegisterCardDismissed(Context context) {
        showAgainFrom(context, "register_card_after", Long.MAX_VALUE);
    }

    public static boolean shouldShowRegisterCard(Context context) {
        return isDue(context, "register_card_after");
    }

    public static void postponeRatingPrompt(Context context) {
        showAgainFrom(context, "rating_prompt_after", System.currentTimeMillis() + LATER);
    }

    public static void disableRatingPrompt(Context context) {
        showAgainFrom(context, "rating_prompt_after", Long.MAX_VALUE);
    }

    public static boolean shouldShowRatingPrompt(Context context) {
        return isDue(context, "rating_prompt_after");
    }
}
