package com.dorvavo.magclonerreader.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.analytics.TrackingData;
import com.dorvavo.magclonerreader.application.ReaderApplication;

/**
 * Opens the app's login screen, which the app names in its manifest with the action
 * PACKAGE.action.LOGIN, and shows the one progress dialog of a running request.
 */
public final class LoginLauncher {

    private static ProgressDialog progress;

    public LoginLauncher() {
    }

    /** Opens the login as showLogin does, counting where it was opened from under the session's source. */
    public void launch(Context context, TrackingData.Location location, String source, Configuration configuration) {
        ((ReaderApplication) context.getApplicationContext()).getAppComponent().tracker.trackEvent(context, location.event, source, configuration);
        showLogin(context);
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

    /** Turns on the settings' developer options. */
    public static void enableDeveloperMode(Context context) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefsdevelopermode", true).apply();
    }

    public static void showNoConnectionDialog(Activity activity) {
        new android.app.AlertDialog.Builder(activity).setMessage(R.string.error_no_connection).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showLogoutError(Activity activity) {
        new android.app.AlertDialog.Builder(activity).setMessage(R.string.error_logout).setPositiveButton(android.R.string.ok, null).show();
    }
}
