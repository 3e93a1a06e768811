/*
 * Checks OrientationUtil, which chooses a layout from the screen's shape and the issue's flags,
 * then maps reader positions to the pages they show and back. Each position yields a pair of page
 * indexes, left side first, with NO_PAGE on an empty side. In spreads the cover sits alone on the
 * right, pairs follow, and a leftover last page sits alone on the left. For right-to-left issues,
 * both the position order and the sides within a pair are mirrored.
 */
package com.dorvavo.magclonerreader.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil.Orientation;
import com.dorvavo.magclonerreader.reader.utils.PageSize;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which pages each reader position shows: portrait, landscape spreads, right-to-left. */
@RunWith(RobolectricTestRunner.class)
public class PageLayoutRulesTest {

    /**
     * JUnit makes a new test object for each test, so each test gets its own instance.
     */
    private final OrientationUtil layout = new OrientationUtil();

    private static Issue issue(int pages, boolean rtl, boolean singlePage) {
        // IsArabic is the flag that turns on right-to-left ordering; IsSinglePage turns off
        // spreads in landscape.
        return new Gson().fromJson("{\"Id\":1,\"NumberOfPages\":" + pages + ",\"IsArabic\":" + rtl + ",\"IsSinglePage\":" + singlePage + "}", Issue.class);
    }

    @Test
    public void theScreenShapeAndTheIssuePickTheLayout() {
        // A screen taller than wide gives portrait whatever the issue's flags.
        assertEquals(Orientation.PORTRAIT, layout.getOrientation(new PageSize(320, 470), issue(8, false, false)));
        assertEquals(Orientation.LANDSCAPE_SPREAD, layout.getOrientation(new PageSize(470, 320), issue(8, false, false)));
        // The same wide screen gives single pages instead of spreads when the issue asks for them.
        assertEquals(Orientation.LANDSCAPE_SINGLE_PAGE, layout.getOrientation(new PageSize(470, 320), issue(8, false, true)));
    }

    @Test
    public void aSinglePageIssueHandedToTheReaderKeepsItsLayout() {
        Issue single = new Gson().fromJson("{\"Id\":1,\"Name\":\"Atlas\",\"NumberOfPages\":8,\"IsSinglePage\":true}", Issue.class);
        Parcel parcel = Parcel.obtain();
        single.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise reading would start past the written data.
        parcel.setDataPosition(0);
        Issue handed = Issue.CREATOR.createFromParcel(parcel);
        // The single-page flag has to survive the parcel round trip, or the reader would lay the
        // issue out as spreads.
        assertEquals(Orientation.LANDSCAPE_SINGLE_PAGE, layout.getOrientation(new PageSize(470, 320), handed));
    }

    @Test
    public void portraitShowsOnePagePerPositionMirroredForRightToLeft() {
        Issue ltr = issue(8, false, false);
        assertEquals(8, layout.getPositionCount(ltr, Orientation.PORTRAIT));
        assertArrayEquals(new int[]{3, OrientationUtil.NO_PAGE}, layout.getPages(ltr, Orientation.PORTRAIT, 3));
        Issue rtl = issue(8, true, false);
        // Right-to-left reverses positions: position 0 shows page 8 − 1 − 0 = 7.
        assertArrayEquals(new int[]{7, OrientationUtil.NO_PAGE}, layout.getPages(rtl, Orientation.PORTRAIT, 0));
        // getPosition is the inverse, so page 7 maps back to position 0.
        assertEquals(0, layout.getPosition(rtl, Orientation.PORTRAIT, 7));
    }

    @Test
    public void spreadsPutTheCoverAloneThenFacingPages() {
        Issue even = issue(8, false, false);
        // Eight pages make the cover alone, pairs 1–2, 3–4 and 5–6, and page 7 alone: 5 positions.
        assertEquals(5, layout.getPositionCount(even, Orientation.LANDSCAPE_SPREAD));
        assertArrayEquals(new int[]{OrientationUtil.NO_PAGE, 0}, layout.getPages(even, Orientation.LANDSCAPE_SPREAD, 0));
        assertArrayEquals(new int[]{1, 2}, layout.getPages(even, Orientation.LANDSCAPE_SPREAD, 1));
        assertArrayEquals(new int[]{7, OrientationUtil.NO_PAGE}, layout.getPages(even, Orientation.LANDSCAPE_SPREAD, 4));
        assertEquals(2, layout.getPosition(even, Orientation.LANDSCAPE_SPREAD, 4));
        // Both pages of a spread (3 and 4) map to the same position.
        assertEquals(2, layout.getPosition(even, Orientation.LANDSCAPE_SPREAD, 3));

        Issue odd = issue(7, false, false);
        // Seven pages make the cover alone, then pairs 1–2, 3–4 and 5–6 with nothing left over: 4
        // positions.
        assertEquals(4, layout.getPositionCount(odd, Orientation.LANDSCAPE_SPREAD));
        assertArrayEquals(new int[]{5, 6}, layout.getPages(odd, Orientation.LANDSCAPE_SPREAD, 3));

        Issue rtl = issue(8, true, false);
        // Mirrored, the last position holds the cover, now on the left.
        assertArrayEquals(new int[]{0, OrientationUtil.NO_PAGE}, layout.getPages(rtl, Orientation.LANDSCAPE_SPREAD, 4));
        // Position 3 mirrors the left-to-right position 1, and its pages swap sides.
        assertArrayEquals(new int[]{2, 1}, layout.getPages(rtl, Orientation.LANDSCAPE_SPREAD, 3));
        // Page 1 is at position 5 − 1 − 1 = 3.
        assertEquals(3, layout.getPosition(rtl, Orientation.LANDSCAPE_SPREAD, 1));
    }
}
