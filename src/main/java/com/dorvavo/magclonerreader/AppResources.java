package com.dorvavo.magclonerreader;

/**
 * The reader library's names for its resources, mapped to the R ids that aapt makes from the
 * app's resources.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class StringIds {
        public static final int subscribe_free_trial = R.string.subscribe_free_trial;
        public static final int subscribe_choose_option = R.string.subscribe_choose_option;
        public static final int subscribe_single = R.string.subscribe_single;
        public static final int monthlySubscription = R.string.monthly_subscription;
        public static final int yearlySubscription = R.string.yearly_subscription;
        public static final int issues = R.string.issues;
    }
}
