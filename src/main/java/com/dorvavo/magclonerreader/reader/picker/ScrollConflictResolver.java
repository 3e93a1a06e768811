package com.dorvavo.magclonerreader.reader.picker;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

/**
 * Keeps the reader's pager and list from taking a drag that a picker view inside them is
 * handling.
 */
public class ScrollConflictResolver {

    private ListView listView;
    private ViewPager pager;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public ListView getListView() {
        return listView;
    }

    public ViewPager getPager() {
        return pager;
    }

    /** While block is true, neither the pager nor the list intercepts touches. */
    public void blockInterception(boolean block) {
        if (pager != null) pager.requestDisallowInterceptTouchEvent(block);
        if (listView != null) listView.requestDisallowInterceptTouchEvent(block);
    }
}
