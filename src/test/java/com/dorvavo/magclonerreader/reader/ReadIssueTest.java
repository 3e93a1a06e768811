/*
 * Each test but the last opens issue 101 as a user would. openFromHome starts the test server and
 * downloads the issue, then opens the home and taps the first grid item. It presses Read in the
 * issue popup, feeds the popup's result back to the home, and builds the reader from the intent
 * the home starts. The tests then cover rotation, the page indicator and seek bar, hiding the
 * controls, remembering the last page, text mode, bookmarks and sharing a clipping. The last test
 * checks on its own how a share snippet maps view pixels to image pixels.
 */
package com.dorvavo.magclonerreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerreader.reader.share.ReaderShareActivity;
import com.dorvavo.magclonerreader.reader.share.ReaderShareSnippet;
import com.dorvavo.magclonerreader.reader.views.MagazinePageView;
import com.dorvavo.magclonerreader.textReaderUi.TextReaderRoot;
import com.dorvavo.testing.TestServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** An issue downloaded from the server stand-in opens from the home in the page reader. */
@RunWith(RobolectricTestRunner.class)
public class ReadIssueTest {

    /**
     * Set by openFromHome and kept so a test can recreate the reader, as rotation does.
     */
    private org.robolectric.android.controller.ActivityController<ReadMagazine> controller;

