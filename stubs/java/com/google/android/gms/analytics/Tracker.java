package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for a Google Analytics tracker: hits are recorded by GoogleAnalytics with the
 * tracker's id and its set fields. e(enable) sets exception reporting, a(enable) automatic screen
 * tracking; both are recorded on every hit.
 */
public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void e(boolean exceptionReporting) {
        fields.put("&exceptions", String.valueOf(exceptionReporting));
    }

    public void a(boolean autoActivityTracking) {
        fields.put("&autoActivity", String.valueOf(autoActivityTracking));
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<>(fields);
        recorded.putAll(hit);
        analytics.record(recorded);
    }
}
