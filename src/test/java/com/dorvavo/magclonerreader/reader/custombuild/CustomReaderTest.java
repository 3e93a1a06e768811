/*
 * Runs a custom-build issue end to end under Robolectric. TestServer downloads issue 103, the
 * branded home opens it through its issue popup, and the resulting intent starts
 * ReadMagazineCustom. Its ViewPager holds one CustomScrollViewPage per scroll page. Each of those
 * is a list of CustomBuildPageView rows whose child 0 is the page image and whose further children
 * are its pickers. Each activity test rebuilds the reader through readFromHome and waits on
 * TestServer.waitFor for adapters and bitmaps before asserting on layout, jumps, bookmarks,
 * sharing and recreation, while the last test binds a lone scroll page directly to check how it
 * snaps on swipes.
 */
package com.dorvavo.magclonerreader.reader.custombuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.database.BookmarksDataSource;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazineCustom;
import com.dorvavo.magclonerreader.reader.picker.PickerVideoView;
import com.dorvavo.magclonerreader.reader.share.ReaderShareActivity;
import com.dorvavo.magclonerreader.reader.share.ReaderShareSnippet;
import com.dorvavo.testing.TestServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** A custom-build issue from the server stand-in, read from the home; its layout, jumps, page in view, clipping and jump scrolling. */
@RunWith(RobolectricTestRunner.class)
public class CustomReaderTest {

