/*
 * Builds a picker's overlay view by testing its type in a fixed order: 360 gallery, pan gallery,
 * any other gallery (flip or pager), video played in place unless it is set as a full-screen hot
 * spot, then hot spot; anything else gets null. The view then gets FrameLayout parameters that
 * turn the picker's fractional corners into a pixel margin and size on the drawn page. init should
 * run before createView, because the callback, intercept views and custom flag it stores go into
 * the galleries and shapes, which otherwise receive null and false.
 */
package com.dorvavo.magclonerreader.reader.picker.factory;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.datamodel.v5.IssueGalleryImage;
import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.reader.picker.FlipPickerGallery;
import com.dorvavo.magclonerreader.reader.picker.Gallery360View;
import com.dorvavo.magclonerreader.reader.picker.PickerBaseLayout;
import com.dorvavo.magclonerreader.reader.picker.PickerPagerGallery;
import com.dorvavo.magclonerreader.reader.picker.PickerShapeView;
import com.dorvavo.magclonerreader.reader.picker.PickerVideoView;
import com.dorvavo.magclonerreader.reader.picker.PickerZoomLayout;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the view a picker shows over its region of a page or gallery image: the galleries by
 * their kind, a video playing in place, and the shape or image of a hot spot. Buttons and links
 * get no view; the page draws and hit-tests them. A picker's corners are fractions of the page.
 */
public class PickerViewFactory {

    private final Context context;
    private final Issue issue;
    private final GalleryImageLoader galleryImageLoader;
    private PickerCallback callback;
    private ListView interceptListView;
    private ViewPager interceptPager;
    private boolean custom;

    public PickerViewFactory(Context context, Issue issue, GalleryImageLoader galleryImageLoader) {
        this.context = context;
        this.issue = issue;
        this.galleryImageLoader = galleryImageLoader;
    }

    /** custom: the views go on custom-build pages. */
    public void init(Tracker2 tracker, PickerCallback callback, ListView interceptListView, ViewPager interceptPager, boolean custom) {
        this.callback = callback;
        this.interceptListView = interceptListView;
        this.interceptPager = interceptPager;
        this.custom = custom;
    }

    /** width and height are the page's drawn size, left and top its corner; null for no view. */
    public View createView(Picker picker, int width, int height, int left, int top, boolean rightPage,
                           OrientationUtil.Orientation orientation) {
        View view;
        Picker.Type type = picker.getType();
        // Order matters: the 360 and pan tests come before the plain gallery branch, which takes
        // every other gallery kind.
        if (type.isGallery() && picker.getGalleryType().is360()) {
            List<File> frames = new ArrayList<>();
            // Each gallery image is mapped to its file through the loader, so the list order
            // becomes the frame order.
            for (IssueGalleryImage image : picker.getListIssueGalleryImageAppData()) frames.add(galleryImageLoader.getFile(image));
            view = new Gallery360View(context, frames);
        } else if (type.isGallery() && picker.getGalleryType().isPan()) {
            PickerZoomLayout zoom = new PickerZoomLayout(context);
            zoom.setup(issue, picker, callback, interceptPager, interceptListView);
            view = zoom;
        } else if (type.isGallery()) {
            PickerBaseLayout gallery = picker.getGalleryType().isFlip() ? new FlipPickerGallery(context) : new PickerPagerGallery(context);
            // Black background and start index 0; the full-screen activity instead passes the page
            // it was given.
            gallery.setup(issue, picker, callback, Color.BLACK, interceptPager, 0, interceptListView, custom);
            view = gallery;
        } else if (type.isVideo() && !picker.getSettings().isFullScreenHotSpot()) {
            view = new PickerVideoView(context, picker.getHyperlink());
        } else if (picker.isHotSpot()) {
            PickerShapeView shape = new PickerShapeView(context);
            shape.configure(picker, callback);
            view = shape;
        } else {
            return null;
        }
        // On a landscape spread the right page sits one page width further right. Example: width
        // 500, left 20, topLeftX 0.2 on the right page gives x = 20 + 100 + 500 = 620.
        int x = left + (int) (picker.getTopLeftX() * width) + (rightPage && orientation == OrientationUtil.Orientation.LANDSCAPE_SPREAD ? width : 0);
        int y = top + (int) (picker.getTopLeftY() * height);
        // Size is the corner difference times the page size, truncated: corners 0.2 to 0.6 on a
        // 500-pixel width give 200 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) ((picker.getBottomRightX() - picker.getTopLeftX()) * width),
                (int) ((picker.getBottomRightY() - picker.getTopLeftY()) * height));
        // The margins place the view only inside a parent that honours FrameLayout margins.
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
        return view;
    }
}
