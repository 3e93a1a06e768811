/*
 * Tests ArticleDatabase's queries by issue and by page, and checks that a text-size choice made in
 * one TextReaderActivity is present in the next one built from the same intent.
 */
package com.dorvavo.magclonerreader.textReaderUi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.v5.Article;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored articles' queries, and text settings that outlive the screen. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {

    @Test
    public void articlesComeBackByIssueInPageOrderAndByPageRange() {
        // Rows go in out of page order, so the issue query's ordering is really tested.
        ArticleDatabase db = new ArticleDatabase(RuntimeEnvironment.getApplication()).open();
        db.insert(1, new Article(5, 9, "<p>b</p>", "Second"));
        db.insert(1, new Article(0, 4, "<p>a</p>", "First"));
        db.insert(2, new Article(0, 9, "<p>c</p>", "Other issue"));
        ArrayList<Article> issue = db.getArticlesForIssue(1);
        assertEquals(2, issue.size());
        assertEquals("First", issue.get(0).Title);
        // The first two constructor arguments act as an inclusive page range: page 5 falls in 5–9,
        // page 4 only in 0–4, and page 10 in neither of issue 1's ranges.
        assertEquals("Second", db.getArticlesForPage(1, 5).get(0).Title);
        assertEquals(1, db.getArticlesForPage(1, 4).size());
        assertEquals(0, db.getArticlesForPage(1, 10).size());
        db.deleteIssue(1);
        assertEquals(0, db.getArticlesForIssue(1).size());
        assertEquals(1, db.getArticlesForIssue(2).size());
        db.close();
    }

    @Test
    public void aChosenSettingIsThereWhenTheNextArticleOpens() {
        ArrayList<Article> one = new ArrayList<>();
        one.add(new Article(0, 1, "<p>text</p>", "Title"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TextReaderActivity.class).putParcelableArrayListExtra("article", one);
        TextReaderActivity first = Robolectric.buildActivity(TextReaderActivity.class, open).setup().get();
        // The choice is made on one instance and the second is built fresh from the same intent,
        // so the setting has to be stored outside the first instance.
        first.onSettingSelected(R.id.text_size_smaller);
        TextReaderActivity next = Robolectric.buildActivity(TextReaderActivity.class, open).setup().get();
        assertEquals(WebSettings.TextSize.SMALLER, ((WebView) next.findViewById(R.id.article_web_view)).getSettings().getTextSize());
    }
}