    /**
     * Builds a one-pointer MotionEvent stamped with the current uptime as both down and event time
     * and sends it through dispatchTouchEvent, so the view's own touch handling runs; callers form
     * a gesture by sending DOWN, an optional MOVE and UP one call at a time.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The custom-only issue 103, downloaded, opened from the home's popup: the reader's start. */
    private static Intent readFromHome() throws Exception {
        // The server has to be running before claimAndDownload, so that issue 103 is claimed and
        // on disk by the time the home loads its grid.
        TestServer.start();
        TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 103);
        // setup() runs create, start and resume, so the home begins filling its grid right away.
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        GridView grid = home.findViewById(R.id.home_grid);
        // The grid fills asynchronously, and waiting for all six entries makes sure position 2,
        // clicked below, exists.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        // Started activities queue in order, so the first one is taken off here and the next call
        // returns the popup's intent.
        shadowOf(home).getNextStartedActivity(); // the welcome tour
        // The row view comes from the adapter and is passed to performItemClick, which calls the
        // grid's item-click listener for position 2 without any touch.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        Intent popupIntent = shadowOf(home).getNextStartedActivity();
        // The popup is built from the exact intent the home started, so it gets the same issue
        // extras.
        PopupIssue popup = Robolectric.buildActivity(PopupIssue.class, popupIntent).setup().get();
        // Pressing get only sets the popup's result; the next line passes the result code and data
        // to the home through receiveResult, which runs the home's onActivityResult.
        popup.findViewById(R.id.popup_issue_get).performClick();
        shadowOf(home).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        // The home answers that result by starting the reader, and each test builds its own reader
        // from the intent returned here.
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadMagazineCustom.class.getName(), read.getComponent().getClassName());
        return read;
    }

    /** The reader's first scroll page, laid out. */
    private static CustomScrollViewPage firstScrollPage(ReadMagazineCustom reader) throws Exception {
        ViewPager pager = reader.findViewById(R.id.reader_pager);
        // The pager's adapter is attached after setup, so this wait comes before any child is
        // read.
        TestServer.waitFor(() -> pager.getAdapter() != null);
        // Running the queued main-looper work lets the pager create and lay out its page views
        // before child 0 is read.
        ShadowLooper.idleMainLooper();
        // Nothing has been swiped yet, so child 0 is the first scroll page; in other places pager
        // children are matched by tag, as scrollPage does.
        CustomScrollViewPage first = (CustomScrollViewPage) pager.getChildAt(0);
        TestServer.waitFor(() -> first.getAdapter() != null && first.getChildCount() > 0);
        return first;
    }

    @Test
    public void aCustomBuildIssueOpensFromTheHomeInScrollPagesWithWorkingPickers() throws Exception {
        // visible() attaches the window so that views are measured and laid out, which the child
        // counts and bitmap widths below depend on.
        ReadMagazineCustom reader = Robolectric.buildActivity(ReadMagazineCustom.class, readFromHome()).setup().visible().get();
        ViewPager pager = reader.findViewById(R.id.reader_pager);
        CustomScrollViewPage first = firstScrollPage(reader);
        // Issue 103 has three scroll pages, and the first one holds three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, first.getAdapter().getCount());
        // the scroll page in view has its pickers (page 1's gallery) and its pages at high resolution
        CustomBuildPageView shown = (CustomBuildPageView) first.getChildAt(0);
        // More than one child means pickers were added on top of the page image.
        assertTrue(shown.getChildCount() > 1);
        BitmapDrawable image = (BitmapDrawable) ((ImageView) shown.getChildAt(0)).getDrawable();
        // A 300-pixel-wide bitmap is what a page shows once its high-resolution image is set, and
        // assertShowsPage waits for the same width.
        assertEquals(300, image.getBitmap().getWidth());

        // page 2, scrolled into view, shows its gallery's images
        first.scrollListBy(300);
        // Scrolling by 300 pixels brings the second row in; the wait needs two rows on screen and
        // the second row's pickers attached.
        TestServer.waitFor(() -> first.getChildCount() == 2 && ((ViewGroup) first.getChildAt(1)).getChildCount() > 1);
        // Child 1 of the second row is its first picker, the gallery.
        View gallery = ((ViewGroup) first.getChildAt(1)).getChildAt(1);
        // shownImages counts ImageViews holding bitmaps under the gallery, so 2 means both of its
        // images have been decoded and set.
        TestServer.waitFor(() -> shownImages(gallery) == 2);

        // the first page's picker jumps to page 4, the first of the second scroll page
        tapPicker((CustomBuildPageView) first.getChildAt(0), 0.9f);
        // The tap at 90% of the first page's height switches the pager to item 1, and
        // assertShowsPage then waits until page 4 sits at position 0, flush with the top.
        assertEquals(1, pager.getCurrentItem());
        assertShowsPage(pager, 1, 0);
        // back there, its other picker jumps to page 6, the second of the third scroll page (a jump
        // one, not made yet): it is the current page there, with its video
        pager.setCurrentItem(0, false);
        // At 70% of the height lies the other picker. Its target, page 6, is position 1 of item 2,
        // so the helper also checks that the list scrolled that row to the top, and the row's
        // second child is a video picker.
        tapPicker((CustomBuildPageView) first.getChildAt(0), 0.7f);
        assertTrue(assertShowsPage(pager, 2, 1).getChildAt(1) instanceof PickerVideoView);
    }

    @Test
    public void theBookmarkClippingAndNextOpeningTakeThePageInView() throws Exception {
        // The controller is kept so that the activity can be recreated at the end.
        ActivityController<ReadMagazineCustom> controller = Robolectric.buildActivity(ReadMagazineCustom.class, readFromHome()).setup().visible();
        CustomScrollViewPage first = firstScrollPage(controller.get());
        // the second page scrolled to the top of the first scroll page
        first.scrollListBy(300);
        // This second scroll goes one pixel past the first row's bottom, so row 1 becomes the
        // first visible position, and bookmark and share then take it as the page in view.
        first.scrollListBy(first.getChildAt(0).getBottom() + 1);
        TestServer.waitFor(() -> first.getFirstVisiblePosition() == 1);
        // Handing the menu item straight to onOptionsItemSelected runs the activity's menu
        // handling without inflating a menu.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_bookmark));
        // The bookmark is read back through a separate data source, and page 1 is the second page,
        // counted from 0.
        BookmarksDataSource bookmarks = new BookmarksDataSource(controller.get()).open();
        assertEquals(1, bookmarks.getBookmarks(103).get(0).page);
        bookmarks.close();
        // The share item starts an activity whose page extra, read with -1 as the default when
        // missing, has to be that same page 1.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_share));
        assertEquals(1, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("page", -1));

        // the second page of the jump scroll page, swiped to, is where the reader comes back after a turn
        ViewPager pager = controller.get().findViewById(R.id.reader_pager);
        // Item 2 is the jump scroll page, and setCurrentItem without animation makes the pager
        // create its view so that scrollPage can find it.
        pager.setCurrentItem(2, false);
        // The pager's child order need not follow adapter positions, so the child is found by its
        // tag.
        CustomScrollViewPage jump = scrollPage(pager, 2);
        // An upward drag of 100 pixels moves the jump page from its first page to its second, the
        // same gesture the last test checks in isolation.
        touch(jump, MotionEvent.ACTION_DOWN, 100, 300);
        touch(jump, MotionEvent.ACTION_UP, 100, 200);
        // recreate() destroys the activity and rebuilds it from saved state, so the page in view
        // has to come back from that state.
        controller.recreate();
        assertShowsPage(controller.get().findViewById(R.id.reader_pager), 2, 1);
    }

    @Test
    public void aCustomOnlyIssuesClippingShowsItsPage() throws Exception {
        ReadMagazineCustom reader = Robolectric.buildActivity(ReadMagazineCustom.class, readFromHome()).setup().visible().get();
        // Called only to wait until the first scroll page is ready; the returned view is not used.
        firstScrollPage(reader);
        // With nothing scrolled, sharing takes page 0, and its clipping is cut from the custom
        // page image.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_share));
        // The share intent the reader started is built into ReaderShareActivity, which loads the
        // snippet for the page named in it.
        ReaderShareActivity share = Robolectric.buildActivity(ReaderShareActivity.class, shadowOf(reader).getNextStartedActivity()).setup().visible().get();
        // the custom page image, 300 pixels wide
        assertEquals(300, ((BitmapDrawable) ((ReaderShareSnippet) share.findViewById(R.id.share_snippet)).getDrawable()).getBitmap().getWidth());
    }

    /** Taps the page's middle at the given fraction of its height. */
    private static void tapPicker(CustomBuildPageView page, float height) {
        // Taps at the horizontal centre, and the height fraction picks which picker on the page
        // gets hit.
        float x = page.getWidth() / 2f, y = page.getHeight() * height;
        touch(page, MotionEvent.ACTION_DOWN, x, y);
        touch(page, MotionEvent.ACTION_UP, x, y);
        // 500 ms of looper time lets click handling and any posted jump run before the caller
        // asserts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the pager child tagged with the given adapter position, or null while the pager has
     * not created it yet; assertShowsPage waits on that null.
     */
    private static CustomScrollViewPage scrollPage(ViewPager pager, int item) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Calling equals on the boxed item handles untagged children, whose getTag is null,
            // without throwing.
            if (Integer.valueOf(item).equals(pager.getChildAt(i).getTag())) return (CustomScrollViewPage) pager.getChildAt(i);
        }
        return null;
    }

    /** The scroll page is in view with the page at its top, as its current page, at high resolution; returns the page. */
    private static ViewGroup assertShowsPage(ViewPager pager, int item, int position) throws Exception {
        // Both the current item and the existence of its view are waited on, since a jump can
        // switch the item before that page's view exists.
        TestServer.waitFor(() -> pager.getCurrentItem() == item && scrollPage(pager, item) != null);
        CustomScrollViewPage list = scrollPage(pager, item);
        // Four conditions must all hold: rows exist, the wanted position is the first visible one,
        // its top is at 0, and its page image is the 300-pixel bitmap; for item 2, position 1,
        // that means page 6 has been scrolled to start at y 0.
        TestServer.waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() == position && list.getChildAt(0).getTop() == 0
                && ((BitmapDrawable) ((ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap().getWidth() == 300);
        // currentPosition is the scroll page's own record of its current page, and it must agree
        // with what is on screen.
        assertEquals(position, list.currentPosition);
        return (ViewGroup) list.getChildAt(0);
    }

    /** The images shown under the view. */
    private static int shownImages(View view) {
        // Counts this view only if it is an ImageView holding a BitmapDrawable, so other drawable
        // types are not counted; it then adds the counts of all descendants recursively, and the
        // loop ends at once for views that are not groups.
        int shown = view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shown += shownImages(((ViewGroup) view).getChildAt(i));
        return shown;
    }

    @Test
    public void aJumpScrollPageSnapsOnePagePerSwipeAndStaysWithinItsPages() throws Exception {
        TestServer.start();
        // The issue is downloaded as in the other tests, but no activity starts; the layout is
        // fetched straight from the app component.
        Issue issue = TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 103);
        CustomIssue layout = ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent()
                .serverDataCustomBuild.getCustomIssue(issue, false);
        // A scroll page made outside any activity, bound to scroll page 2, the jump one, with null
        // or 0 for the other arguments.
        CustomScrollViewPage jump = new CustomScrollViewPage(RuntimeEnvironment.getApplication());
        jump.bindIssue(layout.getScrollPages().get(2), layout, null, null, 0, null);
        // Measuring at exactly 320 by 480 gives the view a size, as it would have inside the
        // pager.
        jump.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        // Each gesture is a DOWN and an UP at the same x, and the difference in y is the swipe
        // length: 10 pixels here, then 100 and 200.
        touch(jump, MotionEvent.ACTION_DOWN, 100, 300);
        touch(jump, MotionEvent.ACTION_UP, 100, 290); // under the threshold
        assertEquals(0, jump.currentPosition);
        touch(jump, MotionEvent.ACTION_DOWN, 100, 300);
        // Dragging up by 100 pixels moves forward one page, to position 1.
        touch(jump, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(1, jump.currentPosition);
        // A longer 200-pixel drag from position 1 finds no next page, so the position holds.
        touch(jump, MotionEvent.ACTION_DOWN, 100, 300);
        touch(jump, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(1, jump.currentPosition); // the scroll page has two pages
        // Dragging down by 200 pixels goes back one page, to position 0.
        touch(jump, MotionEvent.ACTION_DOWN, 100, 100);
        touch(jump, MotionEvent.ACTION_UP, 100, 300);
        assertEquals(0, jump.currentPosition);
        assertNotNull(layout.getIssue());
    }
}
