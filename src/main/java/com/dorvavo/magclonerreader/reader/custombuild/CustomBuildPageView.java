package com.dorvavo.magclonerreader.reader.custombuild;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomPage;
import com.dorvavo.magclonerreader.di.IssueComponent;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.reader.interfaces.PageClickListener;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.reader.picker.PickerVideoView;
import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;

/**
 * One page of a custom-build scroll page, as wide as the list: its image at half resolution
 * first and whole once the page settles, and its pickers' views while they are shown. A tap on
 * a picker's region goes to the reader; a tap elsewhere is a page touch.
 */
public class CustomBuildPageView extends FrameLayout implements PickerCallback {

    private final ImageView image;
    private final FilePathBuilder filePathBuilder;
    private final GestureDetector taps;
    private CustomPage page;
    private CustomIssue customIssue;
    private PageClickListener clickCallback;
    private PickerViewFactory factory;
    private int width;
    private boolean highRes;

    public CustomBuildPageView(Context context) {
        super(context);
        filePathBuilder = ((ReaderApplication) context.getApplicationContext()).getAppComponent().filePathBuilder;
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Picker picker = pickerAt(e.getX() / getWidth(), e.getY() / getHeight());
                if (picker != null) {
                    clickCallback.onPickerClick(picker, page.getPage(), CustomBuildPageView.this);
                } else {
                    clickCallback.onPageTouch(e, getWidth(), getHeight());
                }
                return true;
            }
        });
    }

    /**
     * moored pages fill the list's height (one page per screen); the others are as tall as the
     * width and the image's shape make them.
     */
    public void bindPage(CustomPage page, CustomIssue customIssue, boolean moored, boolean mooredInLandscape, int width,
                         int height, ViewPager pager, PageClickListener clickCallback, ListView listView, Tracker2 tracker,
                         boolean jump) {
        this.page = page;
        this.customIssue = customIssue;
        this.clickCallback = clickCallback;
        this.width = width;
        IssueComponent issueComponent = ((ReaderApplication) getContext().getApplicationContext()).getAppComponent()
                .plus(new IssueModule(getContext(), customIssue.getIssue()));
        factory = issueComponent.newPickerViewFactory();
        factory.init(tracker, this, listView, pager, true);
        clearPickers();
        highRes = false;
        Bitmap bitmap = decode(2);
        image.setImageBitmap(bitmap);
        int pageHeight = moored || bitmap == null ? height : width * bitmap.getHeight() / bitmap.getWidth();
        setLayoutParams(new AbsListView.LayoutParams(width, pageHeight));
    }

    private Bitmap decode(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePathBuilder.getCoverPath(customIssue.getIssue(), CoverSize.CUSTOM, page.getPage()), options);
    }

    /** The picker whose region holds the point, given as fractions of the page. */
    Picker pickerAt(float x, float y) {
        for (Picker picker : page.getPicker()) {
            if (x >= picker.getTopLeftX() && x <= picker.getBottomRightX() && y >= picker.getTopLeftY() && y <= picker.getBottomRightY()) {
                return picker;
            }
        }
        return null;
    }

    /** The taps on the pickers' own views. */
    @Override
    public void onPickerClick(Picker picker, int seconds, int pageNumber, View view) {
        if (seconds > 0) {
            clickCallback.onPickerSeek(picker, seconds);
        } else {
            // a gallery in place hands on the position of its image
            clickCallback.onPickerClick(picker, picker.getType().isGallery() ? pageNumber : page.getPage(), view);
        }
    }

    @Override
    public Point getTouchPoint() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return taps.onTouchEvent(event);
    }

    public void addPickers() {
        clearPickers();
        for (Picker picker : page.getPicker()) {
            View view = factory.createView(picker, width, getLayoutParams().height, 0, 0, false, OrientationUtil.Orientation.PORTRAIT);
            if (view != null) addView(view);
        }
        // a page bound while its list scrolls is laid out without a layout of the window, which its
        // galleries wait for to load their images
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void clearPickers() {
        pauseVideos();
        removeViews(1, getChildCount() - 1);
    }

    /** Shows the pickers' views again once the page is in sight. */
    public void notifyPickersVisible() {
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
    }

    public void recycle() {
        clearPickers();
        image.setImageBitmap(null);
    }

    public void loadHighResBitmap() {
        if (!highRes) {
            image.setImageBitmap(decode(1));
            highRes = true;
        }
    }

    public void recycleHighResBitmap() {
        if (highRes) showLowResPage();
    }

    public void showLowResPage() {
        image.setImageBitmap(decode(2));
        highRes = false;
    }

    public void pauseVideos() {
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PickerVideoView) ((PickerVideoView) getChildAt(i)).releasePlayer();
        }
    }
}
