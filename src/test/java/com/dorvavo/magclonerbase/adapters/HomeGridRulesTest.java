/*
 * Robolectric tests of what the home grid works out from issue lists. They cover fast-scroll
 * sections built from runs of equal categories, the tint that archiving and unarchiving from the
 * issue menu put on a card, a custom issue that fails to load without spoiling the next card's
 * pin, and which download pins each kind of owned issue shows. Issues are built from JSON by the
 * issue helper. Only the custom-issue test needs TestServer and a downloaded issue.
 */
package com.dorvavo.magclonerbase.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.ui.menus.IssueActionMenu;
import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerbase.views.PinProgressButton;
import com.dorvavo.magclonerreader.datamodel.Issue;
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

/** What the home's grid computes from the issues: sections, archived tint, pins per issue kind. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridRulesTest {

    /** An issue as the server's JSON gives it; tier 0 is owned. */
    static Issue issue(int id, String category, int tier, String kinds) {
        // Every issue has four pages and the same URL. The kinds text sets the flags: "custom"
        // sets Custom, "only" sets CustomOnly, "epub" sets HasEPub. So "custom only" sets both
        // Custom and CustomOnly.
        return new Gson().fromJson("{\"Id\":" + id + ",\"Name\":\"Issue " + id + "\",\"Url\":\"http://127.0.0.1/\","
                + "\"NumberOfPages\":4,\"PricingTier\":" + tier + ",\"ContentSubCategoryName\":\"" + category + "\","
                + "\"Custom\":" + kinds.contains("custom") + ",\"CustomOnly\":" + kinds.contains("only")
                + ",\"HasEPub\":" + kinds.contains("epub") + "}", Issue.class);
    }

    @Test
    public void sectionsFollowTheCategoryOfConsecutiveIssues() {
        // The categories run 2026, 2026, Specials, 2025, 2025, giving three runs.
        ArrayList<Issue> issues = new ArrayList<>(Arrays.asList(issue(1, "2026", 1, ""), issue(2, "2026", 1, ""),
                issue(3, "Specials", 1, ""), issue(4, "2025", 1, ""), issue(5, "2025", 1, "")));
        HomePageIssueAdapter adapter = new HomePageIssueAdapter(RuntimeEnvironment.getApplication(), issues, null);
        // A new section starts only where the category changes: 2026 at position 0, Specials at 2,
        // 2025 at 3.
        assertArrayEquals(new Object[]{"2026", "Specials", "2025"}, adapter.getSections());
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(3, adapter.getPositionForSection(2));
        // A section index past the end gives position 0.
        assertEquals(0, adapter.getPositionForSection(7));
        assertEquals(1, adapter.getSectionForPosition(2));
        // Position 4 is the second 2025 issue, so it belongs to section 2.
        assertEquals(2, adapter.getSectionForPosition(4));
    }

    @Test
    public void archivingFromTheMenuTintsTheCardAndUnarchivingClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Issue owned = issue(7, "2026", 0, "");
        HomePageIssueAdapter adapter = new HomePageIssueAdapter(activity, new ArrayList<>(Arrays.asList(owned)), null);
        FrameLayout parent = new FrameLayout(activity);
        // A card that is not archived has no layer type.
        assertEquals(View.LAYER_TYPE_NONE, adapter.getView(0, null, parent).getLayerType());

        BaseApplication app = (BaseApplication) activity.getApplication();
        // The menu is built on the app component's stores. Archiving here shows in the adapter's
        // next getView without notifying the adapter.
        IssueActionMenu menu = new IssueActionMenu(activity, app.getAppComponent().archivedItems, app.getAppComponent().filePathBuilder,
                app.getAppComponent().localIssueCache);
        // An array so the anonymous callback can count; one list change is expected per archive or
        // unarchive.
        final int[] changes = {0};
        IssueActionMenu.IssueActionCallback callback = new IssueActionMenu.IssueActionCallback() {
            public void onIssueListChanged() { changes[0]++; }
            public void onIssueChanged(Issue issue) { }
            public void onMenuClosed() { }
        };
        PopupMenu popup = menu.create(owned, parent, callback);
        // The same menu item id serves both actions; only its title says which one it will do.
        assertEquals(activity.getString(R.string.menu_issue_archive), popup.getMenu().findItem(R.id.menu_issue_archive).getTitle());
        assertTrue(popup.getMenu().performIdentifierAction(R.id.menu_issue_archive, 0));
        // The archived tint shows as a hardware layer on the card view.
        assertEquals(View.LAYER_TYPE_HARDWARE, adapter.getView(0, null, parent).getLayerType());

        popup = menu.create(owned, parent, callback);
        assertEquals(activity.getString(R.string.menu_issue_unarchive), popup.getMenu().findItem(R.id.menu_issue_archive).getTitle());
        popup.getMenu().performIdentifierAction(R.id.menu_issue_archive, 0);
        assertEquals(View.LAYER_TYPE_NONE, adapter.getView(0, null, parent).getLayerType());
        // Exactly two list changes: one for the archive and one for the unarchive.
        assertEquals(2, changes[0]);
    }

    @Test
    public void aCustomIssueThatCannotBeReadLeavesTheNextOwnedIssueItsOwnPin() throws Exception {
        TestServer.start();
        Issue downloaded = TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 103);
        // owned, custom-build, neither on disk nor on a server that answers
        Issue unreadable = new Gson().fromJson("{\"Id\":998,\"Name\":\"Lost\",\"PricingTier\":0,\"Custom\":true,"
                + "\"Url\":\"http://127.0.0.1:1/\"}", Issue.class);
        // The unreadable issue 998 comes first and the downloaded issue 103 second, at position 1.
        LatestIssuesAdapter adapter = new LatestIssuesAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(unreadable, downloaded)), null, null);
        // One holder is bound here, so the check reads the pin of whatever was bound last.
        CardViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        PinProgressButton custom = holder.progress.findViewById(R.id.progress_custom);
        // Binds position 1 again on each poll. The test passes only once issue 103's custom pin
        // shows 100, even though issue 998 before it in the list cannot be loaded.
        TestServer.waitFor(() -> {
            adapter.onBindViewHolder(holder, 1);
            return custom.getProgress() == 100;
        });
    }

    @Test
    public void ownedIssuesShowOnePinPerKindTheyHold() {
        IssuePinProgress pins = new IssuePinProgress(RuntimeEnvironment.getApplication());
        // One row per kind below, each giving the print, custom and EPUB pin visibility.
        int[][] expected = {
                // print, custom, epub
                {View.VISIBLE, View.GONE, View.GONE},
                {View.VISIBLE, View.VISIBLE, View.GONE},
                {View.GONE, View.VISIBLE, View.GONE},
                {View.VISIBLE, View.GONE, View.VISIBLE}};
        // "custom" shows both the print and custom pins because CustomOnly stays false; "custom
        // only" hides the print pin.
        String[] kinds = {"print", "custom", "custom only", "epub"};
        for (int i = 0; i < kinds.length; i++) {
            pins.updateButtonVisibility(issue(i, "2026", 0, kinds[i]));
            // The kind is the assertion message, so a failure names the case.
            assertEquals(kinds[i], expected[i][0], pins.findViewById(R.id.progress_print).getVisibility());
            assertEquals(kinds[i], expected[i][1], pins.findViewById(R.id.progress_custom).getVisibility());
            assertEquals(kinds[i], expected[i][2], pins.findViewById(R.id.progress_epub).getVisibility());
        }
    }
}
