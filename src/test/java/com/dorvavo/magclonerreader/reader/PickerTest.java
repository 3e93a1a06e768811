/*
 * Tests the pickers, the tappable regions of a page. One test downloads a real issue from the test
 * server, opens the reader on it, and taps regions given as fractions of a page. It then checks
 * the intents started and the views added to the page. The other tests build a picker layer over a
 * bare page view, and draw it onto a canvas subclass that records what is drawn. They also
 * hit-test a tap through a zoom matrix. The reader and pager fields are set only by the end-to-end
 * test, and the page and find helpers depend on them.
 */
package com.dorvavo.magclonerreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerreader.reader.interfaces.PageClickListener;
import com.dorvavo.magclonerreader.reader.picker.PickerActivity;
import com.dorvavo.magclonerreader.reader.picker.PickerLayer;
import com.dorvavo.magclonerreader.reader.picker.PickerPagerGallery;
import com.dorvavo.magclonerreader.reader.picker.PickerShapeView;
import com.dorvavo.magclonerreader.reader.picker.PickerVideoView;
import com.dorvavo.magclonerreader.reader.views.MagazinePageView;
import com.dorvavo.magclonerreader.reader.views.MagazineView;
import com.dorvavo.testing.TestServer;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The pickers of a downloaded issue's pages, tapped in the reader; and hit-testing through the zoom. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * These stay null until the end-to-end test assigns them; page and find must not be called
     * before that.
     */
    private ReadMagazine reader;
    private ViewPager pager;

    private MagazinePageView page(int position) throws Exception {
        // Jumps without a smooth scroll, so the page's view sits at the pager's scroll position at
        // once.
        pager.setCurrentItem(position, false);
        // Runs the queued layout and adapter work on the main looper.
        ShadowLooper.idleMainLooper();
        // Polls until the page's view exists and reports that its zoom is set, so its regions can
        // be tapped.
        TestServer.waitFor(() -> find(position) != null && find(position).isSpreadZoomed());
        return find(position);
    }

    /** The pager lays its pages side by side; the current one is at its scroll position. */
    private MagazinePageView find(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            MagazinePageView view = (MagazinePageView) pager.getChildAt(i);
            // Matching on the left edge picks out the current page among the neighbours the pager
            // keeps. The result is null when no child is laid out there yet.
            if (view.getLeft() == pager.getScrollX()) return view;
        }
        return null;
    }

    /** Taps the middle of a picker's region, given as fractions of the page. */
    private void tap(MagazinePageView page, float x1, float y1, float x2, float y2) {
        // The page view's first child is the view that draws the page and receives touches.
        MagazineView view = (MagazineView) page.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // the page is fitted and centred in the view
        float px = (view.getWidth() - fittedWidth(view)) / 2 + (x1 + x2) / 2 * fittedWidth(view);
        float py = (view.getHeight() - fittedHeight(view)) / 2 + (y1 + y2) / 2 * fittedHeight(view);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        // A down and an up 50 ms apart at the same point make a short tap rather than a drag or a
        // long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        // Lets any delayed tap handling on the main looper run before the test asserts on its
        // effects.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static float scale(MagazineView view) {
        // The smaller ratio fits the whole page inside the view. This has to match the reader's
        // own fitting, or the taps land outside the regions.
        return Math.min(view.getWidth() / 300f, view.getHeight() / 400f); // the stand-in's high-res pages are 300 x 400
    }

    private static float fittedWidth(MagazineView view) {
        return 300 * scale(view);
    }

    private static float fittedHeight(MagazineView view) {
        return 400 * scale(view);
    }

    @Test
    public void thePagesPickersJumpLinkToggleAndPlayInPlace() throws Exception {
        TestServer.start();
        // The returned issue is the one handed to the reader under the "issue" extra.
        Issue issue = TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 101);
        reader = Robolectric.buildActivity(ReadMagazine.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadMagazine.class).putExtra("issue", issue)).setup().visible().get();
        pager = reader.findViewById(R.id.reader_pager);

        // page 1: a link and a jump to page 5
        MagazinePageView first = page(0);
        tap(first, 0.10f, 0.60f, 0.45f, 0.70f);
        // getNextStartedActivity pops the oldest intent not yet read, so each check sees only what
        // the latest tap started.
        Intent link = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.vanadvisor.example/", link.getDataString());
        tap(first, 0.55f, 0.60f, 0.90f, 0.70f);
        // The jump targets page 5, which is pager index 4.
        assertEquals(4, pager.getCurrentItem());

        // page 2: the hot spot opens its region's view
        MagazinePageView second = page(1);
        // No region view exists before the tap; the tap adds one as a direct child of the page
        // view.
        assertNull(childOf(second, PickerShapeView.class));
        tap(second, 0.10f, 0.10f, 0.40f, 0.30f);
        assertNotNull(childOf(second, PickerShapeView.class));
        // its text message, to an all-digit number, opens the messages app with its text
        tap(second, 0.10f, 0.60f, 0.45f, 0.70f);
        Intent message = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        // The number goes in the smsto: data, and the message text goes in the sms_body extra.
        assertEquals("smsto:07700900123", message.getDataString());
        assertEquals("WINTER", message.getStringExtra("sms_body"));

        // page 3 plays its video in place, page 4 shows its gallery; a tap on it opens it full screen
        assertNotNull(childOf(page(2), PickerVideoView.class));
        MagazinePageView fourth = page(3);
        PickerPagerGallery gallery = (PickerPagerGallery) childOf(fourth, PickerPagerGallery.class);
        assertNotNull(gallery);
        // its images came down with the issue, and show
        ViewPager images = (ViewPager) gallery.getChildAt(0);
        // Waits until the gallery's first page holds a decoded bitmap, which shows the images were
        // downloaded with the issue.
        TestServer.waitFor(() -> images.getChildCount() > 0 && imageOf(images.getChildAt(0)) != null);

        // the third image tapped opens full screen at that image
        reader.onPickerClick(new Gson().fromJson("{\"Id\":6,\"LinkTypeId\":8,\"ListIssueGalleryImageAppData\":[{\"Id\":1},{\"Id\":2},{\"Id\":3}]}", Picker.class), 2, fourth);
        Intent full = shadowOf(reader).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), full.getComponent().getClassName());
        PickerActivity fullScreen = Robolectric.buildActivity(PickerActivity.class, full).setup().visible().get();
        // Reaches the pager through PickerActivity's own view nesting, so the test breaks if that
        // layout changes.
        ViewPager fullPager = (ViewPager) ((ViewGroup) ((ViewGroup) fullScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The adapter is set later than setup, so the test waits before reading the current item.
        TestServer.waitFor(() -> fullPager.getAdapter() != null);
        assertEquals(2, fullPager.getCurrentItem());
    }

    /** The bitmap a gallery page shows, if any. */
    private static android.graphics.Bitmap imageOf(View view) {
        // Searches depth first and returns the first ImageView whose drawable is a bitmap; the
        // result is null when none is found.
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.graphics.Bitmap found = imageOf(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Looks at direct children only; views nested deeper are not found.
     */
    private static View childOf(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return group.getChildAt(i);
        }
        return null;
    }

    /** A page's picker layer, as the page view makes it. */
    private static PickerLayer layer() {
        MagazinePageView host = new MagazinePageView(RuntimeEnvironment.getApplication());
        Issue issue = new Gson().fromJson("{\"Id\":1,\"NumberOfPages\":2}", Issue.class);
        // The page is set up with no pickers and a two-page issue, so it holds only the regions
        // each test adds.
        host.setup(RuntimeEnvironment.getApplication(), 0, null, new java.util.ArrayList<Picker>(), issue, null, null);
        // The listener is null, so taps in these tests start nothing.
        return new PickerLayer(RuntimeEnvironment.getApplication(), host, (PageClickListener) null, null, issue);
    }

    /** A canvas that keeps the colours of the rectangles and the places of the images drawn on it. */
    private static class Recording extends Canvas {
        final java.util.List<Integer> rectColours = new java.util.ArrayList<>();
        RectF image;

        @Override
        public int getWidth() {
            return 400;
        }

        @Override
        public int getHeight() {
            return 400;
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            rectColours.add(paint.getColor());
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            image = new RectF(dst);
        }
    }

    @Test
    public void aVideoDrawnAfterAnActivatorWithNoLinkStillShowsItsHighlight() {
        PickerLayer layer = layer();
        // The first region is an activator (type 2048) with an empty link.
        layer.addClickPoint(new Gson().fromJson("{\"Id\":1,\"LinkTypeId\":2048,\"Hyperlink\":\"\"}", Picker.class), 10, 10, 50, 50);
        layer.addClickPoint(new Gson().fromJson("{\"Id\":2,\"LinkTypeId\":4,\"Hyperlink\":\"clip.mp4\"}", Picker.class), 60, 10, 90, 50);
        Recording canvas = new Recording();
        layer.drawClickPoints(canvas, true);
        assertEquals(2, canvas.rectColours.size());
        // The video region, drawn second, still gets a highlight with a non-zero alpha.
        assertTrue(Color.alpha(canvas.rectColours.get(1)) > 0);
    }

    @Test
    public void anActivatorsImageIsFittedAndCentredInItsRegion() throws Exception {
        String url = TestServer.start() + "content/van-advisor/101/cover/low.jpg";
        PickerLayer layer = layer();
        layer.addClickPoint(new Gson().fromJson("{\"Id\":1,\"LinkTypeId\":2048,\"Hyperlink\":\"" + url + "\"}", Picker.class), 100, 100, 300, 150);
        Recording canvas = new Recording();
        // Each pass lets the image load deliver for 250 ms and then redraws, until drawBitmap has
        // been called.
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            layer.drawClickPoints(canvas, true);
            return canvas.image != null;
        });
        // a cover, taller than wide, takes the region's height and sits in the middle of its width
        assertEquals(100, canvas.image.top, 0.01);
        assertEquals(150, canvas.image.bottom, 0.01);
        assertEquals(200, (canvas.image.left + canvas.image.right) / 2, 0.01);
        assertTrue(canvas.image.width() < 50);
    }

    @Test
    public void aTapFindsTheRegionUnderItThroughTheZoom() {
        PickerLayer layer = layer();
        Picker region = new Gson().fromJson("{\"Id\":9,\"LinkTypeId\":1}", Picker.class);
        layer.addClickPoint(region, 100, 100, 200, 150);
        Matrix zoom = new Matrix();
        zoom.setScale(2, 2);
        // Nine floats is the size Matrix.getValues fills.
        float[] values = new float[9];
        // zoomed twice, looking at the area from (50, 60): screen (250, 100) is page (175, 110),
        // screen (40, 100) is page (70, 110)
        Rect view = new Rect(50, 60, 300, 400);
        long now = SystemClock.uptimeMillis();
        // The screen point is divided by the zoom and offset by the visible area's origin, then
        // tested against the region's page bounds.
        assertNotNull(layer.findClickPoint(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 100, 0), view, zoom, values, false));
        assertNull(layer.findClickPoint(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 100, 0), view, zoom, values, false));
    }
}
