/*
 * Lists an issue's EPUB contents, each section's name row followed by its articles. onCreate shows
 * an empty RecyclerView, then a background AsyncTask calls open, which unpacks the issue's EPUB
 * into an "epub" folder inside the issue folder on first use and parses it. The result is stored
 * in epub and handed to the adapter on the main thread. Tapping an article starts
 * ActivityArticlePager with the whole EPub and the article's index in getAllArticles; if reading
 * fails with IOException, the list stays empty.
 */
package com.dorvavo.epubreader.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvavo.epubreader.model.EPub;
import com.dorvavo.epubreader.model.EPubParser;
import com.dorvavo.epubreader.model.EpubArticle;
import com.dorvavo.epubreader.model.Section;
import com.dorvavo.epubreader.options.ReaderOptions;
import com.dorvavo.epubreader.ui.views.SlideInItemAnimator;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.server.ReaderRequests;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The EPUB edition of a downloaded issue: its sections and their articles, read from the EPUB
 * file the download stored. A tap opens the article among all the issue's articles.
 */
public class EpubActivityMain extends BaseActivity {

    /**
     * Service fields of the same kinds ActivityBaseEpub declares; this class extends BaseActivity
     * directly, so it carries its own.
     */
    ReaderRequests mReaderRequests;
    ImageLoader mImageLoader;
    StartReadMagazineUtil mStartReadMagazineUtil;
    ReaderOptions mReaderOptions;
    DeviceInfo mDeviceInfo;
    LocalIssueCache mLocalIssueCache;
    FileTools mFileTools;
    Tracker2 mTracker;

    private Issue issue;
    private EPub epub;
    private RecyclerView list;

    /**
     * Only the issue is passed; the EPub is read by this screen itself.
     */
    public static void start(Context context, Issue issue) {
        context.startActivity(new Intent(context, EpubActivityMain.class).putExtra(ActivityBaseEpub.EXTRA_ISSUE, issue));
    }

    /** Unpacks the issue's EPUB beside it, once, and reads it. */
    public static EPub open(Context context, Issue issue) throws IOException {
        FilePathBuilder paths = ((ReaderApplication) context.getApplicationContext()).getAppComponent().filePathBuilder;
        // The unpacked copy lives in the issue's folder, next to the EPUB file.
        File folder = new File(paths.getIssueFolder(issue), "epub");
        // Unpacking runs only when the folder is absent; an existing folder is reused without
        // reading the EPUB file again.
        if (!folder.exists()) EPubParser.unzip(new File(paths.getEpubPath(issue)), folder);
        // Parsing runs on every call, as the model is not kept between calls.
        return EPubParser.parse(folder, issue.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReaderApplication) getApplication()).getAppComponent().inject(this);
        issue = getIntent().getParcelableExtra(ActivityBaseEpub.EXTRA_ISSUE);
        setTitle(issue.getName());
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setItemAnimator(new SlideInItemAnimator());
        // the rows are inserted into an adapter that is there from the start, so they slide in
        final ContentsAdapter contents = new ContentsAdapter();
        list.setAdapter(contents);
        setContentView(list);
        // THREAD_POOL_EXECUTOR runs the work alongside other AsyncTasks instead of queueing it on
        // the serial default.
        new AsyncTask<Void, Void, EPub>() {
            @Override
            protected EPub doInBackground(Void... none) {
                try {
                    return open(EpubActivityMain.this, issue);
                } catch (IOException e) {
                    // An IOException yields null, and onPostExecute then leaves the list empty.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(EPub loaded) {
                // epub is set before rows appear, so the click listeners that read it always find
                // it loaded.
                epub = loaded;
                if (loaded != null) contents.show(loaded);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** A row for each section's name, then one for each of its articles. */
    private class ContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Object> rows = new ArrayList<>();

        /**
         * Rows are appended and announced as one inserted range: two sections with 3 and 2
         * articles give 7 rows, inserted at 0 with count 7.
         */
        void show(EPub epub) {
            for (Section section : epub.getSections()) {
                rows.add(section);
                rows.addAll(section.getArticles());
            }
            notifyItemRangeInserted(0, rows.size());
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a section row and 1 an article row; onCreateViewHolder picks the layout
            // from it.
            return rows.get(position) instanceof Section ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(type == 0 ? R.layout.item_epub_section : R.layout.item_epub_article, parent, false);
            // An empty anonymous subclass, since ViewHolder itself is abstract.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            TextView title = (TextView) holder.itemView.findViewById(R.id.epub_row_title);
            if (row instanceof Section) {
                // Section rows get no click listener; holders are kept apart by view type, so a
                // section holder never carries an article's listener.
                title.setText(((Section) row).getSectionName());
                return;
            }
            final EpubArticle article = (EpubArticle) row;
            title.setText(article.getHeadline());
            ((TextView) holder.itemView.findViewById(R.id.epub_row_page)).setText(getString(R.string.epub_page, article.getPageNumber() + 1));
            // The listener is set on every bind so a recycled holder opens the article it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the article's position in the full list, which the pager takes
                    // as its starting index.
                    ActivityArticlePager.start(EpubActivityMain.this, issue, epub, epub.getAllArticles().indexOf(article));
                }
            });
        }
    }
}
