/*
 * Drives the settings screen and the login and registration form through Robolectric against
 * TestServer, starting from the home activity of a guest. Each test first calls startHome, which
 * starts the server, binds the download service and waits until the home holds a guest session;
 * later steps use the home field as their context. Helpers build each activity from the intent the
 * previous screen started, call preference listeners directly and idle the main looper so that
 * posted work runs before assertions. TestServer.waitFor polls for results that arrive on other
 * threads. Registrations use random e-mail addresses, so repeated runs do not reuse an account
 * already on the server.
 */
package com.dorvavo.magclonerbase.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerbase.ui.activities.ActivityAbout;
import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerbase.ui.popups.PopupLoginRegister;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.database.BookmarksDataSource;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.GetIssues;
import com.dorvavo.magclonerbase.model.GetEmailSettings;
import com.dorvavo.magclonerreader.downloaders.IssueDownloadService2;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;

import java.io.File;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Set by startHome and used as the context for the session, preference and storage checks;
     * null until startHome runs.
     */
    private ActivityBrandedHome home;
    /**
     * JUnit builds a new test instance for each test, so each test gets its own controller. It is
     * created only inside startHome, and the After method destroys it.
     */
    private final ServiceController<IssueDownloadService2> downloads = Robolectric.buildService(IssueDownloadService2.class);

    /**
     * Destroys the download service after each test, so one test's service does not outlive it.
     */
    @After
    public void stopDownloads() {
        downloads.destroy();
    }

    /** The home, once its start has logged the device in as a guest. */
    private ActivityBrandedHome startHome() throws Exception {
        // The server must be up before the home starts, because the home's start logs in as a
        // guest over it.
        TestServer.start();
        // the download service binds as on a device: the home and the logout reach it
        IssueDownloadService2 service = downloads.create().get();
        // Registers the service's binder under its component name, so a bindService call from the
        // home or from the logout receives this instance. It must come before the home is built.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), IssueDownloadService2.class), service.onBind(null));
        home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        // The guest login completes off the main thread, so the test polls until the stored user
        // is anonymous instead of asserting right after setup.
        TestServer.waitFor(() -> UserSession.getUserDetails(home).isAnonymous());
        return home;
    }

    /**
     * Consumes the activity's started intents in order until one targets the given class, and
     * returns that intent. Intents for other classes, and intents without a component, are dropped
     * along the way; returns null once no match remains.
     */
    private Intent nextStarted(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        return intent;
    }

    private SettingsActivity openSettings() throws Exception {
        // Selecting the menu item only queues an intent. The settings activity is then built from
        // that intent, so it receives the extras the home set.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        Intent intent = nextStarted(home, SettingsActivity.class);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Runs work the settings posted during setup, such as summaries, before callers read them.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * Both kinds of settings fragment sit in content_frame, so the tests find either one through
     * this single lookup.
     */
    private static PreferenceFragment fragment(Activity settings) {
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Calls the click listener directly instead of clicking a view, so no list view is needed; a
     * preference without a listener would throw a NullPointerException here.
     */
    private static void click(Activity settings, String key) {
        Preference preference = fragment(settings).findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        ShadowLooper.idleMainLooper();
    }

    /** Toggles a box as the user would: the listener may refuse the change. */
    private static boolean toggle(Activity settings, String key, boolean value) {
        CheckBoxPreference box = (CheckBoxPreference) fragment(settings).findPreference(key);
        // The listener's return value decides whether the change is allowed, as the framework does
        // on a real click.
        boolean accepted = box.getOnPreferenceChangeListener().onPreferenceChange(box, value);
        // Calling the listener alone leaves the box unchanged, so the value is applied here, and
        // only when the listener accepted it.
        if (accepted) box.setChecked(value);
        ShadowLooper.idleMainLooper();
        return accepted;
    }

    /**
     * Built without an intent, as when the form opens on its own rather than from the settings.
     */
    private PopupLoginRegister openLogin() {
        return Robolectric.buildActivity(PopupLoginRegister.class).setup().get();
    }

    /** Another installation of the app: the device has a new id. */
    private void newInstallation() {
        // commit rather than apply, so the cleared values are gone before the next step runs.
        home.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The login step and both registration steps advance through the same login_next button;
     * idling lets the work posted by the click run.
     */
    private static void next(Activity activity) {
        activity.findViewById(R.id.login_next).performClick();
        ShadowLooper.idleMainLooper();
    }

    private PopupLoginRegister register(String email, String password) throws Exception {
        return register(null, email, password);
    }

    /** Registers on the login form, opened by the intent or else on its own. */
    private PopupLoginRegister register(Intent opened, String email, String password) throws Exception {
        // A given intent carries what the settings passed when they started the form; without one,
        // the form is opened directly.
        PopupLoginRegister popup = opened == null ? openLogin() : Robolectric.buildActivity(PopupLoginRegister.class, opened).setup().get();
        // Switches the form to new-account mode before typing, so the first next checks the e-mail
        // for a registration.
        popup.findViewById(R.id.login_radio_new).performClick();
        type(popup, R.id.login_email, email);
        next(popup);
        // The confirmation field appears only after the first step has been answered, so the
        // passwords are typed once it shows.
        TestServer.waitFor(() -> popup.findViewById(R.id.login_password_confirm).getVisibility() == View.VISIBLE);
        type(popup, R.id.login_password, password);
        type(popup, R.id.login_password_confirm, password);
        next(popup);
        // Registration ends when the form finishes itself; callers forward its result code to the
        // activity that opened it.
        TestServer.waitFor(popup::isFinishing);
        // register fails the test unless the form finished with result code 3008.
        assertEquals(3008, shadowOf(popup).getResultCode());
        return popup;
    }

    /**
     * A guest sees the app pages and a link-account entry. Each page's target is checked through
     * the intent its click starts, and the analytics switch is checked by counting recorded hits.
     */
    @Test
    public void settingsFromTheHomeMenuOfferAGuestTheLoginAndTheAppPages() throws Exception {
        startHome();
        SettingsActivity settings = openSettings();
        assertEquals(settings.getString(R.string.settings_title), settings.getTitle().toString());
        assertTrue(fragment(settings) instanceof GoogleSettingsFragment);
        // The about summary is compared with the exact version text the build reports.
        assertEquals("4.18.0 - 9010", fragment(settings).findPreference("about").getSummary().toString());

        Preference account = fragment(settings).findPreference("linkaccount");
        assertEquals(settings.getString(R.string.settings_link_account), account.getTitle().toString());
        // For a guest, the link-account click starts the login form rather than a confirmation.
        // The intent is kept so its result can be delivered later.
        click(settings, "linkaccount");
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(PopupLoginRegister.class.getName(), login.getComponent().getClassName());

        click(settings, "opensource");
        assertEquals(ActivityAbout.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, "tos");
        assertEquals("https://www.store.example/terms.aspx", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        click(settings, "rate");
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(settings.getPackageName()));

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(settings);
        // The tracker is made before the toggle, so the same tracker is used on both sides of the
        // switch.
        Tracker tracker = analytics.newTracker("settings-test");
        toggle(settings, "prefsenableanalytics", false);
        // Hit count taken with analytics off: a send now must leave it unchanged, while after
        // switching back on, one send adds exactly one.
        int hits = analytics.getHits().size();
        tracker.send(new java.util.HashMap<>());
        assertEquals(hits, analytics.getHits().size());
        toggle(settings, "prefsenableanalytics", true);
        tracker.send(new java.util.HashMap<>());
        assertEquals(hits + 1, analytics.getHits().size());

        // a guest's opt-in is refused and the login asked for
        assertFalse(toggle(settings, "optinpublishers", true));
        assertEquals(settings.getString(R.string.settings_login_email_notifications2),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // an account made on the login form closes the settings, so the home loads again
        PopupLoginRegister popup = register(login, "linked-" + UUID.randomUUID() + "@example.com", "pw");
        // Hands the form's result back to the settings under the original request intent, as the
        // framework would; the settings then finish with 3003 for the home.
        shadowOf(settings).receiveResult(login, shadowOf(popup).getResultCode(), null);
        assertTrue(settings.isFinishing());
        assertEquals(3003, shadowOf(settings).getResultCode());
    }

    /**
     * Covers the whole account cycle: register, own and bookmark an issue, log out through the
     * settings, then log in on a fresh installation, first with a wrong password and then with the
     * right one.
     */
    @Test
    public void registerThenLogoutClearsTheUsersDataAndOnlyTheRightPasswordLogsInAgain() throws Exception {
        startHome();
        String email = "reader-" + UUID.randomUUID() + "@example.com";
        register(email, "secret1");
        assertTrue(UserSession.isLoggedIn(home));
        assertEquals(email, UserSession.getUserDetails(home).getUsername());

        // Issue 101 is claimed and downloaded so that the logout has files, a bookmark and a cache
        // entry to clear.
        Issue issue = TestServer.claimAndDownload(home, 101);
        BookmarksDataSource bookmarks = new BookmarksDataSource(home).open();
        bookmarks.addBookmark(issue, 2);
        bookmarks.close();
        File storage = new StorageLocation(home).getStorageDirectory();
        // Checks that the files exist first, so the empty directory found later shows that the
        // logout removed them.
        assertTrue(storage.list().length > 0);

        SettingsActivity settings = openSettings();
        Preference account = fragment(settings).findPreference("linkaccount");
        // For a logged-in user the summary ends with the account e-mail, and the same click opens
        // a confirmation instead of the login form.
        assertTrue(account.getSummary().toString().endsWith(email));
        click(settings, "linkaccount");
        // This confirmation is the support-library AlertDialog, unlike the framework dialogs cast
        // elsewhere in these tests.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout finishes asynchronously, so the test waits until the settings finish.
        TestServer.waitFor(settings::isFinishing);
        assertEquals(3003, shadowOf(settings).getResultCode());
        assertTrue(UserSession.isGuest(home));
        assertTrue(UserSession.getUserDetails(home).isAnonymous());
        // File.list returns null when the directory itself is gone, so both a removed folder and
        // an empty folder pass.
        assertTrue(storage.list() == null || storage.list().length == 0);
        assertTrue(new BookmarksDataSource(home).open().getBookmarks(101).isEmpty());
        AppComponent app = ((BaseApplication) home.getApplication()).getAppComponent();
        assertTrue(app.localIssueCache.getIssues().isEmpty());

        // After the reset, the coming login comes from another installation, so what the account
        // owns must come from the server.
        newInstallation();
        PopupLoginRegister popup = openLogin();
        type(popup, R.id.login_email, email);
        // A wrong password must show the generic login error and leave the session a guest.
        type(popup, R.id.login_password, "wrong");
        next(popup);
        // the error comes after the progress dialog, itself an AlertDialog
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(popup.getString(R.string.error_login_generic),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(UserSession.isGuest(home));

        // The same form is reused; only the password changes before the retry.
        type(popup, R.id.login_password, "secret1");
        next(popup);
        TestServer.waitFor(popup::isFinishing);
        assertEquals(3008, shadowOf(popup).getResultCode());
        assertEquals(email, UserSession.getUserDetails(home).getUsername());
        // on this other installation the account owns what it claimed
        GetIssues[] issues = new GetIssues[1];
        // Fetches the title's issues with the new session; the callback writes into the array
        // slot, which serves as a holder the lambda can assign.
        app.appRequests.getTitleIssues(response -> issues[0] = response, null);
        TestServer.waitFor(() -> issues[0] != null);
        // Issue 101 must be listed as owned, showing that the claim followed the account.
        assertTrue(issues[0].getIssuesArray(null).stream().anyMatch(listed -> listed.getId() == 101 && listed.isOwned()));
    }

    /**
     * Each empty or mismatched field yields a toast, and the session stays a guest. Only the
     * e-mail step waits on the server, because the confirmation field appears after it.
     */
    @Test
    public void theFormChecksItsFieldsBeforeAskingTheServer() throws Exception {
        startHome();
        PopupLoginRegister popup = openLogin();
        popup.findViewById(R.id.login_forgot).performClick();
        assertEquals(popup.getString(R.string.login_enter_email_address), ShadowToast.getTextOfLatestToast());
        // With both fields empty in login mode, the password is the field reported.
        next(popup);
        assertEquals(popup.getString(R.string.gift_error_missing_password), ShadowToast.getTextOfLatestToast());

        // In new-account mode an empty e-mail is reported instead.
        popup.findViewById(R.id.login_radio_new).performClick();
        next(popup);
        assertEquals(popup.getString(R.string.gift_error_missing_email), ShadowToast.getTextOfLatestToast());

        type(popup, R.id.login_email, "new-" + UUID.randomUUID() + "@example.com");
        next(popup);
        TestServer.waitFor(() -> popup.findViewById(R.id.login_password_confirm).getVisibility() == View.VISIBLE);
        type(popup, R.id.login_password, "one");
        type(popup, R.id.login_password_confirm, "two");
        // Passwords that differ are refused without finishing the form, and the user stays a
        // guest.
        next(popup);
        assertEquals(popup.getString(R.string.gift_error_passwords_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isFinishing());
        assertTrue(UserSession.isGuest(home));
    }

    /**
     * Checks that the opt-ins are stored on the server and not only on the device: they are read
     * back, restored on resume and read from another installation of the same account.
     */
    @Test
    public void optInsAndIssueNotificationsAreSavedToTheServerAndReadBackOnResume() throws Exception {
        startHome();
        String email = "optin-" + UUID.randomUUID() + "@example.com";
        register(email, "pw");
        SettingsActivity settings = openSettings();
        // As a registered user the listener accepts both changes, unlike the refusal a guest gets.
        assertTrue(toggle(settings, "optinpublishers", true));
        assertTrue(toggle(settings, "issuenotifications", true));

        AppComponent app = ((BaseApplication) home.getApplication()).getAppComponent();
        GetEmailSettings[] saved = new GetEmailSettings[1];
        // The save is asynchronous, so each poll sends a fresh read for this device's guid and
        // idles the looper to deliver its callback, until both values the test set are seen.
        TestServer.waitFor(() -> {
            app.appRequests.getEmailSettings(app.appInfo.getGuid(), response -> saved[0] = response, null);
            ShadowLooper.idleMainLooper();
            return saved[0] != null && saved[0].value.getOptIn() && saved[0].value.getActive();
        });
        // The partner opt-in was not touched, so the server still holds false for it.
        assertFalse(saved[0].value.getPartnerOptIn());

        SettingsActivity again = openSettings();
        CheckBoxPreference optIn = (CheckBoxPreference) fragment(again).findPreference("optinpublishers");
        CheckBoxPreference partner = (CheckBoxPreference) fragment(again).findPreference("optinpartner");
        // Sets both boxes opposite to the server's values, so only the server read on resume can
        // bring them back.
        optIn.setChecked(false);
        partner.setChecked(true);
        // Calling onResume directly runs the fragment's server read again without recreating the
        // fragment.
        fragment(again).onResume();
        TestServer.waitFor(() -> optIn.isChecked() && !partner.isChecked());

        // they are the title's: the account on another installation reads them too
        newInstallation();
        boolean[] merged = new boolean[1];
        // Merges the account into this new installation with its credentials; the callback reports
        // success through the array slot.
        app.appRequests.mergeAccounts(email, "pw", response -> merged[0] = response.success, null);
        TestServer.waitFor(() -> merged[0]);
        // Logging in after the merge makes the session the account again on this installation.
        app.loginController.login(false, false);
        TestServer.waitFor(() -> UserSession.isLoggedIn(home));
        // The local preference is forced to false, so a checked box can only come from the
        // server's value.
        android.preference.PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("optinpublishers", false).commit();
        CheckBoxPreference read = (CheckBoxPreference) fragment(openSettings()).findPreference("optinpublishers");
        TestServer.waitFor(read::isChecked);
    }

    /**
     * The chooser lists two volumes; picking the second moves a downloaded issue under the app's
     * external files directory and updates the summary.
     */
    @Test
    public void theStorageChooserMovesTheDownloadedIssuesToTheChosenVolume() throws Exception {
        startHome();
        TestServer.claimAndDownload(home, 101);
        StorageLocation storage = new StorageLocation(home);
        // The location before the move, compared against later to see that the move took effect.
        File before = storage.getCurrentLocation();

        SettingsActivity settings = openSettings();
        assertEquals(settings.getString(R.string.prefs_storage_location_internal),
                fragment(settings).findPreference("storagelocation").getSummary().toString());
        click(settings, "storagelocation");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Index 1 is the external entry, clicked with position 1 and id 1.
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals(settings.getString(R.string.prefs_storage_location_external), choices.getAdapter().getItem(1));
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        TestServer.waitFor(() -> {
            try {
                // Reading the location can throw while the move is under way, so an exception
                // counts as not moved yet and the polling goes on.
                return !storage.getCurrentLocation().getPath().equals(before.getPath());
            } catch (Exception e) {
                return false;
            }
        });
        // A new StorageLocation reads the updated location, so this is the destination directory.
        File moved = new StorageLocation(home).getStorageDirectory();
        TestServer.waitFor(() -> moved.list() != null && moved.list().length > 0);
        // getExternalFilesDirs(null)[0] is the primary external app directory; the moved folder
        // must lie beneath it.
        assertTrue(moved.getPath().startsWith(home.getExternalFilesDirs(null)[0].getPath()));
        // The summary changes only after the move completes, so it is polled rather than read
        // once.
        TestServer.waitFor(() -> settings.getString(R.string.prefs_storage_location_external)
                .contentEquals(fragment(settings).findPreference("storagelocation").getSummary()));
    }

    /**
     * With type 1 in the intent the settings show a different fragment. Link-account is enabled
     * while the username holds the same value as the amazonid preference, and it is disabled once
     * the username is an e-mail.
     */
    @Test
    public void theAmazonSettingsShowTheAmazonIdAndLockALinkedAccount() throws Exception {
        startHome();
        // Sets the id and the username to the same value before the settings are built, so the
        // fragment reads both during setup.
        android.preference.PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("amazonid", "amzn1.device").putString("prefsusername", "amzn1.device").commit();
        Intent amazon = new Intent(home, SettingsActivity.class).putExtra("type", 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, amazon).setup().get();
        assertTrue(fragment(settings) instanceof AmazonSettingsFragment);
        assertTrue(fragment(settings).findPreference("linkaccount").isEnabled());
        // Clicking the id entry shows a dialog.
        click(settings, "amazonid");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Changing the username and then calling onResume makes the fragment read the preferences
        // again.
        android.preference.PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("prefsusername", "reader@example.com").commit();
        fragment(settings).onResume();
        assertFalse(fragment(settings).findPreference("linkaccount").isEnabled());
        assertTrue(fragment(settings).findPreference("linkaccount").getSummary().toString().endsWith("reader@example.com"));
    }
}
