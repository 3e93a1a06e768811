package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * GridLayoutManager that automatically sets the span count depending on the width of the view.
 */
public class AutoSpanGridLayoutManager extends GridLayoutManager {

    //Column width
    private int columnWidth;
    //Flag for if new dimensions are required
    private boolean needsLayoutUpdate = true;
    //The size the span count was worked out for
    private int lastWidth, lastHeight;

    /**
     * Width is the desired column width in pixels; zero or negative falls back to 48dp, so the
     * manager never starts without a usable width.
     */
    public AutoSpanGridLayoutManager(Context context, int width) {
        // Span count must be at least 1 at construction; the real count is set on the first
        // layout, once the view width is known.
        super(context, 1);//Initialise with 1 span
        setColumnWidth(calculateColumnWidth(context, width));
    }

    /**
     * Automatically work out a valid column width.
     * @param context Your layouts context.
     * @param columnWidth The desired column width.
     * @return columnWidth if it is positive, otherwise a default of 48dp.
     */
    private int calculateColumnWidth(Context context, int columnWidth) {
        if (columnWidth <= 0) {
            columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    context.getResources().getDisplayMetrics());
        }
        return columnWidth;
    }

    /**
     * Non-positive or unchanged widths are ignored, so a repeat call with the same width never
     * forces a span recount.
     */
    public void setColumnWidth(int newColumnWidth) {
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            needsLayoutUpdate = true;//flag new dimensions are needed
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //Update the spancount if we need to & can: once the view has a size, and again when it changes
        if ((needsLayoutUpdate || getWidth() != lastWidth || getHeight() != lastHeight)
                && columnWidth > 0 && getWidth() > 0 && getHeight() > 0) {
            int totalSpace;
            if (getOrientation() == VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // Integer division rounds down, e.g. 1000px of space with 300px columns gives 3 spans;
            // a view narrower than one column still gets 1 span.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            // Cleared only after the spans are set, so later layouts reuse the count until the
            // column width or the view's size changes.
            needsLayoutUpdate = false;
            lastWidth = getWidth();
            lastHeight = getHeight();
        }
        super.onLayoutChildren(recycler, state);
    }
}
