package com.dorvavo.magclonerreader.analytics;

/**
 * Where an action was started from, as analytics count it.
 */
public final class TrackingData {

    private TrackingData() {
    }

    /** The screen a login was opened from. */
    public enum Location {
        WelcomeLogin
    }
}
