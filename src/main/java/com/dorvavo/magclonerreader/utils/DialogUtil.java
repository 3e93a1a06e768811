package com.dorvavo.magclonerreader.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorvavo.magclonerreader.R;

/**
 * The store's small dialogs: what to do with a tapped issue, and the one progress dialog of a
 * running request.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /** Claim (positive), preview (neutral) or cancel (negative); the listener hears which. */
    public static void showIssueOptions(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.issue_options_title)
                .setPositiveButton(R.string.issue_options_claim, listener)
                .setNeutralButton(R.string.issue_options_preview, listener)
                .setNegativeButton(R.string.cancel, listener)
                .show();
    }

    public static void showProgress(Context context) {
        LoginLauncher.showProgress((Activity) context);
    }

    public static void hideProgress() {
        LoginLauncher.hideProgress();
    }
}
