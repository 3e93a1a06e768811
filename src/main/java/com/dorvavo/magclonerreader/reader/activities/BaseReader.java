package com.dorvavo.magclonerreader.reader.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dorvavo.epubreader.model.EPub;
import com.dorvavo.epubreader.ui.activities.ActivityArticlePager;
import com.dorvavo.epubreader.ui.activities.EpubActivityMain;
import com.dorvavo.magclonerbase.adapters.BookmarkAdapter;
import com.dorvavo.magclonerbase.adapters.listeners.PopUpMenuListener;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.database.BookmarksDataSource;
import com.dorvavo.magclonerreader.datamodel.Bookmark;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.preferences.ReaderPreferences;
import com.dorvavo.magclonerreader.reader.bitmap.GetBitmap;
import com.dorvavo.magclonerreader.reader.images.CoverImageLoader;
import com.dorvavo.magclonerreader.reader.interfaces.PageClickListener;
import com.dorvavo.magclonerreader.reader.picker.PickerActivity;
import com.dorvavo.magclonerreader.reader.picker.activities.VideoPlayer;
import com.dorvavo.magclonerreader.reader.share.ReaderShareActivity;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.server.ReaderRequests;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.textReaderUi.ArticleDatabase;
import com.dorvavo.magclonerreader.textReaderUi.TextReaderRoot;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.Share;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The base of the readers of a downloaded issue. A tap on a page shows or hides the reader's
 * controls, a tap on a picker follows it; its menu bookmarks the page and lists the bookmarks, shares a clipping of the page,
 * and opens the text or EPUB edition where the issue has them. A long press on a page region that
 * the EPUB maps opens that article.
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

    /** Plays the picker's media from the given second. */
    @Override
    public void onPickerSeek(Picker picker, int seconds) {
        VideoPlayer.start(this, issue, picker, seconds);
    }

    /**
     * A link opens in the browser (a page jump's link is the printed page number), an e-mail,
     * phone or text-message link in its app (a text message with its body), media plays full
     * screen and a gallery opens full screen at the image tapped (page is its position when a
     * gallery in place was tapped).
     */
    @Override
    public void onPickerClick(Picker picker, int page, View view) {
        Picker.Type type = picker.getType();
        if (type.isEpub()) {
            openEpubArticle(picker.getEpubArticleFileName());
        } else if (type.isVideo() || type.isAudio()) {
            VideoPlayer.start(this, issue, picker, 0);
        } else if (type.isGallery()) {
            PickerActivity.startWithTransition(this, issue, picker, page, false, view);
        } else if (type.isPageJump()) {
            goToPage(Integer.parseInt(picker.getHyperlink()) - 1);
        } else if (type.isEmail() || type.isPhone() || type.isTextMessage()) {
            String scheme = type.isEmail() ? "mailto:" : type.isPhone() ? "tel:" : "smsto:";
            Intent intent = new Intent(type.isPhone() ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO, Uri.parse(scheme + picker.getHyperlink()));
            if (type.isTextMessage()) intent.putExtra("sms_body", picker.getTextMessageText());
            startActivity(intent);
        } else if (picker.getHyperlink() != null && !picker.getHyperlink().isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(picker.getHyperlink())));
        }
    }

    /** The EPUB edition's article, among the issue's articles. */
    private void openEpubArticle(String fileName) {
        try {
            EPub epub = EpubActivityMain.open(this, issue);
            ActivityArticlePager.start(this, issue, epub, epub.getAllArticles().indexOf(epub.getArticleByFileName(fileName)));
        } catch (IOException e) {
            Toast.makeText(this, R.string.reader_epub_missing, Toast.LENGTH_SHORT).show();
        }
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
            menu.findItem(R.id.menu_reader_epub).setVisible(FileTools.isEpubDownloaded(this, issue));
        } finally {
            articles.close();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_reader_bookmark) {
            BookmarksDataSource bookmarks = new BookmarksDataSource(this).open();
            bookmarks.addBookmark(issue, getCurrentPage());
            bookmarks.close();
            Toast.makeText(this, R.string.reader_bookmarked, Toast.LENGTH_SHORT).show();
            return true;
        } else if (item.getItemId() == R.id.menu_reader_bookmarks) {
            showBookmarks();
            return true;
        } else if (item.getItemId() == R.id.menu_reader_share) {
            ReaderShareActivity.start(this, issue, getCurrentPage());
            return true;
        } else if (item.getItemId() == R.id.menu_reader_epub) {
            EpubActivityMain.start(this, issue);
            return true;
        } else if (item.getItemId() == R.id.menu_reader_text_mode) {
            startActivity(new Intent(this, TextReaderRoot.class).putExtra(TextReaderRoot.EXTRA_ID, issue.getId()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The issue's bookmarks: a tap opens the page, the overflow removes one. */
    protected AlertDialog showBookmarks() {
        final BookmarksDataSource source = new BookmarksDataSource(this).open();
        final ArrayList<Bookmark> bookmarks = source.getBookmarks(issue.getId());
        source.close();
        final AlertDialog[] dialog = new AlertDialog[1];
        final BookmarkAdapter[] adapter = new BookmarkAdapter[1];
        adapter[0] = new BookmarkAdapter(this, bookmarks, issue, new PopUpMenuListener() {
            @Override
            public void onPopUpMenuCalled(View view, final int position) {
                PopupMenu menu = new PopupMenu(BaseReader.this, view);
                menu.getMenu().add(R.string.reader_bookmark_remove);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        BookmarksDataSource source = new BookmarksDataSource(BaseReader.this).open();
                        source.deleteBookmark(issue.getId(), bookmarks.get(position).page);
                        source.close();
                        bookmarks.remove(position);
                        adapter[0].notifyDataSetChanged();
                        return true;
                    }
                });
                menu.show();
            }
        });
        dialog[0] = new AlertDialog.Builder(this)
                .setTitle(R.string.reader_bookmarks)
                .setAdapter(adapter[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        goToPage(bookmarks.get(which).page);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        return dialog[0];
    }
}
