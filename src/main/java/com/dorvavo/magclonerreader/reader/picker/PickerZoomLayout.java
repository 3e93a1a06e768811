/*
 * Shows the first gallery image of a picker inside a zoom layout. setup records the issue,
 * callback and outer pager and list, then loadImage asks the GalleryImageLoader for that image's
 * stored bounds. When they exist it adds a PickerGalleryItemView sized to those pixels and sets
 * the zoom content size; when they don't, an AsyncTask downloads the image and loading is tried
 * again, up to MAX_RETRIES downloads. Zooming is offered only when that image carries gallery
 * picker items.
 */
package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.datamodel.v5.IssueGalleryImage;
import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.reader.picker.listeners.LifecycleListener;
import com.dorvavo.magclonerreader.reader.views.PickerGalleryItemView;
import com.dorvavo.magclonerreader.reader.views.ZoomLayout;
import com.dorvavo.magclonerreader.utils.AppLog;

import javax.inject.Inject;

public class PickerZoomLayout extends ZoomLayout implements LifecycleListener {
    private Context context;
    /**
     * Filled by injectDependencies from both constructors.
     */
    @Inject
    GalleryImageLoader downloader;
    private PickerGalleryItemView imageView;
    private Issue currentIssue;
    private PickerCallback pickerCallback;
    private ViewPager interceptPager;
    private ListView interceptListView;
    private static final int MAX_RETRIES = 5;
    /**
     * Counts downloads over the view's life; it is never reset after a success.
     */
    private int retryCount = 0;

    public PickerZoomLayout(Context context) {
        super(context);
        this.context = context;
        injectDependencies();
    }

    public PickerZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        injectDependencies();
    }

    /**
     * Must run before setup because loadImage uses downloader.
     */
    private void injectDependencies() {
        ReaderApplication application = (ReaderApplication) context.getApplicationContext();
        application.getAppComponent().inject(this);
    }

    public void setup(Issue issue, Picker picker, PickerCallback listener, ViewPager interceptPager, ListView interceptListView) {
        this.picker = picker;
        this.currentIssue = issue;
        this.pickerCallback = listener;
        this.interceptListView = interceptListView;
        this.interceptPager = interceptPager;
        setInterceptPager(interceptPager);
        loadImage();
    }

    /**
     * Expects at least one gallery image, since index 0 is read without a size check.
     */
    private void loadImage() {
        // read the image dimensions to size the view
        BitmapFactory.Options bmpDimens = downloader.getImageBounds(picker.getListIssueGalleryImageAppData().get(0));
        if (bmpDimens != null) {
            int height = bmpDimens.outHeight;
            int width = bmpDimens.outWidth;
            // The item view takes the image's pixel size so the zoom content matches the image.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            imageView = new PickerGalleryItemView(getContext());
            imageView.setLayoutParams(params);
            // Passes null for the tracker.
            imageView.bind(picker, picker.getListIssueGalleryImageAppData().get(0), currentIssue, null, pickerCallback, interceptPager, interceptListView, 0);
            addView(imageView);
            // initialise the content size of the zoom view
            initContentSize();
        } else {
            // No bounds means the image is not stored yet; download it and try again.
            retryLoad();
        }

    }

    private void retryLoad() {
        retryCount++;
        // With MAX_RETRIES at 5, the first five calls each start a download and the sixth only
        // logs and stops.
        if (retryCount > MAX_RETRIES) {
            AppLog.debug("ZoomLayout", "Given up attempting to download image");
        } else {
            AppLog.debug("ZoomLayout", "Image is missing. Downloading. Attempt " + retryCount);
            new ImageDownloadTask().execute();
        }
    }

    /**
     * imageView is null until an image has loaded, so these lifecycle calls do nothing before.
     */
    @Override
    public void onResume() {
        if (imageView != null) {
            imageView.removeOverlays();
        }
    }

    @Override
    public void onPause() {
        if (imageView != null) {
            imageView.pauseChildren();
        }
    }

    @Override
    protected boolean isZoomable() {
        IssueGalleryImage img = picker.getListIssueGalleryImageAppData().get(0);
        // True only when the list exists and has at least one item; a null or empty list leaves
        // the image unzoomable.
        return img.getListGalleryPickerItems() != null && img.getListGalleryPickerItems().size() > 0;
    }

    private class ImageDownloadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs off the main thread; onPostExecute then runs on the main thread, where
            // loadImage may add views.
            return downloader.downloadImage(picker.getListIssueGalleryImageAppData().get(0));
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                loadImage();
            } else {
                // A failed download also counts toward the retry limit.
                retryLoad();
            }
        }
    }
}