    /** From the home: the owned issue's popup, Read, and the reader the home starts. */
    private ReadMagazine openFromHome() throws Exception {
        TestServer.start();
        TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 101);
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        GridView grid = home.findViewById(R.id.home_grid);
        // The home fills its grid asynchronously, so the test waits until all six items are there.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        // The home starts its welcome tour first; popping it here makes the next call return the
        // popup's intent.
        shadowOf(home).getNextStartedActivity(); // the welcome tour
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent popupIntent = shadowOf(home).getNextStartedActivity();
        PopupIssue popup = Robolectric.buildActivity(PopupIssue.class, popupIntent).setup().get();
        // The downloaded issue's popup offers Read rather than a purchase.
        assertEquals(popup.getString(R.string.popup_issue_read), ((TextView) popup.findViewById(R.id.popup_issue_get)).getText().toString());
        popup.findViewById(R.id.popup_issue_get).performClick();
        // Robolectric does not pass results between activities by itself, so the popup's result is
        // handed to the home, which then starts the reader.
        shadowOf(home).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadMagazine.class.getName(), read.getComponent().getClassName());
        controller = Robolectric.buildActivity(ReadMagazine.class, read).setup().visible();
        return controller.get();
    }

    @Test
    public void turningTheDeviceKeepsThePageRead() throws Exception {
        ReadMagazine reader = openFromHome();
        ((ViewPager) reader.findViewById(R.id.reader_pager)).setCurrentItem(6);
        // Adding the land qualifier makes the recreated activity load its landscape configuration.
        RuntimeEnvironment.setQualifiers("+land");
        ReadMagazine turned = controller.recreate().get();
        // the spread of pages 6 and 7
        assertEquals("6 / 8", ((TextView) turned.findViewById(R.id.reader_page_number)).getText().toString());
    }

    @Test
    public void theReaderShowsThePagesSeeksAndRemembersTheLastPage() throws Exception {
        ReadMagazine reader = openFromHome();
        ViewPager pager = reader.findViewById(R.id.reader_pager);
        // One pager position per page in portrait.
        assertEquals(8, pager.getAdapter().getCount());
        TestServer.waitFor(() -> pager.getChildCount() > 0 && ((MagazinePageView) pager.getChildAt(0)).isSpreadZoomed());

        SeekBar seekBar = reader.findViewById(R.id.reader_seekbar);
        // The seek bar runs 0 to count − 1, so its maximum is 7.
        assertEquals(7, seekBar.getMax());
        pager.setCurrentItem(3);
        TextView pageNumber = reader.findViewById(R.id.reader_page_number);
        // The label is one-based: index 3 reads as page 4.
        assertEquals("4 / 8", pageNumber.getText().toString());
        assertEquals(3, seekBar.getProgress());

        // a tap on the page hides the controls, another shows them
        reader.onPageTouch(null, 10, 10);
        assertEquals(android.view.View.GONE, seekBar.getVisibility());
        reader.onPageTouch(null, 10, 10);
        assertEquals(android.view.View.VISIBLE, seekBar.getVisibility());

        // A new activity built from the same intent, with no saved state, returns to index 3, so
        // the last page is stored outside the activity.
        ReadMagazine again = Robolectric.buildActivity(ReadMagazine.class, reader.getIntent()).setup().get();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.reader_pager)).getCurrentItem());
    }

    @Test
    public void theTextModeActionOpensTheIssuesArticles() throws Exception {
        ReadMagazine reader = openFromHome();
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_text_mode));
        Intent text = shadowOf(reader).getNextStartedActivity();
        assertEquals(TextReaderRoot.class.getName(), text.getComponent().getClassName());
        // The default of −1 makes a missing extra fail the check.
        assertEquals(101, text.getIntExtra(TextReaderRoot.EXTRA_ID, -1));
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(reader);
        // Fills the menu as the activity would, to check that the text-mode item is shown.
        reader.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_reader_text_mode).isVisible());
    }

    @Test
    public void bookmarkedPagesAreListedOpenedAndRemoved() throws Exception {
        ReadMagazine reader = openFromHome();
        ViewPager pager = reader.findViewById(R.id.reader_pager);
        pager.setCurrentItem(2);
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_bookmark));
        pager.setCurrentItem(5);
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_bookmark));
        // Moves away from both bookmarks, so opening one from the list shows a real jump.
        pager.setCurrentItem(0);

        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_bookmarks));
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, rows.getAdapter().getCount());
        View second = rows.getAdapter().getView(1, null, rows);
        // Rows are in page order, and the second bookmark, index 5, is labelled in one-based form
        // as Page 6.
        assertEquals("Page 6", ((TextView) second.findViewById(R.id.card_textview_primary)).getText().toString());
        rows.performItemClick(second, 1, 1);
        assertEquals(5, pager.getCurrentItem());

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.card_imagebutton_overflow).performClick();
        PopupMenu remove = ShadowPopupMenu.getLatestPopupMenu();
        // The overflow menu's first item removes that row's bookmark.
        shadowOf(remove).getOnMenuItemClickListener().onMenuItemClick(remove.getMenu().getItem(0));
        assertEquals(1, rows.getAdapter().getCount());
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_bookmarks));
        // A freshly opened list also has one row, so the removal was stored and not only dropped
        // from the adapter.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());

        // across issues, from the home
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bookmarks));
        // The home's dialog is a framework AlertDialog, whereas the reader uses the support one,
        // and it has one row per issue with bookmarks.
        ListView issues = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View row = issues.getAdapter().getView(0, null, issues);
        assertEquals("Van Advisor", ((TextView) row.findViewById(R.id.pmBookmarkIssueHeaderText)).getText().toString());
        assertEquals("January 2026", ((TextView) row.findViewById(R.id.pmBookmarkIssueTextTitle)).getText().toString());
        issues.performItemClick(row, 0, 0);
        assertEquals(ReadMagazine.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void touch(android.view.View view, int action, float x, float y) {
        // Down time and event time are the same; each call sends one event.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aDraggedClippingOfThePageIsSavedAndShared() throws Exception {
        ReadMagazine reader = openFromHome();
        ((ViewPager) reader.findViewById(R.id.reader_pager)).setCurrentItem(2);
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_share));
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReaderShareActivity.class.getName(), intent.getComponent().getClassName());
        // The share screen receives the zero-based index of the current page.
        assertEquals(2, intent.getIntExtra("page", -1));

        ReaderShareActivity share = Robolectric.buildActivity(ReaderShareActivity.class, intent).setup().visible().get();
        ReaderShareSnippet snippet = share.findViewById(R.id.share_snippet);
        assertTrue(snippet.getDrawable() instanceof BitmapDrawable);
        // The centre of the snippet view, used as the anchor for the drag.
        float x = snippet.getWidth() / 2f, y = snippet.getHeight() / 2f;
        // with no rectangle there is nothing to share, and the progress goes
        share.findViewById(R.id.share_button).performClick();
        // Waits for the progress dialog to close, then drains every started intent; none may be a
        // chooser.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (Intent next; (next = shadowOf(share).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, next.getAction());
        }

        // a rectangle started in the margin is cut at the page's edge
        touch(snippet, MotionEvent.ACTION_DOWN, 0, y - 30);
        touch(snippet, MotionEvent.ACTION_MOVE, x + 20, y + 30);
        share.findViewById(R.id.share_button).performClick();
        // A one-element array lets the lambda hand the intent it found back to the test.
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> (started[0] = shadowOf(share).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(started[0].getAction()));
        Intent chooser = started[0];
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading back through the content resolver checks that the clipping was actually saved as
        // an image.
        assertNotNull(android.graphics.BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)));
    }

    /** A view twice the image's size, with the image centred across: view pixels map back to image pixels. */
    @Test
    public void theClippingIsCutFromTheImagesOwnPixels() {
        // The view's pixels map back to image pixels by subtracting the 50 px margin and halving.
        // The down at (150, 100) becomes (50, 50), and the move to (70, 300) becomes (10, 150).
        // The corners are then ordered, so dragging leftward still yields left 10, right 50.
        ReaderShareSnippet snippet = new ReaderShareSnippet(RuntimeEnvironment.getApplication());
        snippet.setImageBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        snippet.layout(0, 0, 300, 400); // fitted at scale 2: 200 x 400, 50 px on either side
        touch(snippet, MotionEvent.ACTION_DOWN, 150, 100);
        touch(snippet, MotionEvent.ACTION_MOVE, 70, 300);
        assertEquals(new Rect(10, 50, 50, 150), snippet.getSelectionRect());
    }
}
