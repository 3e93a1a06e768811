/*
 * Shows a downloaded print issue in a ViewPager whose positions map to a single page or a two-page
 * spread through OrientationUtil, using an orientation chosen once in onCreate. onCreate reads the
 * issue and injects the dependencies first. It then reads every picker into one array, which
 * pickersOf filters for each position's view. Each view the adapter makes starts a LoadPages task
 * that publishes a low resolution pair of bitmaps and then a high resolution pair. Every page
 * change from the pager, the seek bar or goToPage passes through showPageNumber, which moves the
 * seek bar and stores the page so the reader reopens there.
 */
package com.dorvavo.magclonerreader.reader.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.reader.spread.PageSpread;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.reader.utils.PageSize;
import com.dorvavo.magclonerreader.reader.views.MagazinePageView;
import com.dorvavo.magclonerreader.reader.views.ReversibleSeekBar;

import com.dorvavo.epubreader.model.MapArticle;
import com.dorvavo.epubreader.model.MapPage;
import com.dorvavo.epubreader.ui.activities.EpubActivityMain;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The page reader of a downloaded print issue: a pager of pages (single pages in portrait, spreads
 * in landscape, right-to-left issues mirrored), each shown at low resolution first and at high
 * resolution once decoded, with the pickers downloaded for them, a seek bar over all pages, and
 * the last page read remembered.
 */
public class ReadMagazine extends BaseReader {

    private ViewPager pager;
    private ReversibleSeekBar seekBar;
    private TextView pageNumber;
    private OrientationUtil.Orientation orientation;
    private Picker[] pickers = new Picker[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The issue must be read before injection because the IssueModule is built from it; the
        // injected fields used below are only set by inject.
        issue = getIntent().getParcelableExtra(EXTRA_ISSUE);
        ((ReaderApplication) getApplication()).getAppComponent().plus(new IssueModule(this, issue)).inject(this);
        setContentView(R.layout.activity_read_magazine);
        setTitle(issue.getName());
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // Chosen from the screen's pixel size and the issue; getCurrentPage, goToPage and the
        // adapter all map between positions and pages through it, so it must be set before
        // setupViews.
        orientation = mOrientationUtil.getOrientation(new PageSize(screen.widthPixels, screen.heightPixels), issue);
        // Read before the adapter is set, because instantiateItem filters this array for each
        // position.
        pickers = readPickers();
        initViews();
        setupViews();
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findViewById(R.id.reader_pager);
        seekBar = (ReversibleSeekBar) findViewById(R.id.reader_seekbar);
        pageNumber = (TextView) findViewById(R.id.reader_page_number);
    }

