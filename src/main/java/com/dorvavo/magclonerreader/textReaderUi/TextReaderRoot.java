/*
 * Entry screen of the text reader, showing the article list for the issue whose id arrives in the
 * EXTRA_ID launch extra. How articles open depends on the layout. If it contains
 * article_reader_container, the list fragment places readers there, and onSettingSelected forwards
 * settings to that reader by container id. Otherwise each article opens in its own
 * TextReaderActivity.
 */
package com.dorvavo.magclonerreader.textReaderUi;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.ui.BaseActivity;

public class TextReaderRoot extends BaseActivity implements ReaderSettingsListener {

    public static final String EXTRA_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_reader_root);

        if (savedInstanceState == null) {

            // A missing extra yields -1, which is passed on unchanged as the issue id.
            ArticleListFragment fragment = ArticleListFragment.newInstance(getIntent().getIntExtra(EXTRA_ID, -1));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Done only on a fresh start; after recreation the fragment manager restores the list
            // itself.
            ft.replace(R.id.article_list_container, fragment);
            ft.commit();
        }

    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSettingSelected(int menuId) {
        // Single-pane layouts have no reader container, so the lookup returns null and the setting
        // is dropped.
        ArticleReaderFragment fragment = (ArticleReaderFragment) getSupportFragmentManager().findFragmentById(R.id.article_reader_container);
        if (fragment != null) {
            fragment.applySetting(menuId);
        }
    }

    @Override
    public void onStyleChanged(int theme, String fontSize) {
        ArticleReaderFragment fragment = (ArticleReaderFragment) getSupportFragmentManager().findFragmentById(R.id.article_reader_container);
        if (fragment != null) {
            fragment.restoreStyle(theme, fontSize);
        }
    }
}
