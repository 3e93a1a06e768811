package com.dorvavo.magclonerreader.account;

import android.content.Context;

/**
 * The signed-in account, kept in the app's preferences.
 */
public class UserSession {

    private final Context context;

    public UserSession(Context context) {
        this.context = context.getApplicationContext();
    }
}
