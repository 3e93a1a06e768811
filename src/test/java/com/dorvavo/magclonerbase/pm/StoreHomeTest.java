/*
 * Robolectric tests that drive the store home activity against a local test server. They check
 * which section views it builds, what a tap on each starts, the logged-in header (points,
 * subscriptions, top issues) and the claim, download, read and buy path through the issue popup.
 * Each test builds the home through startHome, which points the app at the shared server or at a
 * test's own stub server held in ownServer, then polls until every section is laid out. The
 * started helper consumes intents from the home's queue, so its calls must follow the order in
 * which the home starts activities. The after-hook resets the static server choice and destroys
 * any download service a test created.
 */
package com.dorvavo.magclonerbase.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavo.magclonerbase.adapters.CardAdapter;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmHome;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPm;
import com.dorvavo.magclonerbase.pm.ui.popups.PopupPmPoints;
import com.dorvavo.magclonerbase.pm.views.PMFeaturedList;
import com.dorvavo.magclonerbase.pm.views.PMHomepageBanner;
import com.dorvavo.magclonerbase.pm.views.PMMySubscriptionsView;
import com.dorvavo.magclonerbase.pm.views.PmCollectionsList;
import com.dorvavo.magclonerbase.pm.views.PmFeaturedScrollingList;
import com.dorvavo.magclonerbase.pm.views.PmLatestIssueList;
import com.dorvavo.magclonerbase.pm.views.PmPointsView;
import com.dorvavo.magclonerbase.pm.views.PmRegisterCardView;
import com.dorvavo.magclonerbase.pm.views.RatingCardView;
import com.dorvavo.magclonerbase.ui.activities.ActivityMoreFromPublisher;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.GetLogin;
import com.dorvavo.magclonerreader.downloaders.IssueDownloadService2;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerbase.views.PinProgressButton;
import com.dorvavo.magclonerreader.ui.ActivityWebView;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {

    /**
     * Set only by startHome; started, tap and the assertions read it, so startHome must run before
     * any of them.
     */
    private ActivityPmHome home;
    /** a server of one test's own, whose accounts have bought store subscriptions; else the shared one */
    private static String ownServer;

    /**
     * Starts the shared test server, then redirects the app through the server.url system property
     * only when a test has put its own stub server's address in ownServer.
     */
    private static void useServer() throws Exception {
        TestServer.start();
        if (ownServer != null) System.setProperty("server.url", ownServer);
    }

    /**
     * Only the download test builds this, so in every other test it stays null and the after-hook
     * skips the destroy.
     */
    private ServiceController<IssueDownloadService2> serviceController;

    /** The download service's running flag is static: a test that started it stops it. */
    @After
    public void sharedServerAndNoService() {
        // ownServer is static and outlives the test instance, so it is cleared here or the next
        // test would also talk to this test's stub server.
        ownServer = null;
        if (serviceController != null) serviceController.destroy();
    }

    /** Starts the store home with the push message's extras, and waits for its sections. */
    private RecyclerView startHome() throws Exception {
        // The server must be chosen before the activity is built, because setup() runs the
        // activity's first requests.
        useServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPmHome.class).putExtra("forcerefresh", true);
        home = Robolectric.buildActivity(ActivityPmHome.class, intent).setup().get();
        RecyclerView sections = home.findViewById(R.id.pm_home_sections);
        // A null adapter means the sections have not loaded yet. Equal counts mean every adapter
        // item has an attached child, so callers can address sections by child index.
        TestServer.waitFor(() -> sections.getAdapter() != null && sections.getChildCount() == sections.getAdapter().getItemCount());
        return sections;
    }

    /**
     * getNextStartedActivity removes each intent it returns. Intents of other classes, or with no
     * component, are passed over and lost, so asking for a class started earlier than one already
     * taken fails.
     */
    private Intent started(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(home).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        // Reached once the queue is empty without a match.
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Logs this device into a new account, as the home's start would find it. */
    private static void logIn(int claimIssue) throws Exception {
        useServer();
        AppComponent app = ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent();
        // A one-element array lets the callback set a flag that the polling lambda reads, since
        // captured locals must be effectively final.
        boolean[] done = new boolean[1];
        // A random address makes each call register a new account, so repeated runs and tests
        // never reuse one.
        app.appRequests.register("", "", UUID.randomUUID() + "@example.com", "secret1", false, false, r -> done[0] = true, null);
        TestServer.waitFor(() -> done[0]);
        // A claimIssue of zero or less skips the purchase. The points test passes 201, so its
        // account owns that issue before the home starts.
        if (claimIssue > 0) {
            done[0] = false;
            // The flag takes r.success, so a failed purchase never sets it and the wait does not
            // end on that call.
            app.appRequests.purchaseIssue(claimIssue, r -> done[0] = r.success, null);
            TestServer.waitFor(() -> done[0]);
        }
        GetLogin[] login = new GetLogin[1];
        app.appRequests.getLogin(r -> login[0] = r, null);
        TestServer.waitFor(() -> login[0] != null);
        // Saving the fetched login to the session is what lets a home built afterwards start as
        // logged in.
        UserSession.saveLogin(RuntimeEnvironment.getApplication(), login[0]);
    }

    @Test
    public void storeHomeShowsEverySectionKindAndOpensWhatIsTapped() throws Exception {
        RecyclerView sections = startHome();
        // The home starts the welcome tour on its first start. Taking it here also clears it from
        // the queue, so later started calls only meet intents caused by taps.
        assertNotNull(started(ActivityWelcomeTourPm.class));

        List<Class<?>> kinds = new ArrayList<>();
        // Child classes in order give the section layout: register card, banners, three scrolling
        // rows, collections and the rating card, eight in all.
        for (int i = 0; i < sections.getChildCount(); i++) kinds.add(sections.getChildAt(i).getClass());
        assertEquals(java.util.Arrays.asList(PmRegisterCardView.class, PMHomepageBanner.class, PmFeaturedScrollingList.class,
                PmFeaturedScrollingList.class, PmFeaturedScrollingList.class, PMHomepageBanner.class, PmCollectionsList.class,
                RatingCardView.class), kinds);
        TextView registerText = sections.getChildAt(0).findViewById(R.id.pm_card_register_subtext);
        // The subtext is filled in asynchronously after the sections exist, so the test waits for
        // text before comparing.
        TestServer.waitFor(() -> registerText.getText().length() > 0);
        assertEquals("2 free issues to choose from", registerText.getText().toString());
        // both free issues' covers show once both have loaded
        LinearLayout registerCovers = sections.getChildAt(0).findViewById(R.id.pm_card_register_issues_root);
        TestServer.waitFor(() -> registerCovers.getChildCount() == 2);
        // The progress bar is hidden once the covers are in.
        assertEquals(View.GONE, sections.getChildAt(0).findViewById(R.id.pm_card_register_progress_bar).getVisibility());

        // the first category's row: its newest issue opens the issue's popup
        PmFeaturedScrollingList outdoors = (PmFeaturedScrollingList) sections.getChildAt(2);
        RecyclerView covers = outdoors.findViewById(R.id.pm_featured_recyclerview);
        // Three issues in the Outdoors row; child 0 is its first cover.
        assertEquals(3, covers.getAdapter().getItemCount());
        covers.getChildAt(0).performClick();
        // The popup gets the tapped issue as a parcelable extra under EXTRA_ISSUE.
        Issue tapped = started(PopupIssue.class).getParcelableExtra(PopupIssue.EXTRA_ISSUE);
        assertEquals("Summer 2026", tapped.getName());

        // its heading opens the whole category in place of the sections, and back returns
        outdoors.findViewById(R.id.pm_featured_title_root).performClick();
        TextView listTitle = home.findViewById(R.id.pm_home_list_title);
        assertEquals("Outdoors", listTitle.getText().toString());
        // The category list reuses the same RecyclerView with a CardAdapter in place of the
        // sections' adapter.
        assertTrue(sections.getAdapter() instanceof CardAdapter);
        assertEquals(3, sections.getAdapter().getItemCount());
        home.onBackPressed();
        // Back hides the list title and puts the sections adapter back. The wait then expects the
        // eight sections counted above.
        assertEquals(View.GONE, listTitle.getVisibility());
        TestServer.waitFor(() -> sections.getChildCount() == 8);

        // the register card's button opens the free-issue picker
        sections.getChildAt(0).findViewById(R.id.pm_card_register_btn_register).performClick();
        // The fully qualified name avoids an import for the one use.
        assertNotNull(started(com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmRegisterIssueSelect.class));
    }

    @Test
    public void topIssuesAreRankedAndPricedAndTheAccountsSubscriptionsShowTheirStateOnceLoggedIn() throws Exception {
        // The stub serves the catalogue from stubs/server/catalogue.tsv and, for any email,
        // answers the subscriptions request with these three rows. The assertions below tie them,
        // in order, to "Renews on …", "Issues left: 3" and "Expired".
        StubServer server = new StubServer(Paths.get("stubs", "server", "catalogue.tsv")) {
            @Override
            protected List<String[]> subscriptions(String email) {
                return java.util.Arrays.asList(new String[]{"trail-rider", "0", "30"}, new String[]{"camp-kitchen", "3", "-5"},
                        new String[]{"sea-angler", "0", "-10"});
            }
        };
        // The address start returns goes into ownServer, which useServer applies when startHome
        // runs.
        ownServer = server.start(0);
        startHome();
        LinearLayout header = home.findViewById(R.id.pm_home_header);
        PMMySubscriptionsView subscriptions = (PMMySubscriptionsView) header.getChildAt(1);
        // While no account is logged in, the subscriptions view ends up hidden.
        TestServer.waitFor(() -> subscriptions.getVisibility() == View.GONE);

        // the settings log the device in and close with 3003: the home loads again
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Intent settings = started(com.dorvavo.magclonerbase.ui.preferences.SettingsActivity.class);
        // logIn runs while the settings screen is open, standing in for a login made there, before
        // the result is handed back.
        logIn(0);
        shadowOf(home).receiveResult(settings, 3003, null);
        TestServer.waitFor(() -> subscriptions.getVisibility() == View.VISIBLE);

        // Header children by index: 0 is the points view, 1 the subscriptions and 2 the ranked top
        // list.
        PMFeaturedList top = (PMFeaturedList) header.getChildAt(2);
        LinearLayout cards = top.findViewById(R.id.linearLayoutPocketmagsFeatureItems);
        TestServer.waitFor(() -> cards.getChildCount() > 0);
        TextView first = cards.getChildAt(0).findViewById(R.id.card_textview_primary);
        // The card title carries its rank as a "1. " prefix, and the price card shows the amount
        // in pounds.
        assertEquals("1. Camp Kitchen", first.getText().toString());
        assertEquals("Issue 15", ((TextView) cards.getChildAt(0).findViewById(R.id.card_textview_secondary)).getText().toString());
        assertEquals("£2.99", ((TextView) cards.getChildAt(0).findViewById(R.id.card_textview_price)).getText().toString());

        GridView grid = subscriptions.findViewById(R.id.pmMySubsGridView);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        String[] states = new String[3];
        for (int i = 0; i < 3; i++) {
            // getView with a null convertView builds each row directly, so all three states can be
            // read even if the grid has not laid them out.
            states[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.pmMySubsSubTitle)).getText().toString();
        }
        // The renewal date varies from run to run, so only the prefix is checked and the full text
        // is the failure message.
        assertTrue(states[0], states[0].startsWith("Renews on "));
        assertEquals("Issues left: 3", states[1]);
        assertEquals("Expired", states[2]);

        Button more = subscriptions.findViewById(R.id.pmMySubsMoreButton);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The more button replaces the sections with a list titled with the my-subscriptions
        // string, one item for each of the three subscriptions.
        more.performClick();
        assertEquals(home.getString(R.string.pm_home_my_subscriptions),
                ((TextView) home.findViewById(R.id.pm_home_list_title)).getText().toString());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.pm_home_sections)).getAdapter().getItemCount());        server.stop();
    }

    @Test
    public void pointsShowTheAccountsBalanceAndThePopupSplitsItByCurrency() throws Exception {
        // Logging in before startHome means the home finds a session from its first request.
        logIn(201);
        startHome();
        PmPointsView points = (PmPointsView) ((ViewGroup) home.findViewById(R.id.pm_home_header)).getChildAt(0);
        TextView value = points.findViewById(R.id.pm_point_value);
        // contentEquals compares the view's CharSequence without converting it, and polls until
        // the balance of 70 arrives.
        TestServer.waitFor(() -> "70".contentEquals(value.getText()));
        // With an account present, the points view's login prompt is hidden.
        assertEquals(View.GONE, points.findViewById(R.id.pm_points_login).getVisibility());

        points.findViewById(R.id.pm_point_info_button).performClick();
        Intent open = started(PopupPmPoints.class);
        // Robolectric records the popup's intent but does not launch it, so the test builds the
        // popup from that intent.
        PopupPmPoints popup = Robolectric.buildActivity(PopupPmPoints.class, open).setup().get();
        TextView total = popup.findViewById(R.id.pm_points_detail_total);
        TestServer.waitFor(() -> total.getText().length() > 0);
        assertEquals("70", total.getText().toString());
        LinearLayout left = popup.findViewById(R.id.pm_point_detail_balance_left);
        LinearLayout right = popup.findViewById(R.id.pm_point_detail_balance_right);
        assertEquals("GBP", ((TextView) left.getChildAt(0)).getText().toString());
        assertEquals("20", ((TextView) right.getChildAt(1)).getText().toString());
        // The right column holds two children, and its second shows 20; the left column's first
        // child is the currency label GBP.
        assertEquals(2, right.getChildCount());
        popup.findViewById(R.id.pm_point_button_spend).performClick();
        Intent spend = shadowOf(popup).getNextStartedActivity();
        // The spend button opens the in-app web view.
        assertEquals(ActivityWebView.class.getName(), spend.getComponent().getClassName());
    }

    /** Taps the row's covers until the one of this issue id, and returns its popup's intent. */
    private Intent popupOf(RecyclerView covers, int issueId) {
        // Each tap's popup intent is consumed by started, and only covers already laid out are
        // searched, in child order.
        for (int i = 0; i < covers.getChildCount(); i++) {
            covers.getChildAt(i).performClick();
            Intent popup = started(PopupIssue.class);
            if (((Issue) popup.getParcelableExtra(PopupIssue.EXTRA_ISSUE)).getId() == issueId) return popup;
        }
        throw new AssertionError("no cover of issue " + issueId);
    }

    private static RecyclerView rowTitled(RecyclerView sections, String title) {
        // Sections without this heading id, such as banners, return null and are passed over.
        for (int i = 0; i < sections.getChildCount(); i++) {
            TextView heading = sections.getChildAt(i).findViewById(R.id.pm_featured_textview_heading);
            if (heading != null && title.contentEquals(heading.getText())) return sections.getChildAt(i).findViewById(R.id.pm_featured_recyclerview);
        }
        throw new AssertionError("no row " + title);
    }

    /** The popup's answer to the tapped action, handed back to the home. */
    private void tap(Intent popupIntent, int button) {
        // The popup is built from the intent and its button clicked, then its result code and data
        // are handed to the home as if the popup had finished.
        PopupIssue popup = Robolectric.buildActivity(PopupIssue.class, popupIntent).setup().get();
        popup.findViewById(button).performClick();
        shadowOf(home).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    @Test
    public void thePopupClaimsAFreeIssueWhichDownloadsInTheLatestRowAndReadsAndSendsAPaidOneToTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is built before the home so the service can be created and its binder
        // registered right after.
        serviceController = Robolectric.buildService(IssueDownloadService2.class);
        RecyclerView sections = startHome();
        IssueDownloadService2 service = serviceController.create().get();
        // Registering the binder makes the home's bindService calls for IssueDownloadService2
        // connect to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IssueDownloadService2.class), service.onBind(null));

        tap(popupOf(rowTitled(sections, "Food"), 211), R.id.popup_issue_get);
        // A service start is only queued under Robolectric; handing its intent to startCommand is
        // what runs the download.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        serviceController.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        AppComponent component = ((BaseApplication) app).getAppComponent();
        // The wait ends once the local issue cache holds issue 211.
        TestServer.waitFor(() -> component.localIssueCache.getIssue(211) != null);

        // the claim loaded the home again: the latest-issues row has the issue, its pin at the end of the download
        PmLatestIssueList[] row = new PmLatestIssueList[1];
        // The claim reloads the home and replaces its section views, so each poll scans the
        // children afresh.
        TestServer.waitFor(() -> {
            for (int i = 0; i < sections.getChildCount(); i++) {
                if (sections.getChildAt(i) instanceof PmLatestIssueList) row[0] = (PmLatestIssueList) sections.getChildAt(i);
            }
            return row[0] != null;
        });
        RecyclerView latest = row[0].findViewById(R.id.pm_featured_recyclerview);
        // A single card whose pin reports 100 is the downloaded issue 211.
        TestServer.waitFor(() -> latest.getChildCount() == 1
                && ((PinProgressButton) latest.getChildAt(0).findViewById(R.id.progress_print)).getProgress() == 100);

        // Tapping get on an issue that is already owned and downloaded opens the reader instead of
        // claiming again.
        tap(popupOf(latest, 211), R.id.popup_issue_get);
        assertNotNull(started(ReadMagazine.class));

        // Issue 212 is bought rather than claimed. In this setup the purchase ends in an alert
        // carrying the purchase error message.
        tap(popupOf(rowTitled(sections, "Food"), 212), R.id.popup_issue_buy);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(home.getString(R.string.purchase_error_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aTitleOpensItsPublishersOtherTitles() throws Exception {
        RecyclerView sections = startHome();
        // Child 4 is the third scrolling row in the layout checked by the first test; its first
        // entry is the trail-rider title.
        RecyclerView titles = sections.getChildAt(4).findViewById(R.id.pm_featured_recyclerview);
        titles.getChildAt(0).performClick();
        Intent open = started(ActivityMoreFromPublisher.class);
        assertEquals("trail-rider", open.getStringExtra(ActivityMoreFromPublisher.EXTRA_TITLE_GUID));

        // The test builds the publisher screen from the captured intent, which carries the title
        // guid.
        ActivityMoreFromPublisher more = Robolectric.buildActivity(ActivityMoreFromPublisher.class, open).setup().get();
        RecyclerView list = more.findViewById(R.id.more_from_publisher_list);
        // The publisher's other titles load asynchronously; one is expected.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("More from Outdoor Press", more.getTitle().toString());
        assertEquals("Camp Kitchen", ((TextView) list.getChildAt(0).findViewById(R.id.card_textview_primary)).getText().toString());
        list.getChildAt(0).performClick();
        // Tapping a title opens its store page through a market URI built from its package id.
        assertEquals("market://details?id=com.example.camp-kitchen", shadowOf(more).getNextStartedActivity().getDataString());
    }
}
