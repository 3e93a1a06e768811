/*
 * Reports the vertical scroll offset to one registered listener on every scroll change; setting a
 * new listener replaces the old one, and null stops the reports.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports its scroll position to a single ScrollListener.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Sends getScrollY() instead of t, so a purely horizontal change still calls the listener,
        // with an unchanged Y, and before the superclass runs.
        if (scrollListener != null) {
            scrollListener.onScrolled(getScrollY());
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface ScrollListener {
        void onScrolled(int scrollY);
    }

    //Set the callback for scroll changes
    public void setScrollListener(ScrollListener callback) {
        scrollListener = callback;
    }

}
