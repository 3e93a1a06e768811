/*
 * Lets the reader mark a rectangle on one page of an issue and share that part as a JPEG. start
 * packs the issue and page into an intent. onCreate reads them back, injects storageLocation and
 * bitmapProvider, finds the views, and puts the page bitmap into the ReaderShareSnippet. The share
 * button reads the selection on the main thread. ShareTask then crops pageBitmap and writes the
 * file in the background, and opens a share chooser with a FileProvider content Uri once it is
 * back on the main thread.
 */
package com.dorvavo.magclonerreader.reader.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.reader.bitmap.GetBitmap;
import com.dorvavo.magclonerreader.reader.spread.PageSpread;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.LoginLauncher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

public class ReaderShareActivity extends BaseActivity {

    /**
     * Both injected fields stay null until the component inject call in onCreate, so nothing may
     * use them before that.
     */
    @Inject StorageLocation storageLocation;
    @Inject GetBitmap bitmapProvider;

    /**
     * Set to this in onCreate and never reassigned here.
     */
    public Context context;
    private Issue issue;

    private ReaderShareSnippet shareSnippet;

    /**
     * These keys are shared by start, which writes the extras, and onCreate, which reads them, so
     * both must change together.
     */
    private static final String ISSUES_EXTRA            = "issues";
    private static final String PAGE_EXTRA              = "page";

    /**
     * The same bitmap object is shown in the snippet and later read by crop, so the selection
     * coordinates and the crop bounds refer to one set of pixels.
     */
    private Bitmap pageBitmap;

    /**
     * Does nothing for a null context. The issue travels as a Parcelable extra, because onCreate
     * reads it with getParcelableExtra.
     */
    public static void start(Context context, Issue issue, int page) {
        if(context != null) {
            Intent intent = new Intent(context, ReaderShareActivity.class);
            intent.putExtra(ISSUES_EXTRA, issue);
            intent.putExtra(PAGE_EXTRA, page);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_reader_share);

        Intent intent = getIntent();
        issue = intent.getParcelableExtra(ISSUES_EXTRA);
        // A missing page extra falls back to page 0.
        int page = intent.getIntExtra(PAGE_EXTRA, 0);

        ReaderApplication application = (ReaderApplication) getApplication();
        // Injection must come before showPage, which calls bitmapProvider. The IssueModule is
        // built from the issue read just above.
        application.getAppComponent()
                .plus(new IssueModule(this, issue))
                .inject(this);

        setupViews();

        // This runs after setupViews because showPage writes into shareSnippet, which setupViews
        // assigns.
        showPage(page);
    }

    @Override
    protected void setupViews() {

        shareSnippet = (ReaderShareSnippet) findViewById(R.id.share_snippet);

        Button reset = (Button) findViewById(R.id.share_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareSnippet != null) {
                    // clearSelection zeroes the drag coordinates, which the snippet treats as
                    // having no selection.
                    shareSnippet.clearSelection();
                }
            }
        });

        Button share = (Button) findViewById(R.id.share_button);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void showPage(int page) {

        pageBitmap = bitmapProvider.getBitmap(PageSpread.LEFT_HIGH, page, this);
        shareSnippet.setImageBitmap(pageBitmap);

    }

    private void share(){
        // The progress indicator shown here is hidden again in shareImage, whether or not a file
        // was made.
        LoginLauncher.showProgress(this);

        // The selection is converted to bitmap pixels here on the main thread, so the background
        // task never touches the view.
        new ShareTask().execute(shareSnippet.getSelectionRect());
    }

    /**
     * Takes the selection Rect and yields the saved file path. A null result means there is
     * nothing to share.
     */
    private class ShareTask extends AsyncTask<Rect, Void, String> {

        @Override
        protected String doInBackground(Rect... params) {
            // Runs off the main thread, so the crop and the file write do not block the UI.
            return crop(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, which lets shareImage hide the progress and
            // start an activity.
            shareImage(result);
        }

        /**
         * The selection rectangle is used as pixel coordinates in pageBitmap, kept inside the
         * page. With no drag, or a selection wholly off the page, there is nothing to crop and
         * null is given.
         */
        protected String crop(Rect... params) {
            // The Rect is copied so that intersect clips only the copy. For example, with an
            // 800x1000 bitmap, the selection (-20,50,300,1200) clips to (0,50,300,1000), which
            // crops a 300x950 region.
            Rect rect = new Rect(params[0]);
            if (!rect.intersect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()) || rect.isEmpty()) {
                return null;
            }

            //Create the bitmap from the cropped component
            Bitmap bitmap = Bitmap.createBitmap(pageBitmap,
                    rect.left,
                    rect.top,
                    rect.right - rect.left,
                    rect.bottom - rect.top);

            return saveSnippet(bitmap);
        }

        /**
         * Writes to one fixed path, snip/1.jpg under the storage directory, so each share replaces
         * the previous snippet. It returns null on any failure.
         */
        private String saveSnippet(Bitmap bitmap) {

            String fullPath = null;

            try {
                fullPath = storageLocation.getStorageDirectory().getPath() + "/snip/1.jpg";
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // fullPath is still null here, so the caller gets null.
                return fullPath;
            }

            File imageFile = new File(fullPath);
            // The mkdirs result is ignored. If the folder cannot be made, that shows up as an
            // exception in createNewFile or when the stream opens.
            imageFile.getParentFile().mkdirs();

            try {
                // If the file already exists, createNewFile just returns false, and the stream
                // below overwrites it.
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = new FileOutputStream(imageFile);

                // JPEG at quality 90. Any exception while opening, compressing or closing sets the
                // path to null, so nothing is shared.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                        fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                fullPath = null;
            }

            return fullPath;
        }

        protected void shareImage(String result) {
            // This runs for both outcomes, so the progress shown by share always goes away.
            LoginLauncher.hideProgress();

            if(result != null)
            {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The stream extra is a content Uri that the receiving app is allowed to read.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ReaderShareActivity.this,
                        getPackageName() + ".fileprovider", new File(result)));
                // This grant lets the chosen app read the content Uri.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type matches the JPEG that saveSnippet writes.
                share.setType("image/jpeg");
                startActivity(Intent.createChooser(share, getString(R.string.share_chooser_title)));
            }

        }
    }



}
