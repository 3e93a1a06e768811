package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for Google Analytics, which cannot be reached here. Trackers record the hits they send
 * in memory, where tests can read them; nothing leaves the device. b(enabled) sets whether hits
 * are recorded at all (the opt-out is its opposite).
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean enabled = true;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** A tracker configured by an XML resource; its id is the resource's. */
    public Tracker newTracker(int configResId) {
        return new Tracker(this, String.valueOf(configResId));
    }

    /** How often hits would be sent, in seconds; kept on the device here. */
    public void setLocalDispatchPeriod(int seconds) {
    }

    /** Sets whether analytics is on: when off, no hit is recorded. */
    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    /** The hits recorded so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return hits;
    }

    void record(Map<String, String> hit) {
        if (enabled) hits.add(hit);
    }
}
