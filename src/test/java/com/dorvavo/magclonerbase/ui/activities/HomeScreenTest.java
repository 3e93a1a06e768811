/*
 * Drives the home screen against the shared TestServer: the issue grid with its names and prices,
 * cover images on recycled cards, and the error view whose tap retries. Each test waits for the
 * grid to reach its six issues before checking cards, since loading happens off the main thread.
 * The @After restart matters because one test points server.url at a dead port and later tests
 * need the shared server again.
 */
package com.dorvavo.magclonerbase.ui.activities;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.views.ListErrorView;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @After
    public void pointBackAtSharedServer() throws Exception {
        // Runs after every test, so a test that redirected server.url leaves the next one pointed
        // at a working server.
        TestServer.start();
    }

    @Test
    public void launcherListsTheTitlesIssuesWithTheirPriceState() throws Exception {
        TestServer.start();
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        assertEquals("Van Advisor", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
        GridView grid = home.findViewById(R.id.home_grid);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);

        // Expected name and price text of the six cards by grid position, in the order the server
        // lists them.
        String[] names = {"January 2026", "February 2026", "March 2026", "Winter Special", "December 2025", "November 2025"};
        String[] prices = {"Free", "£2.99", "Free", "£4.99", "£2.99", "Free"};
        for (int i = 0; i < names.length; i++) {
            View card = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) card.findViewById(R.id.card_textview_primary)).getText().toString());
            TextView price = card.findViewById(R.id.card_textview_price);
            assertEquals(View.VISIBLE, price.getVisibility());
            assertEquals(prices[i], price.getText().toString());
            // No card shows a download in progress on a fresh start.
            assertEquals(View.INVISIBLE, card.findViewById(R.id.card_issue_progress).getVisibility());
        }
    }

    @Test
    public void aRecycledCardShowsTheCoverOfTheIssueItHoldsNow() throws Exception {
        TestServer.start();
        // Claimed and downloaded before the home loads, so issue 101's card takes its cover from
        // the local file.
        TestServer.claimAndDownload(org.robolectric.RuntimeEnvironment.getApplication(), 101);
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        GridView grid = home.findViewById(R.id.home_grid);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        // one card shows February's cover from the server, then January's from its file, then February's again
        View card = grid.getAdapter().getView(1, null, grid);
        ImageView cover = card.findViewById(R.id.card_imageview_cover);
        // A null "before" lets any loaded cover end the wait.
        waitForCover(cover, null);
        Drawable february = cover.getDrawable();
        // Passing the card as convertView recycles it for position 0; the wait needs a cover
        // different from February's.
        grid.getAdapter().getView(0, card, grid);
        waitForCover(cover, february);
        Drawable january = cover.getDrawable();
        // Back to position 1; waiting for a change from January's cover shows the recycled card
        // follows the issue it now holds.
        grid.getAdapter().getView(1, card, grid);
        waitForCover(cover, january);
    }

    /** Waits for the card to show a cover other than the one it had; the image loader hands covers over in timed batches. */
    private static void waitForCover(ImageView cover, Drawable before) throws InterruptedException {
        TestServer.waitFor(() -> {
            // Idling with a duration advances the looper clock by 250 ms per round, letting the
            // loader's timed batches post; covers are compared by identity.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return cover.getDrawable() != null && cover.getDrawable() != before;
        });
    }

    @Test
    public void serverDownShowsTheErrorAndATapRetries() throws Exception {
        int port;
        // Picks a free port and closes it, so the first load finds nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        ListErrorView error = home.findViewById(R.id.home_error);
        GridView grid = home.findViewById(R.id.home_grid);
        // The error view appears once the load fails, with the loading-error text and the grid
        // hidden.
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.home_error_loading),
                ((TextView) error.findViewById(R.id.list_error_view_text)).getText().toString());
        assertEquals(View.GONE, grid.getVisibility());

        // Starts a stub server on that same port, so the retry reaches a live server at the URL
        // the app already holds.
        StubServer server = StubServer.fromProject();
        server.start(port);
        try {
            // Tapping the error view retries the load; success hides the error and shows the grid.
            error.performClick();
            TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.VISIBLE, grid.getVisibility());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails; the @After
            // then restores the shared server.
            server.stop();
        }
    }
}
