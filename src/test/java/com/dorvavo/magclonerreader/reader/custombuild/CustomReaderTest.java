package com.dorvavo.magclonerreader.reader.custombuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazineCustom;
import com.dorvavo.testing.TestServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A custom-build issue from the server stand-in, read from the home; its layout and jump scrolling. */
@RunWith(RobolectricTestRunner.class)
public class CustomReaderTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aCustomBuildIssueOpensFromTheHomeInScrollPagesWithWorkingPickers() throws Exception {
        TestServer.start();
        TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 103);
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        GridView grid = home.findViewById(R.id.home_grid);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        shadowOf(home).getNextStartedActivity(); // the welcome tour
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        Intent popupIntent = shadowOf(home).getNextStartedActivity();
        PopupIssue popup = Robolectric.buildActivity(PopupIssue.class, popupIntent).setup().get();
        popup.findViewById(R.id.popup_issue_get).performClick();
        shadowOf(home).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadMagazineCustom.class.getName(), read.getComponent().getClassName());

        ReadMagazineCustom reader = Robolectric.buildActivity(ReadMagazineCustom.class, read).setup().visible().get();
        ViewPager pager = reader.findViewById(R.id.reader_pager);
        TestServer.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        CustomScrollViewPage first = (CustomScrollViewPage) pager.getChildAt(0);
        TestServer.waitFor(() -> first.getAdapter() != null && first.getChildCount() > 0);
        assertEquals(3, first.getAdapter().getCount());
        // the scroll page in view has its pickers (page 1's gallery) and its pages at high resolution
        CustomBuildPageView shown = (CustomBuildPageView) first.getChildAt(0);
        assertTrue(shown.getChildCount() > 1);
        android.graphics.drawable.BitmapDrawable image = (android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) shown.getChildAt(0)).getDrawable();
        assertEquals(300, image.getBitmap().getWidth());

        // the first page's picker jumps to page 4, the first of the second scroll page
        CustomBuildPageView page = (CustomBuildPageView) first.getChildAt(0);
        float x = page.getWidth() / 2f, y = page.getHeight() * 0.9f;
        touch(page, MotionEvent.ACTION_DOWN, x, y);
        touch(page, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aJumpScrollPageSnapsOnePagePerSwipeAndStaysWithinItsPages() throws Exception {
        TestServer.start();
        Issue issue = TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 103);
        CustomIssue layout = ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent()
                .serverDataCustomBuild.getCustomIssue(issue, false);
        CustomScrollViewPage jump = new CustomScrollViewPage(RuntimeEnvironment.getApplication());
        jump.bindIssue(layout.getScrollPages().get(2), layout, null, null, 0, null);
        jump.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        touch(jump, MotionEvent.ACTION_DOWN, 100, 300);
        touch(jump, MotionEvent.ACTION_UP, 100, 290); // under the threshold
        assertEquals(0, jump.currentPosition);
        touch(jump, MotionEvent.ACTION_DOWN, 100, 300);
        touch(jump, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(1, jump.currentPosition);
        touch(jump, MotionEvent.ACTION_DOWN, 100, 300);
        touch(jump, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(1, jump.currentPosition); // the scroll page has two pages
        touch(jump, MotionEvent.ACTION_DOWN, 100, 100);
        touch(jump, MotionEvent.ACTION_UP, 100, 300);
        assertEquals(0, jump.currentPosition);
        assertNotNull(layout.getIssue());
    }
}
