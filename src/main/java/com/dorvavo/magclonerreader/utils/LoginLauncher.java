package com.dorvavo.magclonerreader.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's login screen, which the app names in its manifest with the action
 * PACKAGE.action.LOGIN.
 */
public final class LoginLauncher {

    private LoginLauncher() {
    }

    public static void showLogin(Context context) {
        Intent login = new Intent(context.getPackageName() + ".action.LOGIN").setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(login);
    }
}
