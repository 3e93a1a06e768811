package com.dorvavo.magclonerreader.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.dorvavo.magclonerreader.R;

/**
 * Opens the app's login screen, which the app names in its manifest with the action
 * PACKAGE.action.LOGIN, and shows the one progress dialog of a running request.
 */
public final class LoginLauncher {

    private static ProgressDialog progress;

    private LoginLauncher() {
    }

    public static void showLogin(Context context) {
        Intent login = new Intent(context.getPackageName() + ".action.LOGIN").setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(login);
    }

    public static void showProgress(Activity activity) {
        hideProgress();
        progress = ProgressDialog.show(activity, null, activity.getString(R.string.please_wait), true, false);
    }

    public static void hideProgress() {
        if (progress != null && progress.isShowing()) progress.dismiss();
        progress = null;
    }
}
