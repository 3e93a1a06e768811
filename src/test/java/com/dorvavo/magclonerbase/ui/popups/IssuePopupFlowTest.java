/*
 * Follows an issue from the home grid through PopupIssue, its preview and the subscriptions popup,
 * with the store refusing every purchase. The @Before starts the server, builds the home, waits
 * for six issues and throws away the welcome-tour intent; openPopup taps a grid position and
 * builds PopupIssue from the intent the home started. Results pass between activities by reading
 * one shadow's result code and intent and handing them to the caller's receiveResult, so each step
 * goes tap, read result, deliver.
 */
package com.dorvavo.magclonerbase.ui.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerbase.ui.activities.ActivityPreview;
import com.dorvavo.magclonerbase.views.EndOfPreviewView;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.GetLogin;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** From the home: the issue popup, its preview, the subscriptions and the store, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class IssuePopupFlowTest {

    /**
     * Set again before every test by startHome, so each test gets its own home and grid.
     */
    private ActivityBrandedHome home;
    private GridView grid;

    @Before
    public void startHome() throws Exception {
        TestServer.start();
        home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        grid = home.findViewById(R.id.home_grid);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        shadowOf(home).getNextStartedActivity(); // the first start's welcome tour, tested on its own
    }

    /** Taps the issue at position and opens the popup the home started. */
    private PopupIssue openPopup(int position) {
        // Clicks with the card view for that position, as a real tap would pass it.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PopupIssue.class.getName(), intent.getComponent().getClassName());
        // Built from the exact intent the home started, so the issue extras reach the popup.
        return Robolectric.buildActivity(PopupIssue.class, intent).setup().get();
    }

    @Test
    public void aPaidIssueOpensWithItsPriceAndBuyingIsDeclinedByTheStore() throws Exception {
        PopupIssue popup = openPopup(1);
        assertEquals("February 2026", ((TextView) popup.findViewById(R.id.popup_issue_name)).getText().toString());
        assertEquals("£2.99", ((TextView) popup.findViewById(R.id.popup_issue_price)).getText().toString());
        // A paid issue shows its price and buy button, with the get button gone.
        assertEquals(View.GONE, popup.findViewById(R.id.popup_issue_get).getVisibility());

        popup.findViewById(R.id.popup_issue_buy).performClick();
        // Buying finishes the popup straight away with RESULT_BUY and the chosen issue, here id
        // 102, in the result.
        assertTrue(popup.isFinishing());
        assertEquals(PopupIssue.RESULT_BUY, shadowOf(popup).getResultCode());
        Intent result = shadowOf(popup).getResultIntent();
        Issue chosen = result.getParcelableExtra(PopupIssue.EXTRA_ISSUE);
        assertEquals(102, chosen.getId());

        Intent request = new Intent(home, PopupIssue.class);
        shadowOf(home).receiveResult(request, PopupIssue.RESULT_BUY, result);
        // The home tries the purchase; the store refuses and the home shows the purchase-error
        // dialog.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.purchase_error_title), shadowOf(error).getTitle().toString());
        // Confirming the error leads to a further dialog; the wait ends when a different one is
        // the latest.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != error);

        // still locked on a fresh look at the server
        ActivityBrandedHome again = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        GridView list = again.findViewById(R.id.home_grid);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 6);
        // A new home reloads from the server, and position 1 still has its paid tier, so the
        // refused purchase changed nothing there.
        assertEquals(1, ((Issue) list.getAdapter().getItem(1)).getPricingTier());
    }

    @Test
    public void previewSwipesThePreviewPagesAndItsEndPageBuys() throws Exception {
        PopupIssue popup = openPopup(3);
        // The preview button starts ActivityPreview; its intent is used to build the preview.
        popup.findViewById(R.id.popup_issue_preview).performClick();
        Intent intent = shadowOf(popup).getNextStartedActivity();
        assertEquals(ActivityPreview.class.getName(), intent.getComponent().getClassName());

        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class, intent).setup().get();
        // The first preview shows a tooltip dialog, confirmed here.
        AlertDialog tooltip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(preview.getString(R.string.tooltip_preview_message), shadowOf(tooltip).getMessage().toString());
        tooltip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ViewPager pager = preview.findViewById(R.id.previewViewPager);
        assertEquals(5, pager.getAdapter().getCount()); // four preview pages and the end page
        // Index 4 is the end page, after the four preview pages.
        pager.setCurrentItem(4);
        // Idling lets the pager create and lay out the end page before its views are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EndOfPreviewView end = null;
        // ViewPager children aren't ordered by page index, so every child is checked for the
        // end-page view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof EndOfPreviewView) end = (EndOfPreviewView) pager.getChildAt(i);
        }
        assertNotNull(end);
        end.findViewById(R.id.storePurchaseBtnPurchase).performClick();
        // The end page's purchase button finishes the preview with result 3001.
        assertEquals(3001, shadowOf(preview).getResultCode());

        // the popup hands the preview's choice on to the home
        shadowOf(popup).receiveResult(intent, 3001, shadowOf(preview).getResultIntent());
        // The popup turns 3001 into RESULT_BUY for the home.
        assertEquals(PopupIssue.RESULT_BUY, shadowOf(popup).getResultCode());

        // the tooltip was marked seen
        ActivityController<ActivityPreview> second = Robolectric.buildActivity(ActivityPreview.class, intent).setup();
        // No new dialog appeared, so the latest is still the first tooltip and the second preview
        // showed none.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == tooltip);
        second.destroy();
    }

    /** The bounds of what the view fills when drawn on a canvas of that size. */
    private static RectF drawnBounds(View view, int width, int height) {
        // Filled by the drawPath override below; holds the bounds of the last path drawn.
        RectF bounds = new RectF();
        // A Canvas that reports the given size and records path bounds instead of drawing.
        view.draw(new Canvas() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                // exact=true measures the path's own points, not its control points.
                path.computeBounds(bounds, true);
            }
        });
        return bounds;
    }

    @Test
    public void subscriptionsListTheServersOptionsAndReturnTheChosenOne() throws Exception {
        PopupIssue popup = openPopup(1);
        // Subscribe finishes the popup with a result that, handed to the home, makes it start the
        // subscriptions popup.
        popup.findViewById(R.id.popup_issue_subscribe).performClick();
        shadowOf(home).receiveResult(new Intent(home, PopupIssue.class), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        TestServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PopupSubscriptions.class.getName(), intent.getComponent().getClassName());

        // A saved login, parsed from JSON, lets the subscriptions popup open for a signed-in
        // reader.
        GetLogin login = new Gson().fromJson("{\"success\":true,\"value\":{\"Email\":\"reader@example.com\","
                + "\"UserGuid\":\"0f8fad5b-d9cb-469f-a165-70867728950e\"}}", GetLogin.class);
        UserSession.saveLogin(home, login);
        PopupSubscriptions subs = Robolectric.buildActivity(PopupSubscriptions.class, intent).setup().get();
        LinearLayout rows = subs.findViewById(R.id.popup_subscriptions_linearlayout_subs);
        // One row per option the server offers, two here; only the second carries the best-value
        // badge.
        assertEquals(2, rows.getChildCount());
        View yearly = rows.getChildAt(1);
        assertEquals("Yearly subscription", ((TextView) yearly.findViewById(R.id.popup_subscriptions_sub_textview_duration)).getText().toString());
        assertEquals("Save 44%", ((TextView) yearly.findViewById(R.id.popup_subscriptions_sub_textview_details2)).getText().toString());
        assertEquals(View.VISIBLE, yearly.findViewById(R.id.popup_subscriptions_sub_best_value).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.popup_subscriptions_sub_best_value).getVisibility());
        // the best-value corner fills the triangle of the size it is drawn at, whatever it was drawn at before
        View corner = yearly.findViewById(R.id.popup_subscriptions_triangle);
        // The same corner view drawn at 80 by 40 and then 40 by 80 must fill each size, so its
        // shape follows the current size and not the previous draw.
        assertEquals(new RectF(0, 0, 80, 40), drawnBounds(corner, 80, 40));
        assertEquals(new RectF(0, 0, 40, 80), drawnBounds(corner, 40, 80));
        // The first option shows its trial and price text.
        assertEquals("30 days free, then £1.99",
                ((TextView) rows.getChildAt(0).findViewById(R.id.popup_subscriptions_sub_textview_details2)).getText().toString());

        // Choosing the yearly row finishes with result 3002 and subscription id 2 in the result.
        yearly.findViewById(R.id.popup_subscriptions_sub_button).performClick();
        assertEquals(3002, shadowOf(subs).getResultCode());
        SubsInfoAppData chosen = shadowOf(subs).getResultIntent().getParcelableExtra(PopupSubscriptions.SELECTED_SUB_EXTRA);
        assertEquals(2, chosen.getSubscriptionId());

        // The home tries that subscription; the store refuses, so the wait ends on a dialog with
        // the purchase-error title.
        shadowOf(home).receiveResult(intent, 3002, shadowOf(subs).getResultIntent());
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && home.getString(R.string.purchase_error_title).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    }
}
