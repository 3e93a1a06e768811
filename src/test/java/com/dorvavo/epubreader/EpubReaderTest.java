/*
 * Robolectric tests that start TestServer, claim and download issue 101, and open it in
 * ReadMagazine. They then drive the EPUB screens: the contents list reached from the reader's
 * menu, the article pager with its find bar, the way back to the page reader, and a tapped mapped
 * region of a page. FindingWebView shadows WebView.findAllAsync so a test can check which text a
 * search asked for. Each test calls openReader first, which sets the shared fields issue and
 * reader.
 */
package com.dorvavo.epubreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvavo.epubreader.model.EPub;
import com.dorvavo.epubreader.model.EpubArticle;
import com.dorvavo.epubreader.ui.activities.ActivityArticlePager;
import com.dorvavo.epubreader.ui.activities.EpubActivityMain;
import com.dorvavo.epubreader.ui.views.WebViewSearch;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The EPUB edition of an issue downloaded from the server stand-in, opened from the page reader. */
@RunWith(RobolectricTestRunner.class)
public class EpubReaderTest {

    /**
     * Set by openReader; each test builds its own through that call.
     */
    private Issue issue;
    private ReadMagazine reader;

    private void openReader() throws Exception {
        TestServer.start();
        issue = TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 101);
        reader = Robolectric.buildActivity(ReadMagazine.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadMagazine.class).putExtra("issue", issue)).setup().get();
    }

    private EpubActivityMain openContents() throws Exception {
        // The EPUB menu item must start EpubActivityMain. The test builds that activity from the
        // started Intent, so any extras the reader put in reach it unchanged.
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reader_epub));
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(EpubActivityMain.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window so the list can lay out its rows.
        return Robolectric.buildActivity(EpubActivityMain.class, intent).setup().visible().get();
    }

    private static RecyclerView listOf(EpubActivityMain contents) {
        // The list has no id here; it is taken as the first child of the content frame.
        return (RecyclerView) ((android.view.ViewGroup) contents.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A web view that keeps what it was last asked to find (the framework's finds nothing under tests). */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Package-private so the test can read it through Shadow.extract.
         */
        String found;

        @Implementation
        protected void findAllAsync(String find) {
            found = find;
        }
    }

    @Test
    @Config(shadows = FindingWebView.class)
    public void theContentsListSectionsAndArticlesAndATapOpensTheArticle() throws Exception {
        openReader();
        EpubActivityMain contents = openContents();
        RecyclerView list = listOf(contents);
        // Four items are expected: two section headers and the two articles under them, matching
        // the rows checked below.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The RecyclerView creates no child views until it is measured and laid out. The 320 by
        // 480 layout makes getChildAt return real rows.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        String[] rows = {"News", "Winter van checks", "Features", "Long-term test"};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.epub_row_title)).getText().toString());
        }
        // Row 3 is "Long-term test", the second article of the issue.
        list.getChildAt(3).performClick();
        Intent open = shadowOf(contents).getNextStartedActivity();
        assertEquals(ActivityArticlePager.class.getName(), open.getComponent().getClassName());

        ActivityArticlePager articles = Robolectric.buildActivity(ActivityArticlePager.class, open).setup().get();
        ViewPager pager = articles.findViewById(R.id.epub_pager);
        // The pager holds only articles, two here. It opens on index 1, the tapped article's place
        // among articles, not its row 3 in the list, which also counts section headers.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Each page's web view is tagged with its pager position, which is how the test finds it.
        WebView web = (WebView) pager.findViewWithTag(1);
        // The pattern accepts one or two slashes before article2.xhtml, so either joining of the
        // ops folder and file name passes.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("file:.*/epub/ops//?article2.xhtml"));

        // find in page: the bar opens on the article in view and closes
        articles.onOptionsItemSelected(new RoboMenuItem(R.id.menu_epub_search));
        // The find bar opened by the search menu item.
        WebViewSearch search = articles.findViewById(R.id.epub_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.findViewById(R.id.search_input)).setText("miles");
        // swiped to the other article, the bar searches that one at once
        pager.setCurrentItem(0);
        // After the swipe, the bar's private webView field points to page 0's view. The shadow on
        // that view recorded "miles", so the query ran again on the new page without being
        // retyped.
        assertEquals(pager.findViewWithTag(0), searchedView(search));
        assertEquals("miles", ((FindingWebView) Shadow.extract(pager.findViewWithTag(0))).found);
        pager.setCurrentItem(1);
        search.findViewById(R.id.search_close).performClick();
        // Runs the main-thread work posted by the close tap before the visibility check.
        ShadowLooper.idleMainLooper();
        assertTrue(!search.isSearchVisible());

        // the article's page opens in the page reader
        articles.onOptionsItemSelected(new RoboMenuItem(R.id.menu_epub_page));
        Intent page = shadowOf(articles).getNextStartedActivity();
        assertEquals(ReadMagazine.class.getName(), page.getComponent().getClassName());
        // Leaving article 2 for the page reader must store page 2 as the last page read for issue
        // 101.
        assertEquals(2, ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent().readerPreferences.getLastPage(101));
    }

    /** The web view the find bar searches (no accessor: the bar keeps it to itself). */
    private static Object searchedView(WebViewSearch search) throws Exception {
        // Reflection reads the private field; a rename of webView in WebViewSearch breaks this
        // helper.
        java.lang.reflect.Field field = WebViewSearch.class.getDeclaredField("webView");
        field.setAccessible(true);
        return field.get(search);
    }

    @Test
    public void aPagesMappedRegionOpensItsArticle() throws Exception {
        openReader();
        // A Picker for page 2 pointing at article2.xhtml with a fractional region. Its tap must
        // open the pager at index 1, the same index the contents list gives that article.
        reader.onPickerClick(new Picker(2, "article2.xhtml", "0.05,0.05,0.9,0.4"), 2, null);
        Intent open = shadowOf(reader).getNextStartedActivity();
        assertEquals(ActivityArticlePager.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index", -1));
    }
}
