/*
 * Robolectric tests of store rules checked outside the full home flow: issue filtering, the
 * adapter's view-type mapping, the rating card's branches, a banner that is rebound, and a latest
 * row asked to refresh an issue that is off screen. Most build issues with Gson and views directly
 * on a bare activity or the application context. Only the archive test uses the test server,
 * claiming a free issue before building the home.
 */
package com.dorvavo.magclonerbase.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvavo.magclonerbase.adapters.HomePageAdapter;
import com.dorvavo.magclonerbase.adapters.HomeViewItem;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmHome;
import com.dorvavo.magclonerbase.pm.views.PMFeaturedBanner;
import com.dorvavo.magclonerbase.pm.views.PmCardBase;
import com.dorvavo.magclonerbase.pm.views.PmLatestIssueList;
import com.dorvavo.magclonerbase.pm.views.PmRegisterCardView;
import com.dorvavo.magclonerbase.pm.views.RatingCardView;
import com.dorvavo.magclonerbase.ui.menus.IssueActionMenu;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    /**
     * Gson fills only Id and PricingTier; every other field keeps its default.
     */
    private static Issue issue(int id, int pricingTier) {
        return new Gson().fromJson("{\"Id\":" + id + ",\"PricingTier\":" + pricingTier + "}", Issue.class);
    }

    @Test
    public void filteringDropsRepeatsAndOwnedIssuesInPlace() {
        Filtering filtering = new Filtering();
        filtering.setIssues(new ArrayList<>(Arrays.asList(issue(3, 0))));
        // Trace: the first 1 stays; 2 has tier 0; the second 1 repeats; 3 is in the store's list;
        // 4 has tier -1 and stays. That leaves [1, 4].
        ArrayList<Issue> row = new ArrayList<>(Arrays.asList(issue(1, 2), issue(2, 0), issue(1, 2), issue(3, 2), issue(4, -1)));
        // The list is changed in place, so the assertions read the same ArrayList.
        filtering.filterItems(row);
        // 2 is owned by its own tier, 3 by the store's copy, and the second 1 repeats the first
        assertEquals(2, row.size());
        assertEquals(1, row.get(0).getId());
        assertEquals(4, row.get(1).getId());
    }

    @Test
    public void viewTypesPickTheRowsDisplayType() {
        ArrayList<HomeViewItem> items = new ArrayList<>();
        int[] viewTypes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Both arguments of each item are the same number, 0 to 9.
        for (int viewType : viewTypes) items.add(new HomeViewItem(viewType, viewType));
        HomePageAdapter adapter = new HomePageAdapter(RuntimeEnvironment.getApplication(), items, null, null);
        // View types 0, 3 and 6 map to display type 0; 1, 2 and 4 to 1; then 5, 7, 8 and 9 to 2,
        // 3, 4 and 5.
        int[] expected = {0, 1, 1, 0, 1, 2, 0, 3, 4, 5};
        for (int i = 0; i < viewTypes.length; i++) assertEquals("view type " + i, expected[i], adapter.getItemViewType(i));
    }

    @Test
    public void aDeviceThatHadItsFreeIssueLosesTheRegisterCardAndCanArchiveItFromItsLatestIssues() throws Exception {
        // Issue 211 is claimed without logging in, before any home exists.
        TestServer.start();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        boolean[] claimed = new boolean[1];
        app.getAppComponent().appRequests.purchaseIssue(211, r -> claimed[0] = r.success, null);
        TestServer.waitFor(() -> claimed[0]);

        // The home is built without the force-refresh extra the other test class passes.
        ActivityPmHome home = Robolectric.buildActivity(ActivityPmHome.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.pm_home_sections);
        // The wait also requires that the first section is not the register card, which is how the
        // claim shows on the home.
        TestServer.waitFor(() -> sections.getAdapter() != null && sections.getChildCount() == sections.getAdapter().getItemCount()
                && !(sections.getChildAt(0) instanceof PmRegisterCardView));
        PmLatestIssueList latest = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof PmLatestIssueList) latest = (PmLatestIssueList) sections.getChildAt(i);
        }
        RecyclerView owned = latest.findViewById(R.id.pm_featured_recyclerview);
        // The device owns only issue 211, shown as "Issue 14".
        assertEquals(1, owned.getAdapter().getItemCount());
        assertEquals("Issue 14", ((TextView) owned.getChildAt(0).findViewById(R.id.card_textview_primary)).getText().toString());

        // its menu archives it, and the row no longer shows it
        new IssueActionMenu(home, app.getAppComponent().archivedItems, app.getAppComponent().filePathBuilder,
                app.getAppComponent().localIssueCache)
                .create(issue(211, 0), owned.getChildAt(0), latest).getMenu().performIdentifierAction(R.id.menu_issue_archive, 0);
        // After the archive the row is looked up again, because the adapter it shows may have been
        // replaced.
        assertEquals(0, ((RecyclerView) latest.findViewById(R.id.pm_featured_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void theLatestRowRefreshesTheProgressOfAnIssueOffScreen() {
        // visible() attaches the window so the row's RecyclerView is laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ArrayList<Issue> owned = new ArrayList<>();
        for (int id = 1; id <= 12; id++) {
            owned.add(new Gson().fromJson("{\"Id\":" + id + ",\"Name\":\"Issue " + id + "\",\"PricingTier\":0,\"Url\":\"http://127.0.0.1:1/\"}", Issue.class));
        }
        PmLatestIssueList row = new PmLatestIssueList(activity);
        activity.setContentView(row);
        row.bind(new HomeViewItem<>(owned, HomeViewItem.TYPE_NEWEST, "Latest", 6));
        // Idling the main looper runs the pending layout so cards exist.
        ShadowLooper.idleMainLooper();
        RecyclerView cards = row.findViewById(R.id.pm_featured_recyclerview);
        // Only some of the twelve cards are laid out, so issue 12 has no view on screen.
        assertTrue(cards.getChildCount() > 0 && cards.getChildCount() < 12);
        // No assertion follows: the test passes when refreshing an issue with no laid-out card
        // returns without throwing.
        row.refreshIssueProgress(12);
    }

    @Test
    public void aBannerThatShowedATitleShowsTheIssueBoundAgain() {
        PMFeaturedBanner banner = new PMFeaturedBanner(RuntimeEnvironment.getApplication());
        Issue issue = new Gson().fromJson("{\"Id\":5,\"TitleName\":\"Trail Rider\"}", Issue.class);
        Magazine magazine = new Gson().fromJson("{\"Name\":\"Sea Angler\"}", Magazine.class);
        // The issue is bound, then the magazine, then the issue again. The title must come from
        // the issue's TitleName, not the magazine's Name left by the middle bind.
        banner.bindIssueWithCategory(issue, null, null);
        banner.bindMagazine(magazine, null);
        banner.bindIssueWithCategory(issue, null, null);
        assertEquals("Trail Rider", ((TextView) banner.findViewById(R.id.pm_featured_banner_text_title)).getText().toString());
    }

    @Test
    public void ratingCardBranches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] dismissed = new boolean[1];
        // Only onDismiss is recorded; onRegister is a no-op here.
        PmCardBase.CardActionListener listener = new PmCardBase.CardActionListener() {
            @Override
            public void onRegister() {
            }

            @Override
            public void onDismiss() {
                dismissed[0] = true;
            }
        };

        // four stars or more: the store page, and the prompt is off
        RatingCardView happy = new RatingCardView(activity);
        happy.setListener(listener);
        ((RatingBar) happy.findViewById(R.id.pm_card_rating_rating_bar)).setRating(4);
        assertEquals(activity.getString(R.string.rating_happy_title), title(happy));
        happy.findViewById(R.id.pm_card_rating_btn_positive).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // After the happy path opens the store page, the listener's dismiss runs and the rating
        // prompt is switched off.
        assertTrue(dismissed[0]);
        assertFalse(AppSettings.shouldShowRatingPrompt(activity));

        // three stars asks how to improve, fewer say sorry; continue writes the feedback mail
        RatingCardView three = new RatingCardView(activity);
        ((RatingBar) three.findViewById(R.id.pm_card_rating_rating_bar)).setRating(3);
        assertEquals(activity.getString(R.string.rating_can_we_improve), title(three));
        RatingCardView low = new RatingCardView(activity);
        ((RatingBar) low.findViewById(R.id.pm_card_rating_rating_bar)).setRating(1);
        assertEquals(activity.getString(R.string.rating_sorry_to_hear), title(low));
        low.findViewById(R.id.pm_card_rating_btn_positive).performClick();
        // The started intent wraps the mail intent in its EXTRA_INTENT extra.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Android App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // before rating: "later" only postpones the prompt, "never" turns it off
        RuntimeEnvironment.getApplication().getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit().clear().commit();
        assertTrue(AppSettings.shouldShowRatingPrompt(activity));
        new RatingCardView(activity).findViewById(R.id.pm_card_rating_btn_positive).performClick();
        // Clicking positive with no rating set switches shouldShowRatingPrompt off.
        assertFalse(AppSettings.shouldShowRatingPrompt(activity));
        RuntimeEnvironment.getApplication().getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit().clear().commit();
        assertTrue(AppSettings.shouldShowRatingPrompt(activity));
        new RatingCardView(activity).findViewById(R.id.pm_card_rating_btn_negative).performClick();
        // The same holds for the negative button after a fresh reset.
        assertFalse(AppSettings.shouldShowRatingPrompt(activity));
    }

    /**
     * Reads the card's title text, which the rating bar's value selects.
     */
    private static String title(RatingCardView card) {
        return ((TextView) card.findViewById(R.id.pm_card_rating_title)).getText().toString();
    }
}
