package com.dorvavo.magclonerreader.analytics;

/**
 * Where an action was started from, as analytics count it.
 */
public final class TrackingData {

    private TrackingData() {
    }

    /** The screen a login was opened from, and the event analytics count it as. */
    public enum Location {
        WelcomeLogin(AnalyticsConstants.AnalyticsEvent.WelcomeLogin);

        public final AnalyticsConstants.AnalyticsEvent event;

        Location(AnalyticsConstants.AnalyticsEvent event) {
            this.event = event;
        }
    }
}
