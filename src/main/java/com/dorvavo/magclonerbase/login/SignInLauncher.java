package com.dorvavo.magclonerbase.login;

import android.app.Activity;

import com.dorvavo.magclonerbase.ui.popups.PopupLoginRegister;

/**
 * Opens the login screen for the account.
 */
public final class SignInLauncher {

    private SignInLauncher() {
    }

    public static void start(Activity activity) {
        PopupLoginRegister.start(activity);
    }
}
