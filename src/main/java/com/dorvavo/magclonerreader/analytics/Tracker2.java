/*
 * Turns the reader's screen actions into Google Analytics events and sends them through the app
 * tracker that AnalyticsTrackers hands out. The overloads that take an enum put the account type
 * and the screen orientation into the label. They all end in the three-string trackEvent, which
 * logs each event before it sends it.
 */
package com.dorvavo.magclonerreader.analytics;

import android.content.Context;
import android.content.res.Configuration;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerbase.AnalyticsTrackers;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The reader's analytics tracker: the screens' events, with the account type and orientation,
 * sent as Google Analytics events (which the analytics opt-out stops).
 */
public class Tracker2 {

    private static final String TAG = "Analytics";

    private final Tracker tracker;

    public Tracker2(Context context) {
        tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
    }

    public void trackEvent(Context context, AnalyticsConstants.AnalyticsEvent event, String accountType, Configuration configuration) {
        // The label is the account type plus "/landscape", or "/portrait" for any other
        // orientation, so a registered user in landscape gives "registered/landscape".
        trackEvent("Reader", event.name(), accountType + (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "/landscape" : "/portrait"));
    }

    public void trackEventWithValue(Context context, AnalyticsConstants.AnalyticsEvent event, String accountType, Configuration configuration, int value) {
        // The value joins the account type before the orientation is added, so a guest with value
        // 3 in portrait is labelled "guest/3/portrait".
        trackEvent(context, event, accountType + "/" + value, configuration);
    }

    public void trackEvent(String category, String action, String label) {
        AppLog.debug(TAG, category + " | " + action + " | " + label);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    public void onActivityPaused(Context context) {
        AppLog.debug(TAG, "paused " + context.getClass().getSimpleName());
    }

    /** A gallery picker was swiped or flipped. */
    public void trackPickerGallery(Context context, int titleId, Configuration configuration, int issueId, int pickerId, boolean custom) {
        // The action packs the three ids: title 12, issue 40, picker 3 gives "12/40/3". The
        // configuration is not read.
        trackEvent("Gallery", titleId + "/" + issueId + "/" + pickerId, custom ? "custom" : "print");
    }
}
