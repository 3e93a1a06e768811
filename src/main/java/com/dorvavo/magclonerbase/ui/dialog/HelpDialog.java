/*
 * Shows a two-entry help menu whose labels come from an array resource. The first entry opens the
 * URL from the fragment arguments in ActivityWebView, and the second starts the contact-support
 * flow. The show method sets that argument, so it is the entry point to use.
 */
package com.dorvavo.magclonerbase.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.dorvavo.magclonerbase.support.ContactSupportLauncher;
import com.dorvavo.magclonerreader.ui.ActivityWebView;
import com.dorvavo.vanadvisor.R;

public class HelpDialog extends DialogFragment {

  private static final String ARG_URL = "url";

  /**
   * Stores the URL in arguments so it survives fragment re-creation, then shows under the tag
   * "helpdialog".
   */
  public static void show(FragmentActivity activity, String url){
    DialogFragment dialog = new HelpDialog();
    Bundle args = new Bundle();
    args.putString(ARG_URL, url);
    dialog.setArguments(args);
    dialog.show(activity.getSupportFragmentManager(), "helpdialog");
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // This is null if the dialog was created without show, and that null is passed on to
    // ActivityWebView.
    final String url = getArguments().getString(ARG_URL);

    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.menu_help_faqs)
        .setItems(R.array.helpdialog, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // which is the row index in R.array.helpdialog, so that array's order must match these
            // cases; any other index does nothing.
            switch (which) {
              case 0:
                // View the help documentation
                ActivityWebView.start(getActivity(), url);
                break;
              case 1:
                // Contact support
                ContactSupportLauncher.launch(getActivity());
                break;
            }
          }
        })
        .create();
  }
}
