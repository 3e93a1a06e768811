/*
 * Shows a downloaded custom-build issue as a ViewPager of scroll pages, each a
 * CustomScrollViewPage that lists its pages. onCreate loads the CustomIssue on a thread pool task
 * and calls setupViews only once it is loaded. Until then customIssue is null, and the methods
 * that read it must not run; onPause checks for this. The stored last page is a page number, and
 * goToPage maps it to the scroll page that contains it, then scrolls that list. Selecting a scroll
 * page prepares its pickers and pauses the others, and a pager that comes to rest settles its
 * current scroll page.
 */
package com.dorvavo.magclonerreader.reader.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomScrollPage;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.reader.custombuild.CustomScrollViewPage;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;

import java.io.IOException;

/**
 * The reader of a downloaded custom-build issue: the user swipes between its scroll pages and
 * scrolls down within one; in a jump scroll page each swipe snaps one page.
 */
public class ReadMagazineCustom extends BaseReader {

    ServerDataCustomBuild mServerDataCustomBuild;

    private ViewPager pager;
    private TextView pageNumber;
    private CustomIssue customIssue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before injection because the IssueModule is built from the issue.
        issue = getIntent().getParcelableExtra(EXTRA_ISSUE);
        ((ReaderApplication) getApplication()).getAppComponent().plus(new IssueModule(this, issue)).inject(this);
        setContentView(R.layout.activity_read_magazine_custom);
        setTitle(issue.getName());
        initViews();
        new AsyncTask<Void, Void, CustomIssue>() {
            @Override
            protected CustomIssue doInBackground(Void... none) {
                try {
                    return mServerDataCustomBuild.getCustomIssue(issue, false);
                } catch (IOException e) {
                    // On a read failure the task returns null, so the pager never gets an adapter
                    // and no page is shown.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(CustomIssue loaded) {
                customIssue = loaded;
                // The adapter's count reads customIssue, so the views are set up only once it has
                // loaded.
                if (loaded != null) setupViews();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findViewById(R.id.reader_pager);
        pageNumber = (TextView) findViewById(R.id.reader_page_number);
    }

    @Override
    protected void setupViews() {
        pager.setAdapter(new ScrollPagesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber();
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // onPageSelected can come while the swipe still animates, so the switch to high
                // resolution waits until the pager is idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) settle();
            }
        });
        // the pager makes its scroll pages at its first layout
        afterLayout(pager, new Runnable() {
            @Override
            public void run() {
                // The stored value is a page number, not a scroll page index; it is 0 when none is
                // stored.
                goToPage(mReaderPreferences.getLastPage(issue.getId()));
            }
        });
    }

    /** Runs once the view's window has laid it out. */
    private static void afterLayout(final View view, final Runnable then) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before it runs, because a global layout fires on every
                // layout pass; this makes the action run once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                then.run();
            }
        });
    }

    /** The scroll page in view has settled: its pages go to high resolution. */
    private void settle() {
        CustomScrollViewPage page = scrollPage(pager.getCurrentItem());
        if (page != null) page.stopChildren();
    }

    /** The pager's scroll page at the position, if it is made (the pages' own views carry tags too). */
    private CustomScrollViewPage scrollPage(int position) {
        // Only the direct children of the pager are searched, so a page's own tagged views are
        // never matched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) return (CustomScrollViewPage) pager.getChildAt(i);
        }
        return null;
    }

    /** The selected scroll page gets its pickers; the others pause their pages and media. */
    private void select(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every child of the pager is cast, so the adapter must only add CustomScrollViewPage
            // views.
            CustomScrollViewPage page = (CustomScrollViewPage) pager.getChildAt(i);
            if (Integer.valueOf(position).equals(page.getTag())) {
                page.prepareViews();
            } else {
                page.pauseChildren();
                page.recycleChildren();
            }
        }
    }

    /** The page in view of the scroll page in view. */
    @Override
    protected int getCurrentPage() {
        CustomScrollViewPage view = scrollPage(pager.getCurrentItem());
        // For a scroll page holding pages 5, 6 and 7 with the list at index 1, this returns 6;
        // when the view is not made, the first page is used.
        return customIssue.getScrollPages().get(pager.getCurrentItem()).getCustomPages().get(view == null ? 0 : view.getPageInView()).getPage();
    }

    /** The page read is where the reader opens next time, also after a turn. */
    @Override
    protected void onPause() {
        super.onPause();
        // customIssue is null while loading or after a failed load, and getCurrentPage would read
        // it.
        if (customIssue != null) mReaderPreferences.setLastPage(issue.getId(), getCurrentPage());
    }

    @Override
    protected void goToPage(int page) {
        // The search is linear and stops at the first scroll page that contains the page.
        for (int i = 0; i < customIssue.getScrollPages().size(); i++) {
            CustomScrollPage scrollPage = customIssue.getScrollPages().get(i);
            if (scrollPage.containsPage(page)) {
                pager.setCurrentItem(i, false);
                final int item = i;
                CustomScrollViewPage view = scrollPage(i);
                for (int p = 0; p < scrollPage.getCustomPages().size(); p++) {
                    // The list is scrolled to the index of the matching page within this scroll
                    // page.
                    if (scrollPage.getCustomPages().get(p).getPage() == page) view.scrollToPage(p);
                }
                // once the list has put the page on top, it gets its pickers and its scroll page settles
                afterLayout(view, new Runnable() {
                    @Override
                    public void run() {
                        select(item);
                        settle();
                    }
                });
                // Only the first scroll page that contains the page is used.
                break;
            }
        }
        // The number is refreshed even when no scroll page contains the page and the pager stays
        // where it is.
        showPageNumber();
    }

    @Override
    protected View[] getControls() {
        return new View[]{pageNumber};
    }

    private void showPageNumber() {
        // Counts scroll pages, not issue pages: the third of five scroll pages shows 3 and 5.
        pageNumber.setText(getString(R.string.reader_page_of, pager.getCurrentItem() + 1, customIssue.getScrollPages().size()));
    }

    private class ScrollPagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads customIssue, which is why the adapter is set only after loading.
            return customIssue.getScrollPages().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CustomScrollPage scrollPage = customIssue.getScrollPages().get(position);
            CustomScrollViewPage page = new CustomScrollViewPage(ReadMagazineCustom.this);
            // The tag is the position that scrollPage and select compare against.
            page.setTag(position);
            page.bindIssue(scrollPage, customIssue, pager, ReadMagazineCustom.this, 0, mTracker);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            CustomScrollViewPage page = (CustomScrollViewPage) object;
            // The children's players and bitmaps are released before the view leaves the pager.
            page.releaseChildren();
            container.removeView(page);
        }
    }
}
