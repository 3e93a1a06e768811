/*
 * Holds the reader's analytics event names; Tracker2 sends each one's name as the event action
 * under the "Reader" category.
 */
package com.dorvavo.magclonerreader.analytics;

/**
 * The reader's analytics events.
 */
public final class AnalyticsConstants {

    private AnalyticsConstants() {
    }

    public enum AnalyticsEvent {
        WelcomeSkipPressed,
        WelcomeSlide1,
        WelcomeSlide2,
        WelcomeSlide3,
        WelcomeSlide4,
        WelcomeIssuePressed,
        WelcomeSubscriptionPressed,
        WelcomeLogin
    }
}
