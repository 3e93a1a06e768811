package com.dorvavo.magclonerreader.reader.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.preferences.ReaderPreferences;
import com.dorvavo.magclonerreader.reader.bitmap.GetBitmap;
import com.dorvavo.magclonerreader.reader.images.CoverImageLoader;
import com.dorvavo.magclonerreader.reader.interfaces.PageClickListener;
import com.dorvavo.magclonerreader.reader.share.ReaderShareActivity;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.server.ReaderRequests;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.textReaderUi.ArticleDatabase;
import com.dorvavo.magclonerreader.textReaderUi.TextReaderRoot;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.Share;

/**
 * The base of the readers of a downloaded issue. A tap on a page shows or hides the reader's
 * controls; its menu shares a clipping of the page, and opens the text edition where the issue
 * has articles.
 */
public abstract class BaseReader extends BaseActivity implements PageClickListener {

    public static final String EXTRA_ISSUE = "issue";

    ReaderRequests mReaderRequests;
    LocalIssueCache mLocalIssueCache;
    DeviceInfo mDeviceInfo;
    ReaderPreferences mReaderPreferences;
    Share mShare;
    FilePathBuilder mFilePathBuilder;
    CoverImageLoader mThumbnailImageLoader;
    OrientationUtil mOrientationUtil;
    Tracker2 mTracker;
    GetBitmap mGetBitmap;

    protected Issue issue;

    /** The page the reader shows now. */
    protected abstract int getCurrentPage();

    protected abstract void goToPage(int page);

    /** The views that a tap on the page shows and hides. */
    protected abstract View[] getControls();

    @Override
    public void onPageTouch(MotionEvent event, int x, int y) {
        for (View control : getControls()) {
            control.setVisibility(control.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPickerSeek(Picker picker, int page) {
        goToPage(page);
    }

    @Override
    public void onPickerClick(Picker picker, int page, View view) {
    }

    @Override
    public boolean isInterceptingTouches() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reader, menu);
        ArticleDatabase articles = new ArticleDatabase(this).open();
        try {
            menu.findItem(R.id.menu_reader_text_mode).setVisible(!articles.getArticlesForIssue(issue.getId()).isEmpty());
        } finally {
            articles.close();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_reader_share) {
            ReaderShareActivity.start(this, issue, getCurrentPage());
            return true;
        } else if (item.getItemId() == R.id.menu_reader_text_mode) {
            startActivity(new Intent(this, TextReaderRoot.class).putExtra(TextReaderRoot.EXTRA_ID, issue.getId()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