    @Override
    protected void setupViews() {
        // the page read is kept in the preferences: a turn of the device goes back to it, not to the pager's old position
        pager.setSaveEnabled(false);
        pager.setAdapter(new PagesAdapter());
        seekBar.setRtl(issue.getIsRtl());
        // Pages are zero-based, so a 100-page issue gives the seek bar a range of 0 to 99,
        // matching the page that goToPage takes.
        seekBar.setMax(issue.getNumberOfPages() - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags move the pager. showPageNumber's own setProgress reports fromUser as
                // false, so it does not call goToPage again.
                if (fromUser) goToPage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber();
                // the page left stops its video
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // Each child's tag is its adapter position, boxed here so that equals can
                    // match the Integer tag; every kept child except the selected one is told to
                    // stop.
                    if (!Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) ((MagazinePageView) pager.getChildAt(i)).stopMedia();
                }
            }
        });
        // Opens at the stored page, or at page 0 when none is stored for this issue.
        goToPage(mReaderPreferences.getLastPage(issue.getId()));
    }

    @Override
    protected int getCurrentPage() {
        // A position holds a left and a right page, and one of them may be NO_PAGE when a spread
        // shows a page alone.
        int[] pages = mOrientationUtil.getPages(issue, orientation, pager.getCurrentItem());
        // Reports the left page unless it is missing; then it reports the right page.
        return pages[0] != OrientationUtil.NO_PAGE ? pages[0] : pages[1];
    }

    @Override
    protected void goToPage(int page) {
        // Jumps without animation, so a long seek does not scroll through every page in between.
        pager.setCurrentItem(mOrientationUtil.getPosition(issue, orientation, page), false);
        showPageNumber();
    }

    @Override
    protected View[] getControls() {
        return new View[]{seekBar, pageNumber};
    }

    private void showPageNumber() {
        int page = getCurrentPage();
        seekBar.setProgress(page);
        pageNumber.setText(getString(R.string.reader_page_of, page + 1, issue.getNumberOfPages()));
        // Stored on every change, so the stored page always follows the page in view.
        mReaderPreferences.setLastPage(issue.getId(), page);
    }

    /**
     * The issue's pickers, downloaded with its pages, and the regions its EPUB maps to articles;
     * none when the files cannot be read.
     */
    private Picker[] readPickers() {
        ArrayList<Picker> all = new ArrayList<>();
        File file = new File(mFilePathBuilder.getIssueFolder(issue), "pickers.json");
        // A missing pickers.json makes the FileReader throw an IOException, which is caught below;
        // the EPUB regions are still read after that.
        try (Reader reader = new FileReader(file)) {
            Picker[] pickers = new Gson().fromJson(reader, Picker[].class);
            // Gson returns null for an empty file, which adds nothing.
            if (pickers != null) all.addAll(Arrays.asList(pickers));
        } catch (IOException e) {
            AppLog.debug("ReadMagazine", "no pickers: " + e);
        }
        if (FileTools.isEpubDownloaded(this, issue)) {
            try {
                for (MapPage page : EpubActivityMain.open(this, issue).getMapPages()) {
                    for (MapArticle article : page.getArticles()) {
                        // Each region that the EPUB maps to an article becomes a Picker holding
                        // the page number, the article's file name and the coordinates joined into
                        // one comma-separated string.
                        all.add(new Picker(page.getPageNumber(), article.getArticleFileName(), TextUtils.join(",", article.getCoordinates())));
                    }
                }
            } catch (IOException e) {
                AppLog.debug("ReadMagazine", "no EPUB map: " + e);
            }
        }
        return all.toArray(new Picker[0]);
    }

    private ArrayList<Picker> pickersOf(int position) {
        int[] pages = mOrientationUtil.getPages(issue, orientation, position);
        ArrayList<Picker> onPages = new ArrayList<>();
        for (Picker picker : pickers) {
            // A picker belongs to the position if it lies on either of its pages, so a spread's
            // view gets the pickers of both pages.
            if (picker.getPageNumber() == pages[0] || picker.getPageNumber() == pages[1]) onPages.add(picker);
        }
        return onPages;
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count depends on the orientation, because spreads pair pages into fewer
            // positions than single pages.
            return mOrientationUtil.getPositionCount(issue, orientation);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MagazinePageView page = new MagazinePageView(ReadMagazine.this);
            // The tag is the position that onPageSelected compares against.
            page.setTag(position);
            page.setup(ReadMagazine.this, position, ReadMagazine.this, pickersOf(position), issue, pager, mTracker);
            container.addView(page);
            // Runs on the thread pool, so the pages the pager makes next to each other decode in
            // parallel rather than one after another on AsyncTask's serial executor.
            new LoadPages(page, mOrientationUtil.getPages(issue, orientation, position)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MagazinePageView page = (MagazinePageView) object;
            // The view's bitmaps and resources are freed before it leaves the container.
            page.clearPages();
            page.release();
            container.removeView(page);
        }
    }

    /** Decodes a position's pages: low resolution first, then high. */
    private class LoadPages extends AsyncTask<Void, Bitmap, Void> {

        private final MagazinePageView page;
        private final int[] pages;

        LoadPages(MagazinePageView page, int[] pages) {
            this.page = page;
            this.pages = pages;
        }

        @Override
        protected Void doInBackground(Void... none) {
            // The low resolution pair is published first so the page shows quickly. The slower
            // high resolution pair then replaces it.
            publishProgress(mGetBitmap.getBitmap(PageSpread.LEFT_LOW, pages[0], ReadMagazine.this),
                    mGetBitmap.getBitmap(PageSpread.RIGHT_LOW, pages[1], ReadMagazine.this));
            publishProgress(mGetBitmap.getBitmap(PageSpread.LEFT_HIGH, pages[0], ReadMagazine.this),
                    mGetBitmap.getBitmap(PageSpread.RIGHT_HIGH, pages[1], ReadMagazine.this));
            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... bitmaps) {
            // A zoomed spread takes the new pair through updateBitmaps, and an unzoomed one
            // through setBitmaps.
            if (page.isSpreadZoomed()) {
                page.updateBitmaps(bitmaps[0], bitmaps[1]);
            } else {
                page.setBitmaps(bitmaps[0], bitmaps[1]);
            }
            // Runs after the low resolution pair, so the loading indicator is gone before the high
            // resolution pair arrives.
            page.hideLoading();
        }
    }
}
