package com.dorvavo.magclonerbase.prefs;

import android.content.Context;

/**
 * The user's own choices for the home screen.
 */
public class UserPreferences {

    private final Context context;

    public UserPreferences(Context context) {
        this.context = context.getApplicationContext();
    }
}
