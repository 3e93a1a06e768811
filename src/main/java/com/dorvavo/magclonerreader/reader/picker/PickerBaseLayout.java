package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.datamodel.v5.IssueGalleryImage;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.reader.picker.listeners.LifecycleListener;
import com.dorvavo.magclonerreader.analytics.Tracker2;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * <p>An abstract base class for PickerGallery views</p>
 */
public abstract class PickerBaseLayout extends ZoomableFrameLayout implements LifecycleListener {
    protected Context context;
    // the picker we are wrapping
    protected Picker picker;
    // the gallery images being shown
    protected ArrayList<IssueGalleryImage> galleryImages;
    protected int startPage = 0;
    protected Issue issue;
    protected int backgroundColor;
    protected PickerCallback callback;
    @Inject
    protected Tracker2 tracker;
    protected int viewWidth;
    protected int viewHeight;
    protected boolean custom;
    protected ScrollConflictResolver scrollController;
    protected boolean hideControls;

    public PickerBaseLayout(Context context) {
        super(context);
        this.context = context;
        ((ReaderApplication) context.getApplicationContext()).getAppComponent().inject(this);
        // Runs during construction, before setup, so subclass fields needing picker or issue must
        // not be used in initViews.
        initViews();
    }

    /**
     * Must be called once after construction; bindViews and the scroll helpers rely on
     * scrollController and picker set here.
     */
    public void setup(Issue issue, Picker picker, PickerCallback listener, int backgroundColor, ViewPager pager, int startPage, ListView listView, boolean custom) {
        this.issue = issue;
        this.picker = picker;
        this.callback = listener;
        this.backgroundColor = backgroundColor;
        this.startPage = startPage;
        this.custom = custom;
        this.scrollController = new ScrollConflictResolver();
        this.scrollController.setListView(listView);
        this.scrollController.setPager(pager);
        if (!this.picker.getSettings().isTransparentBackground()){
            this.setBackgroundColor(backgroundColor);
        } else {
            this.setBackgroundResource(R.drawable.picker_background);
        }
        if(picker.getSettings().hideControls()){
            hideControls = true;
        }
        // we have to use this in order to obtain the width and height
        final FrameLayout layout = this;
        // Width and height are zero until layout, so data binding waits for the first global
        // layout callback.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = layout.getWidth();
                viewHeight = layout.getHeight();
                refreshData();
                // remove the listener so it doesn't get called again and again
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * A null or empty image list removes the view from layout instead of binding.
     */
    private void refreshData() {
        galleryImages = this.picker.getListIssueGalleryImageAppData();
        if (galleryImages != null) {
            // remove the gallery if we are not supposed to be showing it
            if (galleryImages.size() == 0) {
                hide();
            } else {
                bindViews();
            }
        } else {
            hide();
        }
    }

    private void hide(){
        this.setVisibility(View.GONE);
    }

    /**
     * Tells the ScrollConflictResolver whether the gallery is scrolling
     * @param shouldResolve true if ScrollConflictResolver needs to be called
     */
    protected void setScrolling(boolean shouldResolve){
        scrollController.blockInterception(shouldResolve);
    }

    /**
     * This is for initialising the view itself, this is called before the actual view dimensions are set.
     */
    protected abstract void initViews();

    /**
     *  This is where your init data bindings should be, you can now access this.viewWidth and this.viewHeight
     */
    protected abstract void bindViews();
}
