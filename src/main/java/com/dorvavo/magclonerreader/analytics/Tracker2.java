package com.dorvavo.magclonerreader.analytics;

import android.content.Context;
import android.content.res.Configuration;

import com.dorvavo.magclonerreader.utils.AppLog;

/**
 * The reader's analytics tracker: the screens' events, with the account type and orientation.
 */
public class Tracker2 {

    private static final String TAG = "Analytics";

    private final Context context;

    public Tracker2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void trackEvent(Context context, AnalyticsConstants.AnalyticsEvent event, String accountType, Configuration configuration) {
        trackEvent("Reader", event.name(), accountType + (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "/landscape" : "/portrait"));
    }

    public void trackEventWithValue(Context context, AnalyticsConstants.AnalyticsEvent event, String accountType, Configuration configuration, int value) {
        trackEvent(context, event, accountType + "/" + value, configuration);
    }

    public void trackEvent(String category, String action, String label) {
        AppLog.debug(TAG, category + " | " + action + " | " + label);
    }

    public void onActivityPaused(Context context) {
        AppLog.debug(TAG, "paused " + context.getClass().getSimpleName());
    }

    /** A gallery picker was swiped or flipped. */
    public void trackPickerGallery(Context context, int titleId, Configuration configuration, int issueId, int pickerId, boolean custom) {
        trackEvent("Gallery", titleId + "/" + issueId + "/" + pickerId, custom ? "custom" : "print");
    }
}
