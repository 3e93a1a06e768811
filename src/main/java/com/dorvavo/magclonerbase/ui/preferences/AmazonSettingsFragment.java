/*
 * Inflates the extra settings XML on top of the shared base screen and fills in the account
 * summary for this store build. On each resume, refreshAccountSummary checks whether the session's
 * username differs from its Amazon id. If it does, the link-account row is shown as linked and
 * disabled. It also wires the Amazon id row to a dialog that shows the stored id.
 */
package com.dorvavo.magclonerbase.ui.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.UserDetails;
import com.dorvavo.vanadvisor.R;

public class AmazonSettingsFragment extends BaseSettingsFragment {

    @Override
    protected void addPreferences() {
        // Inflated before super.addPreferences, so these rows come ahead of the notification and
        // shared groups that the base class adds.
        addPreferencesFromResource(R.xml.settings_amazon);

        super.addPreferences();
    }

    @Override
    public void refreshAccountSummary() {
        UserDetails details = UserSession.getUserDetails(context);

        // A username equal to the Amazon id counts as not linked, and the link row is left as the
        // base class set it. Any other username disables the row and shows the linked-to label
        // followed by that username.
        if (!details.getUsername().equals(details.getAmazonId())) {
            linkAccountPreference.setEnabled(false);
            String email = getString(R.string.settings_account_linked_to) + " " + details.getUsername();
            linkAccountPreference.setSummary(email);
        }

        Preference amazonIdPreference = findPreference("amazonid");
        // Runs on every resume, and each call replaces the previously set listener. Returning
        // false leaves the click unconsumed.
        amazonIdPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showAmazonIdDialog();
                return false;
            }
        });
    }

    private void showAmazonIdDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(context.getString(R.string.amazon_app_id));

            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_settings_amazonid, null);
            EditText amazonIdEdit = (EditText) dialogView.findViewById(R.id.settings_amazonid_edittext);

            // Fills the field with the id read from the current session.
            String amazonId = UserSession.getUserDetails(context).getAmazonId();
            amazonIdEdit.setText(amazonId);

            dialogBuilder.setView(dialogView);
            // The OK button only closes the dialog.
            dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        } catch (Exception e) {

        }
    }
}
