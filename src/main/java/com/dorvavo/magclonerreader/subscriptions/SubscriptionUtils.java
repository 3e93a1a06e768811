package com.dorvavo.magclonerreader.subscriptions;

/**
 * What this build's subscriptions allow.
 */
public final class SubscriptionUtils {

    private SubscriptionUtils() {
    }

    /** Subscriptions here belong to one account, so a logged-in user does not register another. */
    public static boolean allowsRegistration() {
        return false;
    }
}
