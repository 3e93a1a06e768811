/*
 * Builds the Google settings screen and turns the account entry into either a sign-in link or a
 * logout entry, depending on whether the stored user is anonymous. Logout runs as a chain: a click
 * opens showLogoutDialog, confirming calls appRequests.logout, and a good reply saves the returned
 * login and starts LogoutTask. LogoutTask wipes local user data off the main thread, then asks
 * loginController to log in again. Every login outcome ends in finishLogout, which closes the
 * activity. Apart from loginController, the fields used here (context, screen,
 * linkAccountPreference, deviceInfo, appRequests and others) are inherited and filled by the
 * members injector.
 */
package com.dorvavo.magclonerbase.ui.preferences;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.support.v7.app.AlertDialog;

import javax.inject.Inject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.modules.ContextModule;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.login.SignInLauncher;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.database.BookmarksDataSource;
import com.dorvavo.magclonerreader.datamodel.UserDetails;
import com.dorvavo.magclonerreader.datamodel.v5.GetLogin;
import com.dorvavo.magclonerreader.downloaders.DownloadServiceTool;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.LoginLauncher;
import com.dorvavo.vanadvisor.R;

public class GoogleSettingsFragment extends BaseSettingsFragment   {

    /**
     * Only this fragment declares this field; it is used just once, after the logout data wipe, to
     * run a fresh login.
     */
    @Inject
    LoginController loginController;

    /**
     * Builds a subcomponent bound to this activity and injects every field, so it must run before
     * any injected field is read. It needs an attached fragment, and an application that is a
     * BaseApplication, or the cast fails.
     */
    @Override
    protected void injectDependencies() {
        ((BaseApplication) getActivity().getApplication())
                .getAppComponent()
                .plus(new ContextModule(getActivity()))
                .inject(this);
    }

    @Override
    protected void addPreferences() {

        // This fragment's own XML is added before the base class's addPreferences runs.
        addPreferencesFromResource(R.xml.settings_google);
        super.addPreferences();

    }

    /**
     * The whole try block is skipped on any exception; for example, null details throw on
     * isAnonymous and are swallowed. The preference then keeps its old title and listener, but the
     * hiding check below still runs.
     */
    public void refreshAccountSummary() {
        UserDetails details = UserSession.getUserDetails(context);
        try {
            if (!details.isAnonymous()) {
                // The summary is the linked-to label, a space and the username, e.g. label plus
                // "reader1" gives "<label> reader1".
                String summary = getString(R.string.settings_account_linked_to) + " " + details.getUsername();
                linkAccountPreference.setSummary(summary);
                linkAccountPreference.setTitle("Logout");
                // Setting a listener replaces the previous one, so calling this method again never
                // stacks click handlers.
                linkAccountPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens the logout confirmation, or the no-connection dialog when
                        // offline.
                        showLogoutDialog();
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
            } else {
                linkAccountPreference.setSummary(R.string.settings_link_account_summary);
                linkAccountPreference.setTitle(R.string.settings_link_account);
                linkAccountPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        SignInLauncher.start(getActivity());
                        return true;
                    }
                });
            }
        } catch (Exception e) {
        }

        // Hide the whole account section when accounts do not apply to this app
        if (appInfo.isAccountHidden() || !appSettings.isLoginEnabled()) {
            // The category is looked up by the key string; the null check keeps a repeated call
            // harmless once the category has been removed.
            PreferenceCategory cat = (PreferenceCategory) findPreference(getResources().getString(R.string.settings_account));
            if (cat != null) {
                screen.removePreference(cat);
            }
        }
    }


    private void showLogoutDialog() {
        // When offline, only a notice is shown and no logout request is made.
        if (!deviceInfo.isConnected()) {
            LoginLauncher.showNoConnectionDialog(getActivity());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Both buttons share dialogClickListener, which tells them apart by the button id it
            // receives.
            builder.setMessage(R.string.dialog_logout_message).setTitle(R.string.dialog_logout)
                    .setPositiveButton(R.string.yes, dialogClickListener)
                    .setNegativeButton(R.string.cancel, dialogClickListener).setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Handles both dialog buttons; only the positive button starts the logout request.
     */
    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed for either button before the choice is checked.
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Both failure branches below hide this progress indicator; the success branch
                // moves on to LogoutTask instead.
                LoginLauncher.showProgress(getActivity());
                appRequests.logout(new Response.Listener<GetLogin>() {
                                        @Override
                                        public void onResponse(GetLogin response) {
                                            // A reply counts as success only when it is non-null,
                                            // carries a value and has its success flag set. Any
                                            // other reply is handled like a network error.
                                            if (response != null && response.value != null && response.success) {

                                                // The login from the logout reply is stored before
                                                // local data is cleared and before the new login is
                                                // started.
                                                UserSession.saveLogin(getActivity(), response);

                                                // Runs the file and database cleanup on a background
                                                // thread.
                                                new LogoutTask().execute();

                                            } else {
                                                LoginLauncher.hideProgress();
                                                LoginLauncher.showLogoutError(getActivity());
                                            }
                                        }
                                    },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A transport error gets the same handling as a failed reply.
                                LoginLauncher.hideProgress();
                                LoginLauncher.showLogoutError(getActivity());

                            }
                        });


            }
        }
    };

    // Clears the local user data after logout, then closes the settings screen
    private class LogoutTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Downloads are stopped before the user files are deleted, so an active download is
            // halted before its files go.
            new DownloadServiceTool(null).stopDownloads(context);
            FileTools.clearUserFiles(getActivity());
            localIssueCache.clear();
            // The bookmarks store is opened only to empty it, then closed again.
            BookmarksDataSource bookmarksDataSource = new BookmarksDataSource(getActivity());
            bookmarksDataSource.open();
            bookmarksDataSource.deleteAll();
            bookmarksDataSource.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread once the cleanup has finished.
            super.onPostExecute(aVoid);
            // The callback is set before login is called so that its result comes back here. All
            // three result methods close the screen the same way, and onFinished adds nothing.
            loginController.setLoginCallback(new LoginController.LoginCallback() {
                @Override
                public void onSuccess(boolean refreshIssues,
                                      boolean refreshHomepage) {
                    finishLogout();
                }

                @Override
                public void onSuccess(boolean refreshIssues) {
                    finishLogout();

                }

                @Override
                public void onError(LoginController.LoginError error) {
                    finishLogout();
                }

                @Override
                public void onFinished() {
                }
            });

            // Starts a fresh login after the wipe; the screen closes only through the callback
            // above.
            loginController.login(false, true);
        }
    }

    private void finishLogout() {
        // Callers that read this result must match the literal 3003.
        getActivity().setResult(3003);
        getActivity().finish();
    }


}
