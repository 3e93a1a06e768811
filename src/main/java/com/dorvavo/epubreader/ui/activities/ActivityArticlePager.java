/*
 * Shows an EPub's articles one per page in a ViewPager, each in a WebView loaded from the unpacked
 * files at the stored text zoom. The issue, the EPub and the starting index arrive as extras set
 * by start. Each page's WebView is tagged with its position, which is how the page listener and
 * the search item find the view to give WebViewSearch. The page item stores the article's magazine
 * page as the issue's last page and then opens the magazine reader.
 */
package com.dorvavo.epubreader.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvavo.epubreader.model.EPub;
import com.dorvavo.epubreader.model.EpubArticle;
import com.dorvavo.epubreader.model.MapPage;
import com.dorvavo.epubreader.ui.views.WebViewSearch;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;

/**
 * The EPUB edition's articles, swiped in order. The menu finds text in the article in view, and
 * opens the magazine page the article is on.
 */
public class ActivityArticlePager extends ActivityBaseEpub {

    private static final String EXTRA_INDEX = "index";

    private Issue issue;
    private EPub epub;
    private ViewPager pager;
    private WebViewSearch search;

    /**
     * index is a position in the EPub's article order, as used by getArticleAt.
     */
    public static void start(Context context, Issue issue, EPub epub, int index) {
        context.startActivity(new Intent(context, ActivityArticlePager.class)
                .putExtra(EXTRA_ISSUE, issue).putExtra(EXTRA_EPUB, epub).putExtra(EXTRA_INDEX, index));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReaderApplication) getApplication()).getAppComponent().inject(this);
        // Both extras must be present; a null issue or epub fails at setTitle or later in the
        // menu.
        issue = getIntent().getParcelableExtra(EXTRA_ISSUE);
        epub = getIntent().getParcelableExtra(EXTRA_EPUB);
        setContentView(R.layout.activity_article_pager);
        setTitle(epub.getName());
        search = (WebViewSearch) findViewById(R.id.epub_search);
        pager = (ViewPager) findViewById(R.id.epub_pager);
        pager.setAdapter(new ArticlesAdapter());
        // The listener is added after this jump, so it is not called for the starting page; false
        // skips the scroll animation.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0), false);
        // the find bar searches the article in view, at once
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // findViewWithTag matches the Integer tag set in instantiateItem; it returns null
                // if that page's view is not in the pager.
                search.setWebView((WebView) pager.findViewWithTag(position));
                search.performSearch();
            }
        });
    }

    /** The article in view. */
    public EpubArticle getArticle() {
        // The pager position is the article index, the same one instantiateItem loads.
        return epub.getArticleAt(pager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.epub_article, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_epub_search) {
            // The search is rebound before toggling because the page in view may have changed
            // since the last bind.
            search.setWebView((WebView) pager.findViewWithTag(pager.getCurrentItem()));
            search.toggle();
            return true;
        } else if (item.getItemId() == R.id.menu_epub_page) {
            // With no map page for the article nothing opens, but the item still counts as
            // handled.
            MapPage page = epub.getMapPageFor(getArticle());
            if (page != null) {
                ((ReaderApplication) getApplication()).getAppComponent().readerPreferences.setLastPage(issue.getId(), page.getPageNumber());
                mStartReadMagazineUtil.startReadMagazine(issue, null, "EPUB");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ArticlesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return epub.getArticleCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its WebView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WebView web = new WebView(ActivityArticlePager.this);
            // The tag is the boxed position, looked up later by findViewWithTag.
            web.setTag(position);
            // The zoom is read when a page is created, so a changed setting shows only in pages
            // created afterwards.
            web.getSettings().setTextZoom(mReaderOptions.getTextZoom());
            web.loadUrl(epub.getArticleAt(position).buildFileUrl(epub.getOpsPath()));
            container.addView(web);
            return web;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called when the pager drops a page outside its offscreen range; the view is simply
            // detached.
            container.removeView((View) object);
        }
    }
}
