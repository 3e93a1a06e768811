/*
 * Hosts one article reader fragment in its own screen and passes this activity's launch extras
 * straight through as the fragment's arguments. The fragment is added under the tag "article" only
 * on a fresh start, so after recreation the fragment manager restores it rather than adding a
 * second copy. Settings picked elsewhere reach the reader through onSettingSelected, which finds
 * the fragment by that same tag.
 */
package com.dorvavo.magclonerreader.textReaderUi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.ui.BaseActivity;

public class TextReaderActivity extends BaseActivity implements ReaderSettingsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_reader);

        setupToolbar();

        // Enable ActionBar navigation and icon
        try {
            // Any exception here is swallowed, so a missing action bar leaves the screen without
            // an Up arrow instead of crashing.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        // Add Main Fragment navigation
        if (savedInstanceState == null) {
            ArticleReaderFragment reader = ArticleReaderFragment.newInstance();
            // The extras carry the selected articles under ArticleReaderFragment.EXTRA_ARTICLE, as
            // packed by the article list.
            reader.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.text_reader_container, reader, "article").commit();
        }
    }

    @Override
    public void onSettingSelected(int menuId) {
        // The tag must match the one used in onCreate; if no reader is attached, the setting is
        // silently ignored.
        ArticleReaderFragment fragment = (ArticleReaderFragment) getSupportFragmentManager().findFragmentByTag("article");
        if (fragment != null) {
            fragment.applySetting(menuId);
        }
    }

    @Override
    public void onStyleChanged(int theme, String fontSize) {
        ArticleReaderFragment fragment = (ArticleReaderFragment) getSupportFragmentManager().findFragmentByTag("article");
        if (fragment != null) {
            fragment.restoreStyle(theme, fontSize);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back: finishing returns to the screen that launched this one.
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void setResultPage(int pageNumber) {
        // setResult only records the page number in the result Intent; it is delivered when the
        // activity finishes.
        Intent data = new Intent();
        data.putExtra(ArticleReaderFragment.EXTRA_RESULT_PAGE, pageNumber);
        setResult(0, data);
    }
}
