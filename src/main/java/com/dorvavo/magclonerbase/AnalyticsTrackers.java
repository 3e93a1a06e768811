package com.dorvavo.magclonerbase;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dorvavo.vanadvisor.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a single instance of the Google Analytics tracker
 */
public final class AnalyticsTrackers {
    private static AnalyticsTrackers instance;
    /**
     * Trackers are created lazily per target and kept for the life of the process.
     */
    private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();
    private final Context appContext;

    public enum Target {
        // Add an enum for each tracker you use
        // If different tracking codes are needed for different app flavours use BuildConfig.FLAVOR to distinguish
        APP
    }

    /**
     * May be called only once per process; a second call throws instead of replacing the instance.
     */
    public static synchronized void initialize(final Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    /**
     * Keeps only the application context so no activity is held by the static instance.
     */
    private AnalyticsTrackers(final Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking for the same target get one tracker, not two.
     */
    public synchronized Tracker getTracker(final Target target) {
        if (!trackers.containsKey(target)) {
            switch (target) {
                // Add a 'case' element for your tracker
                case APP:
                    final Tracker tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    trackers.put(target, tracker);
                    break;

                // Just in case
                default:
                    // Only reached if a new Target value is added without a matching case.
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }
        return trackers.get(target);
    }
}
