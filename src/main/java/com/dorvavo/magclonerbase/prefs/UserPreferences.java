/*
 * Remembers in a private preferences file whether the welcome tour was shown: the flag reads false
 * until setSeenWelcomeTour stores true, and nothing here clears it.
 */
package com.dorvavo.magclonerbase.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's own state of the home screen.
 */
public class UserPreferences {

    private static final String WELCOME_TOUR_SEEN = "welcome_tour_seen";

    private final SharedPreferences prefs;

    public UserPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    public boolean hasSeenWelcomeTour() {
        return prefs.getBoolean(WELCOME_TOUR_SEEN, false);
    }

    public void setSeenWelcomeTour() {
        // apply() saves in the background, yet later reads already return true.
        prefs.edit().putBoolean(WELCOME_TOUR_SEEN, true).apply();
    }
}
