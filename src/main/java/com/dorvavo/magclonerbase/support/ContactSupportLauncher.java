package com.dorvavo.magclonerbase.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorvavo.magclonerbase.BuildConfig;
import com.dorvavo.vanadvisor.R;

/**
 * Opens an e-mail to the app's support address, with the app's version in the body.
 */
public final class ContactSupportLauncher {

    private ContactSupportLauncher() {
    }

    public static void launch(Context context) {
        launch(context, context.getString(R.string.support_email_subject));
    }

    public static void launch(Context context, String subject) {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email)));
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME
                + " (" + BuildConfig.VERSION_CODE + ")\n\n");
        context.startActivity(Intent.createChooser(email, context.getString(R.string.contact_support)));
    }
}
