/*
 * Robolectric tests of the store and account screens against TestServer. They cover the free-issue
 * picker's successful claim and its refused claim, the email opt-in centre, and the store's
 * welcome tour. Screens are started through their own start methods from a plain Activity. next
 * takes each started Intent, which is then built into the target activity. Server-side results are
 * awaited with TestServer.waitFor, and the main looper is idled after taps so posted callbacks
 * run. Only the claim test binds an IssueDownloadService2, which the @After method destroys.
 */
package com.dorvavo.magclonerbase.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerbase.model.EmailSettings;
import com.dorvavo.magclonerbase.model.GetAllEmailSettings;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmHome;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmOptInNotifications;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmRegisterIssueSelect;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPm;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.v5.GetLogin;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;

import java.util.UUID;

import android.app.Application;
import android.content.ComponentName;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.downloaders.IssueDownloadService2;
import com.dorvavo.magclonerreader.reader.activities.BaseReader;
import org.junit.After;
import org.robolectric.android.controller.ServiceController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreAccountScreensTest {

    /**
     * Set only by the test that binds the download service; it stays null otherwise.
     */
    private ServiceController<IssueDownloadService2> service;

    /** The download service's running flag is static: a test that started it stops it. */
    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    private static AppComponent app() {
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /**
     * Removes the next started Intent from that activity's queue, so repeated calls walk through
     * the activities it started, in order.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * The picker through its start method, the one the store home's register card calls (StoreHomeTest
     * taps that card), here from a plain activity; once its free issues are in.
     */
    private static ActivityPmRegisterIssueSelect startPicker() throws Exception {
        TestServer.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPmRegisterIssueSelect.launch(home);
        // Builds the picker from the Intent that launch queued on the plain activity.
        return Robolectric.buildActivity(ActivityPmRegisterIssueSelect.class, next(home)).setup().get();
    }

    private static AlertDialog tapFirstIssue(ActivityPmRegisterIssueSelect picker) throws Exception {
        GridView grid = picker.findViewById(R.id.pm_register_issue_select_gridview);
        // The account is offered two free issues; the tap waits until both are in the grid.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The dialog that tapping the first issue opened, returned for the caller to press its
        // buttons.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog waitForDialogTitled(String title) throws Exception {
        // getTitle gives a CharSequence, so it is turned into a String before comparing with the
        // expected title.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void freeIssuePickerClaimsAnIssueAndOpensTheLibrary() throws Exception {
        ActivityPmRegisterIssueSelect picker = startPicker();
        // The positive button claims the tapped issue.
        tapFirstIssue(picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog success = waitForDialogTitled(picker.getString(R.string.store_free_successful));
        Application app = RuntimeEnvironment.getApplication();
        // The real service's binder is registered for its ComponentName. A bindService to
        // IssueDownloadService2 then connects to this instance.
        service = Robolectric.buildService(IssueDownloadService2.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IssueDownloadService2.class),
                service.create().get().onBind(null));
        // "Go to library" downloads the claimed issue first, and opens it once it is stored
        success.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the click's posted work; the picker must finish as soon as the library is chosen.
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
        // The download is started as a service. Robolectric only queues the Intent, so the test
        // delivers it by hand with startCommand.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // The reader is started on the application, not the picker, by the handler's retry once
        // the download is done.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent read = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadMagazine.class.getName(), read.getComponent().getClassName());
        Issue issue = read.getParcelableExtra(BaseReader.EXTRA_ISSUE);
        // The issue is in the local cache, which is the condition that let the retry open the
        // reader instead of downloading again.
        assertNotNull(app().localIssueCache.getIssue(issue.getId()));

        // the account has had its free issue: the picker says so instead of a grid
        ActivityPmRegisterIssueSelect again = startPicker();
        // The error view's text, read once the error panel shows.
        TextView message = again.findViewById(R.id.list_error_view_text);
        TestServer.waitFor(() -> again.findViewById(R.id.pm_register_issue_select_error).getVisibility() == View.VISIBLE);
        assertEquals(again.getString(R.string.pm_register_select_had_free_issue), message.getText().toString());
    }

    @Test
    public void aRefusedClaimOffersRetryOrContactUs() throws Exception {
        ActivityPmRegisterIssueSelect picker = startPicker();
        AlertDialog options = tapFirstIssue(picker);
        // another screen claims the other free issue first, so the server refuses this one
        boolean[] claimed = new boolean[1];
        // The flag is set only when the response reports success, so waitFor holds until the other
        // issue is really claimed.
        app().appRequests.purchaseIssue(211, r -> claimed[0] = r.success, null);
        TestServer.waitFor(() -> claimed[0]);
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The claim's error dialog, found by its title.
        AlertDialog error = waitForDialogTitled(picker.getString(R.string.error));
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The contact button starts a chooser; the mail Intent is carried inside it as
        // EXTRA_INTENT.
        Intent mail = next(picker).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Error adding complimentary issue", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void optInCentreShowsASwitchPerTitleAndSavesEachToggle() throws Exception {
        TestServer.start();
        boolean[] done = new boolean[1];
        // A random email gives each run a new account. The next steps wait for registration, fetch
        // the login and save it as the current session.
        app().appRequests.register("", "", UUID.randomUUID() + "@example.com", "secret1", false, false, r -> done[0] = true, null);
        TestServer.waitFor(() -> done[0]);
        GetLogin[] login = new GetLogin[1];
        app().appRequests.getLogin(r -> login[0] = r, null);
        TestServer.waitFor(() -> login[0] != null);
        UserSession.saveLogin(RuntimeEnvironment.getApplication(), login[0]);

        // the opt-in centre through its start method, from a plain activity: the settings show its entry only in the store app's build
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPmOptInNotifications.start(settings);
        ActivityPmOptInNotifications centre = Robolectric.buildActivity(ActivityPmOptInNotifications.class, next(settings)).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
        // Five rows: the header at row 0, then one row per title. Row 2 is Trail Rider, which is
        // settings entry 1 because the header shifts each title down one row.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 5);
        assertEquals(centre.getString(R.string.pm_optin_notifications_header),
                ((TextView) list.getChildAt(0).findViewById(R.id.notification_item_header_text)).getText().toString());
        assertEquals("Trail Rider", ((TextView) list.getChildAt(2).findViewById(R.id.item_pm_email_notifications_name)).getText().toString());
        Switch trailRider = list.getChildAt(2).findViewById(R.id.item_pm_email_notifications_switch);
        assertFalse(trailRider.isChecked());
        // Tapping the row flips the switch at once, before the save reaches the server.
        list.getChildAt(2).performClick();
        assertTrue(trailRider.isChecked());

        GetAllEmailSettings[] saved = new GetAllEmailSettings[1];
        // Polls the server until entry 1 reports opted in. saved is reset each round so a stale
        // reply is never reused, and the main looper is idled up to 20 times per round so the
        // reply's callback can arrive.
        TestServer.waitFor(() -> {
            if (saved[0] == null || !saved[0].value.get(1).getOptIn()) {
                saved[0] = null;
                app().appRequests.getAllEmailSettings(r -> saved[0] = r, null);
                for (int i = 0; i < 20 && saved[0] == null; i++) ShadowLooper.idleMainLooper();
            }
            return saved[0] != null && saved[0].value.get(1).getOptIn();
        });
        EmailSettings trail = saved[0].value.get(1);
        assertEquals("trail-rider", trail.getTitleGuid());
        // Only the title opt-in was saved: the partner opt-in and entry 0 stay off.
        assertFalse(trail.getPartnerOptIn());
        assertFalse(saved[0].value.get(0).getOptIn());

        // with the server out of reach a toggle is not saved: the switch goes back and the user is told
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        // Switches off at once, then goes back on when the save fails, with the not-saved toast.
        list.getChildAt(2).performClick();
        assertFalse(trailRider.isChecked());
        TestServer.waitFor(trailRider::isChecked);
        assertEquals(centre.getString(R.string.settings_not_saved), ShadowToast.getTextOfLatestToast());
        // TestServer is started again after the offline check.
        TestServer.start();
    }

    @Test
    public void storeTourShowsIssuesFromPageTwoAndLeavesForLogin() throws Exception {
        TestServer.start();
        ActivityPmHome home = Robolectric.buildActivity(ActivityPmHome.class).setup().get();
        Intent intent;
        // Home may start other activities first; their Intents are skipped until the welcome
        // tour's.
        do {
            intent = next(home);
        } while (!intent.getComponent().getClassName().equals(ActivityWelcomeTourPm.class.getName()));
        ActivityWelcomeTourPm tour = Robolectric.buildActivity(ActivityWelcomeTourPm.class, intent).setup().get();
        ViewPager pager = tour.findViewById(R.id.fragment_branded_welcome_viewpager);
        RecyclerView strip = tour.findViewById(R.id.welcome_tour_pm_recyclerview);
        Button login = tour.findViewById(R.id.welcome_tour_purchasing_btn_login);
        // Three tour pages. On page 0 the issue strip is hidden and the login button cannot be
        // clicked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, strip.getVisibility());
        assertFalse(login.isClickable());

        // Passing false switches the page without a scroll animation, so the visibility change can
        // be checked at once.
        pager.setCurrentItem(1, false);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip shows two issues from the server once it is on page 1.
        TestServer.waitFor(() -> strip.getAdapter() != null && strip.getChildCount() == 2);
        pager.setCurrentItem(2, false);
        assertTrue(login.isClickable());

        // Tapping an issue in the strip leaves for login. The action has the form
        // LoginLauncher.showLogin builds, the tour's result code is set to 6004, and the tour
        // finishes.
        strip.getChildAt(0).performClick();
        assertEquals(tour.getPackageName() + ".action.LOGIN", next(tour).getAction());
        assertEquals(6004, shadowOf(tour).getResultCode());
        assertTrue(tour.isFinishing());
    }
}
