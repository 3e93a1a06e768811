/*
 * Covers the first-start welcome tour and the home's options menu: restoring purchases, gift
 * activation, account login and help. startHome starts the server, builds a home and waits for its
 * six issues; calling it a second time in one test acts as the next start, with preferences kept.
 * claim buys a free issue through the app component's requests, and owns reads ownership from the
 * grid adapter. Results are handed straight to activities with receiveResult, so each step checks
 * how the home reacts to a given result code.
 */
package com.dorvavo.magclonerbase.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.ui.dialog.RestorePurchasesDialog;
import com.dorvavo.magclonerbase.ui.popups.PopupLoginRegister;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.ui.ActivityWebView;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTourAndMenuTest {

    /**
     * Returns only after the grid holds all six issues, so callers can rely on a loaded list.
     */
    private ActivityBrandedHome startHome() throws Exception {
        TestServer.start();
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        GridView grid = home.findViewById(R.id.home_grid);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        return home;
    }

    @Test
    public void firstStartShowsTheTourOnceAndItsIssueButtonComesBackToBuy() throws Exception {
        ActivityBrandedHome home = startHome();
        // The tour is started after loading, not during setup; peek waits without consuming, and
        // getNextStartedActivity then takes the intent.
        TestServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWelcomeTourBranded.class.getName(), intent.getComponent().getClassName());

        ActivityWelcomeTourBranded tour = Robolectric.buildActivity(ActivityWelcomeTourBranded.class, intent).setup().get();
        ViewPager pager = tour.findViewById(R.id.fragment_branded_welcome_viewpager);
        Button next = tour.findViewById(R.id.fragment_branded_welcome_button_next);
        // the purchase panel waits for the last page
        assertEquals(0f, tour.findViewById(R.id.welcome_tour_purchasing_root).getAlpha(), 0f);
        // The issue button can't be tapped until the last page.
        assertFalse(tour.findViewById(R.id.welcome_tour_purchasing_btn_issue).isClickable());
        int pages = pager.getAdapter().getCount();
        assertTrue(pages >= 3);
        // From page 0, pages minus one taps on next reach the last page; idling after each lets
        // the page change settle.
        for (int i = 1; i < pages; i++) {
            next.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(pages - 1, pager.getCurrentItem());
        // On the last page the next button shows the done label.
        assertEquals(tour.getString(R.string.welcome_tour_done), next.getText().toString());
        Button issueButton = tour.findViewById(R.id.welcome_tour_purchasing_btn_issue);
        assertEquals("£2.99", issueButton.getText().toString());
        issueButton.performClick();
        // Tapping the issue button finishes the tour with result code 6002.
        assertEquals(6002, shadowOf(tour).getResultCode());

        // Handing 6002 back to the home starts a purchase, which the store refuses; the home then
        // shows the purchase-error dialog.
        shadowOf(home).receiveResult(intent, 6002, null);
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(home.getString(R.string.purchase_error_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // not again on the next start
        ActivityBrandedHome again = startHome();
        // Nothing to wait for, so 30 rounds of idling and 10 ms sleeps give a second tour time to
        // start; none does.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Claims a free issue for the device's account at the server. */
    private static void claim(ActivityBrandedHome home, int id) throws Exception {
        // One-element array so the callback lambda can set a value the wait reads.
        boolean[] claimed = new boolean[1];
        ((BaseApplication) home.getApplication()).getAppComponent().appRequests.purchaseIssue(id, r -> claimed[0] = r.success, null);
        // Only a successful response ends the wait.
        TestServer.waitFor(() -> claimed[0]);
    }

    /** The home lists the issue as owned. */
    private static boolean owns(GridView grid, int id) {
        // Scans every adapter position for the id; an id not in the list counts as not owned.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Issue issue = (Issue) grid.getAdapter().getItem(i);
            if (issue.getId() == id) return issue.isOwned();
        }
        return false;
    }

    @Test
    public void restoreFindsNothingInTheStoreItsLoginsReloadTheHomeAndHelpOpensTheFaqPage() throws Exception {
        ActivityBrandedHome home = startHome();
        // Calls the menu handler directly with a RoboMenuItem, with no real menu shown.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_restore_purchases));
        ShadowLooper.idleMainLooper();
        // The restore dialog is a fragment tagged "restore"; its rows come from the dialog's list
        // view.
        DialogFragment restore = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("restore");
        ListView options = ((AlertDialog) restore.getDialog()).getListView();
        // store, print subscriber, gift, contact us; no account option for a guest
        assertEquals(4, options.getAdapter().getCount());
        // Row 0 is the store, which finds nothing here, so the home shows the nothing-found
        // message.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.restore_nothing_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the gift row opens gift activation, whose form logs the receiver into an account; the
        // home then loads its issues again, with what the account owns
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        ShadowLooper.idleMainLooper();
        // The gift row starts gift activation; its intent is used below to build that activity.
        Intent giftIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityGiftActivation.class.getName(), giftIntent.getComponent().getClassName());
        // A random address keeps this registration apart from accounts made on earlier runs
        // against the same server.
        String email = "gift-" + java.util.UUID.randomUUID() + "@example.com";
        boolean[] made = new boolean[1];
        ((BaseApplication) home.getApplication()).getAppComponent().appRequests.register("", "", email, "pw", false, false, r -> made[0] = true, null);
        // The flag is set on any response, so the wait only needs the register call to complete.
        TestServer.waitFor(() -> made[0]);
        // Claims issue 101 before the gift login, so the reload that follows is expected to list
        // it as owned.
        claim(home, 101);
        ActivityGiftActivation gift = Robolectric.buildActivity(ActivityGiftActivation.class, giftIntent).setup().get();
        ((EditText) gift.findViewById(R.id.login_email)).setText(email);
        // The first next tap checks the email and moves the form to step two, the password step.
        gift.findViewById(R.id.login_next).performClick();
        TestServer.waitFor(() -> gift.getString(R.string.gift_step2).contentEquals(((android.widget.TextView) gift.findViewById(R.id.login_step)).getText()));
        ((EditText) gift.findViewById(R.id.login_password)).setText("pw");
        gift.findViewById(R.id.login_next).performClick();
        // After a good password the gift activity finishes with RESULT_OK and the session holds
        // the new account.
        TestServer.waitFor(gift::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(gift).getResultCode());
        assertEquals(email, UserSession.getUserDetails(home).getUsername());
        GridView grid = home.findViewById(R.id.home_grid);
        // The home hasn't seen the result yet, so its grid still reflects the earlier load.
        assertFalse(owns(grid, 101));
        // Passing RESULT_OK to the home makes it reload; the wait ends once issue 101 shows as
        // owned.
        shadowOf(home).receiveResult(giftIntent, android.app.Activity.RESULT_OK, null);
        TestServer.waitFor(() -> owns(grid, 101));

        // the account's own row restores what the account owns
        home.onOptionSelected(10000, RestorePurchasesDialog.TYPE_PM);
        // Expects the singular found message, quantity 1 and format argument 1, meaning one item
        // restored for the account.
        TestServer.waitFor(() -> home.getResources().getQuantityString(R.plurals.restore_found, 1, 1)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // print subscriber, then 'Your account': the login form, after which the home loads again
        home.onOptionSelected(10000, RestorePurchasesDialog.TYPE_PRINT_SUB);
        ShadowLooper.idleMainLooper();
        // The print-subscriber choice opens a dialog tagged "clientlogin".
        DialogFragment clientLogin = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("clientlogin");
        // Claims issue 106 so the reload after login is expected to own it.
        claim(home, 106);
        ListView rows = ((AlertDialog) clientLogin.getDialog()).getListView();
        // Row 1 starts the login popup.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(PopupLoginRegister.class.getName(), login.getComponent().getClassName());
        // Result 3008 from the login popup makes the home load its issues again.
        shadowOf(home).receiveResult(login, 3008, null);
        TestServer.waitFor(() -> owns(grid, 106));

        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
        ShadowLooper.idleMainLooper();
        DialogFragment help = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("helpdialog");
        ListView items = ((AlertDialog) help.getDialog()).getListView();
        // Row 0 of the help dialog leads to the FAQ page.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent web = shadowOf(home).getNextStartedActivity();
        // The home may have started other activities before this one; earlier intents are skipped
        // until the web view's.
        while (web != null && !ActivityWebView.class.getName().equals(web.getComponent().getClassName())) {
            web = shadowOf(home).getNextStartedActivity();
        }
        // The page address is the server URL with "help" appended.
        assertEquals(System.getProperty("server.url") + "help", web.getStringExtra("url"));
    }
}
