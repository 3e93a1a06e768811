/*
 * A FrameLayout that holds one page of the magazine pager. setup clears its children, adds a
 * centred spinner, then adds a MagazineView at index 0 so the spinner draws on top, and
 * hideLoading later hides it. Other children, such as video and 360-gallery views, can also be
 * present. stopMedia halts them, and clearPages halts and removes them while keeping the spread
 * and the spinner. Most other methods forward to the spread view while one exists. release drops
 * it, after which they do nothing.
 */
package com.dorvavo.magclonerreader.reader.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.reader.interfaces.PageClickListener;
import com.dorvavo.magclonerreader.reader.picker.Gallery360View;
import com.dorvavo.magclonerreader.reader.picker.PickerVideoView;
import com.dorvavo.magclonerreader.reader.picker.ZoomableFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

public class MagazinePageView extends FrameLayout {

    private static final String TAG = "MagazinePage";
    /**
     * Filled in the constructor through the application component, so this class needs its
     * context's application to be a ReaderApplication.
     */
    @Inject DeviceInfo deviceInfo;
    private ProgressBar loadingView;
    private MagazineView spreadView;
    /**
     * setup stores the issue and the context here, and the pager in interceptPager.
     */
    public Issue issue;
    public ViewPager interceptPager;
    public Context context;

    public MagazinePageView(Context context) {
        super(context);

        ReaderApplication application = (ReaderApplication) context.getApplicationContext();
        application.getAppComponent().inject(this);
    }


    /**
     * setup must run before hideLoading, because loadingView is only assigned in showLoading.
     */
    public void setup(Context context, int position, PageClickListener clickCallback, ArrayList<Picker> linkArray, Issue issue, ViewPager interceptViewPager, Tracker2 tracker) {
        this.issue = issue;
        this.interceptPager = interceptViewPager;
        this.context = context;
        showLoading(context);
        createSpreadView(context, position, clickCallback, linkArray, issue, tracker);
    }

    private void showLoading(Context context) {
        // Removing every child first lets setup be called again on the same view without stacking
        // spinners or spreads.
        removeAllViews();
        AppLog.debug(TAG, "Adding Loading View");
        loadingView = new ProgressBar(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(layoutParams);
        // The tint calls are made only when DeviceInfo.isLollipop() is true. Otherwise the default
        // spinner colour stays.
        if(DeviceInfo.isLollipop()) {
            loadingView.setIndeterminateTintMode(PorterDuff.Mode.SRC_IN);
            loadingView.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.progress_tint)));
        }
        addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void createSpreadView(Context context, int position, PageClickListener clickCallback, ArrayList<Picker> linkArray, Issue issue, Tracker2 tracker) {
        spreadView = new MagazineView(context, position, clickCallback, linkArray, this, tracker, issue);
        // Index 0 puts the spread under the spinner, which was added just before.
        addView(spreadView, 0);
    }

    public void setPickers(ArrayList<Picker> picker){
        if(spreadView != null){
            spreadView.setPickers(picker);
        }
    }

    public void hideLoading() {
        AppLog.debug(TAG, "Removing Loading View");
        loadingView.setVisibility(View.GONE);
    }

    public void clearPages() {
        if(spreadView != null){
            // The spread is only refreshed, not removed. Only the other children are removed
            // below.
            spreadView.refreshPages();
        }
        // Stop embedded content (animated gallery / video) and remove it
        try {
            int count = getChildCount();
            // Removal is deferred to a second loop, because removing a child during the indexed
            // loop would shift the later children and skip some.
            ArrayList<View> viewsToDelete = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                try {
                    View view = getChildAt(i);
                    // The spread and the spinner are kept. Every other child is removed, including
                    // children that are neither video nor gallery.
                    if (!(view instanceof MagazineView) && view != loadingView) {
                        if (view instanceof PickerVideoView) {
                            AppLog.debug(TAG, "Stopping video");
                            ((PickerVideoView) view).releasePlayer();
                        } else if (view instanceof Gallery360View){
                            AppLog.debug(TAG, "Stopping animated gallery");
                            ((Gallery360View) view).refreshData();
                        }
                        viewsToDelete.add(view);
                    }
                } catch (Exception ignored) {
                }
            }
            for(View view : viewsToDelete){
                try{
                    AppLog.debug(TAG, "Removing view");
                    removeView(view);
                }catch (Exception ignored){}
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Like clearPages, but it only stops playback and leaves every child attached.
     */
    public void stopMedia() {
        // Stop embedded video and animated galleries
        try {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                try {
                    View view = getChildAt(i);
                    // Video views are looked for only among ZoomableFrameLayout children.
                    // Galleries are checked only when the child is not a ZoomableFrameLayout.
                    if (view instanceof ZoomableFrameLayout) {
                        ZoomableFrameLayout zoomable = (ZoomableFrameLayout) view;
                        if (zoomable instanceof PickerVideoView) {
                            AppLog.debug(TAG, "Stopping video");
                            ((PickerVideoView) zoomable).releasePlayer();
                        }
                    } else if (view instanceof Gallery360View){
                        AppLog.debug(TAG, "Stopping animated gallery");
                        ((Gallery360View) view).refreshData();
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    public float getZoom() {
        if(spreadView != null){
            return spreadView.zoomScale;
        }
        // With no spread view, zoom reads as 1, meaning unscaled.
        return 1F;
    }

    public void setZoom(float zoomScale) {
        if(spreadView != null){
            spreadView.zoomScale = zoomScale;
        }
    }

    public void release() {
        if(spreadView != null){
            spreadView.release();
            // Clearing the reference turns later forwarding calls into no-ops. refresh is the
            // exception, because it assumes a spread view exists.
            spreadView = null;
        }
    }

    public void setBitmaps(Bitmap bitmapLeft, Bitmap bitmapRight) {
        if(spreadView != null){
            spreadView.setBitmaps(bitmapLeft, bitmapRight);
        }
    }

    /**
     * updateBitmaps goes to setNextBitmaps, while setBitmaps above goes to setBitmaps on the
     * spread.
     */
    public void updateBitmaps(Bitmap bitmapLeft, Bitmap bitmapRight) {
        if(spreadView != null){
            spreadView.setNextBitmaps(bitmapLeft, bitmapRight);
        }
    }


    public boolean isSpreadZoomed() {
        // The result comes from the spread view's hasPages, and it is false when there is no
        // spread view.
        return spreadView != null && spreadView.hasPages();
    }

    public void setDisallowIntercept(boolean disallowIntercept){
        if(interceptPager != null){
            // Passing true stops the pager from taking over touch events, so a drag inside the
            // page is not turned into a page swipe.
            interceptPager.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public void refresh(){
        spreadView.invalidate();
    }
}
