package com.dorvavo.magclonerreader.reader.utils;

import com.dorvavo.magclonerreader.datamodel.Issue;

/**
 * How an issue's pages are laid out on the screen: one page per position in portrait, or in
 * landscape two facing pages per position (the cover alone first) unless the issue is single-page.
 * Right-to-left issues run from the last position to the first, and their spreads are mirrored.
 */
public class OrientationUtil {

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE_SINGLE_PAGE,
        LANDSCAPE_SPREAD
    }

    /** No page on that side. */
    public static final int NO_PAGE = -1;

    public Orientation getOrientation(PageSize size, Issue issue) {
        if (size.getWidth() <= size.getHeight()) return Orientation.PORTRAIT;
        return issue.isSinglePage() ? Orientation.LANDSCAPE_SINGLE_PAGE : Orientation.LANDSCAPE_SPREAD;
    }

    public int getPositionCount(Issue issue, Orientation orientation) {
        int pages = issue.getNumberOfPages();
        return orientation == Orientation.LANDSCAPE_SPREAD ? pages / 2 + 1 : pages;
    }

    /** The left and right page numbers shown at a position; a single page is on the left. */
    public int[] getPages(Issue issue, Orientation orientation, int position) {
        if (orientation != Orientation.LANDSCAPE_SPREAD) {
            return new int[]{issue.getPageNumber(position), NO_PAGE};
        }
        int count = getPositionCount(issue, orientation);
        int spread = issue.getIsRtl() ? count - 1 - position : position;
        int left = spread == 0 ? NO_PAGE : 2 * spread - 1;
        int right = 2 * spread < issue.getNumberOfPages() ? 2 * spread : NO_PAGE;
        return issue.getIsRtl() ? new int[]{right, left} : new int[]{left, right};
    }

    /** The position that shows a page. */
    public int getPosition(Issue issue, Orientation orientation, int page) {
        if (orientation != Orientation.LANDSCAPE_SPREAD) {
            return issue.getIsRtl() ? issue.getNumberOfPages() - 1 - page : page;
        }
        int spread = (page + 1) / 2;
        return issue.getIsRtl() ? getPositionCount(issue, orientation) - 1 - spread : spread;
    }
}
