/*
 * Checks gallery pickers under Robolectric with no server. Images are written as JPEG files where
 * the app's galleryImageLoader looks for them, pickers are parsed from JSON with Gson, and views
 * are built either through PickerViewFactory or by binding a PickerGalleryItemView directly. Each
 * test gets a new activity whose content is a plain FrameLayout page, and every picker click
 * reported to the shared callback is collected in opened. Image loading is asynchronous, so
 * assertions wait through waitFor, which advances the main looper between checks.
 */
package com.dorvavo.magclonerreader.reader.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.datamodel.v5.IssueGalleryImage;
import com.dorvavo.magclonerreader.di.ReaderComponent;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.reader.views.PickerGalleryItemView;
import com.dorvavo.testing.TestServer;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Galleries on a page: flip, pan and their images' tiles and overlays, made by the page's picker factory. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerRulesTest {

    /**
     * A minimal issue with id 1 and two pages, passed to the factory and to item views.
     */
    private final Issue issue = new Gson().fromJson("{\"Id\":1,\"NumberOfPages\":2}", Issue.class);
    /**
     * Pickers reported as opened, in order; the pan test counts them to tell taps from swipes.
     */
    private final List<Picker> opened = new ArrayList<>();
    private final PickerCallback callback = new PickerCallback() {
        @Override
        public void onPickerClick(Picker picker, int seconds, int page, View view) {
            opened.add(picker);
        }

        @Override
        public Point getTouchPoint() {
            return null;
        }
    };
    private Activity activity;
    private FrameLayout page;

    @Before
    public void openPage() {
        // visible() attaches the window, so views added to the page are measured and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
    }

    private ReaderComponent component() {
        // The app component supplies the image loader and tracker, so file paths and tracking
        // match the app's own.
        return ((ReaderApplication) activity.getApplication()).getAppComponent();
    }

    /** A gallery image of that size, stored as the issue's download stores it. */
    private void storeImage(int id, int width, int height) throws Exception {
        // Only the Id is set on the parsed image, so the path the loader returns depends on that
        // id; a picker listing the same id later loads this file.
        File file = component().galleryImageLoader.getFile(new Gson().fromJson("{\"Id\":" + id + "}", IssueGalleryImage.class));
        // Parent directories are created first, because ImageIO.write fails when the file's
        // directory does not exist.
        file.getParentFile().mkdirs();
        // A blank RGB JPEG of the given size, whose dimensions drive the sizes the tests assert.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** A gallery filling a page of that size, as the page's picker factory makes it. */
    private View gallery(int shape, int settings, int width, int height, int... images) {
        StringBuilder list = new StringBuilder();
        // Joins the ids into JSON objects with a comma before every one but the first; ids 1 and 2
        // give {"Id":1},{"Id":2}.
        for (int image : images) list.append(list.length() > 0 ? "," : "").append("{\"Id\":").append(image).append('}');
        // Corners at 0,0 and 1,1 make the picker span the whole page of the given width and
        // height.
        Picker picker = new Gson().fromJson("{\"Id\":5,\"LinkTypeId\":8,\"IssueHyperlinkShapeId\":" + shape + ",\"Settings\":" + settings
                + ",\"TopLeftX\":0,\"TopLeftY\":0,\"BottomRightX\":1,\"BottomRightY\":1,\"ListIssueGalleryImageAppData\":[" + list + "]}", Picker.class);
        PickerViewFactory factory = new PickerViewFactory(activity, issue, component().galleryImageLoader);
        // init has to run before createView, handing the factory its tracker and click callback,
        // with null or false for the rest.
        factory.init(component().tracker, callback, null, null, false);
        View view = factory.createView(picker, width, height, 0, 0, false, OrientationUtil.Orientation.PORTRAIT);
        page.addView(view);
        // 100 ms of looper time lets the new view start loading its images before the test
        // inspects it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return view;
    }

    /** Runs the main looper, a frame at a time, until the condition holds; tiles decode on other threads. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each poll first runs 16 ms of main-looper time, about one frame at 60 per second, so
        // results posted back from loading are delivered before the condition is checked.
        TestServer.waitFor(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aFlipGalleryOfOneImageKeepsShowingItWhenTapped() throws Exception {
        storeImage(9101, 300, 200);
        // Shape 64 with one image gives a FlipPickerGallery, as the cast requires, and its first
        // two children are the faces called front and back here.
        FlipPickerGallery flip = (FlipPickerGallery) gallery(64, 0, 300, 200, 9101);
        View front = flip.getChildAt(0);
        View back = flip.getChildAt(1);
        // With a single image there is nothing to flip to, so a second of looper time after the
        // click still leaves the front visible and the back invisible.
        front.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    /** The image tiles an item view shows, left to right. */
    private static List<View> tiles(PickerGalleryItemView item) {
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < item.getChildCount(); i++) {
            // The exact class match keeps only plain ImageViews and skips instances of any
            // subclass.
            if (item.getChildAt(i).getClass() == ImageView.class) tiles.add(item.getChildAt(i));
        }
        // Tiles are ordered by left margin, so the list runs left to right whatever the child
        // order.
        tiles.sort((a, b) -> ((FrameLayout.LayoutParams) a.getLayoutParams()).leftMargin - ((FrameLayout.LayoutParams) b.getLayoutParams()).leftMargin);
        return tiles;
    }

    private static IssueGalleryImage image(String json) {
        return new Gson().fromJson(json, IssueGalleryImage.class);
    }

    private PickerGalleryItemView itemView(IssueGalleryImage image) {
        PickerGalleryItemView item = new PickerGalleryItemView(activity);
        // The item is laid out at 500 by 100 before binding, so it knows its size when it fits the
        // image.
        page.addView(item, new FrameLayout.LayoutParams(500, 100));
        ShadowLooper.idleMainLooper();
        bind(item, image);
        return item;
    }

    private void bind(PickerGalleryItemView item, IssueGalleryImage image) {
        // Every bind uses the same gallery picker, and only the image changes.
        Picker gallery = new Gson().fromJson("{\"Id\":5,\"LinkTypeId\":8,\"IssueHyperlinkShapeId\":1}", Picker.class);
        item.bind(gallery, image, issue, component().tracker, callback, null, null, 0);
    }

    @Test
    public void aWideImageIsCutIntoTilesOfTheTileSizeAndAnotherImageBoundIsDecodedOnce() throws Exception {
        storeImage(9103, 5000, 100);
        PickerGalleryItemView item = itemView(image("{\"Id\":9103}"));
        // The 5000 by 100 image goes into the 500-pixel-wide item, and three tiles are expected.
        waitFor(() -> tiles(item).size() == 3);
        // fitted at a tenth: tiles of 2048, 2048 and the 904 left over
        int[] widths = new int[3];
        for (int i = 0; i < 3; i++) widths[i] = tiles(item).get(i).getLayoutParams().width;
        // Truncated, the tenths of 2048, 2048 and 904 give 204, 204 and 90, which add up to 498
        // rather than 500.
        assertArrayEquals(new int[]{204, 204, 90}, widths);

        // Binding a 300 by 100 image to the same item replaces the three tiles with one tile 300
        // wide.
        storeImage(9104, 300, 100);
        bind(item, image("{\"Id\":9104}"));
        waitFor(() -> tiles(item).size() >= 1 && tiles(item).get(0).getLayoutParams().width == 300);
        // Extra looper time and a real 300 ms sleep give any second decode of this image, or
        // leftover tiles from the earlier bind, time to show up; the count must still be 1.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, tiles(item).size());
    }

    @Test
    public void anOverlaysCloseButtonHidesTheHotSpotItsParentOpened() throws Exception {
        storeImage(9105, 300, 100);
        // the parent hot spot opens hot spot 20; the close button inside is the parent's
        IssueGalleryImage image = image("{\"Id\":9105,\"ListGalleryPickerItems\":["
                + "{\"Id\":10,\"LinkTypeId\":2048,\"IsHotSpot\":true,\"PickerElementId\":20},"
                + "{\"Id\":20,\"LinkTypeId\":1,\"IsHotSpot\":true},"
                + "{\"Id\":30,\"LinkTypeId\":65536,\"OverlayParentId\":10}]}");
        PickerGalleryItemView item = itemView(image);
        waitFor(() -> tiles(item).size() == 1);
        // The items keep their JSON order, so indexes 0, 1 and 2 are ids 10, 20 and 30.
        List<Picker> overlays = image.getListGalleryPickerItems();
        // onPickerClick is called straight on the item, with no touch, and the item itself as the
        // view.
        item.onPickerClick(overlays.get(0), 0, 0, item);
        assertTrue(overlays.get(1).isHotSpotVisible());
        // Clicking item 30 hides hot spot 20, which item 30's parent, item 10, had opened.
        item.onPickerClick(overlays.get(2), 0, 0, item);
        assertFalse(overlays.get(1).isHotSpotVisible());
    }

    @Test
    public void aPanGalleryFitsItsImageAndOpensOnATapButNotOnASwipe() throws Exception {
        storeImage(9102, 600, 400);
        // fitted to the width and anchored in the middle: 600 x 400 in a 300 x 100 view is 300 x 200, 50 above and below
        PickerZoomLayout pan = (PickerZoomLayout) gallery(32, 2 | 131072, 300, 100, 9102);
        View image = pan.getChildAt(0);
        // The scale stays 1 until the image arrives, so waiting for it to change waits for the
        // fit.
        waitFor(() -> image.getScaleX() != 1);
        assertEquals(0.5, image.getScaleX(), 0.001);
        assertEquals(-50, image.getTranslationY(), 0.5);

        // a tap opens it, and the fling it starts, with nothing to move, ends
        touch(pan, MotionEvent.ACTION_DOWN, 150, 50);
        // The DOWN and UP land on the same point, which counts as a tap and reaches the shared
        // callback once.
        touch(pan, MotionEvent.ACTION_UP, 150, 50);
        assertEquals(1, opened.size());
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        // Runs posted tasks one at a time, at most 100, so a fling that never ends fails the idle
        // check instead of hanging the test.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue(looper.isIdle());

        // a quick swipe to the left and up is no tap, and the image glides on up after the lift
        touch(pan, MotionEvent.ACTION_DOWN, 200, 50);
        // Moving from (200, 50) to (100, 20) pans the image up 30 pixels, from −50 to −80; the
        // horizontal 100 pixels move nothing, because the image is exactly as wide as the view.
        touch(pan, MotionEvent.ACTION_MOVE, 100, 20);
        touch(pan, MotionEvent.ACTION_UP, 100, 20);
        assertEquals(1, opened.size());
        assertEquals(-80, image.getTranslationY(), 0.5);
        // (a swipe timed at 1 ms flings fast, and runs on at the edge for about 120 frames)
        for (int i = 0; i < 300 && !looper.isIdle(); i++) looper.runOneTask();
        // After up to 300 more tasks, the translation must be past −81, showing the image kept
        // moving after the lift.
        assertTrue(image.getTranslationY() < -81);
        assertTrue(looper.isIdle());

        // one whose image never came has nothing to pause or resume
        PickerZoomLayout missing = (PickerZoomLayout) gallery(32, 2, 300, 100, 9199);
        // Image 9199 was never stored; the test passes if pause and resume both return without
        // throwing.
        missing.onPause();
        missing.onResume();
    }
}
