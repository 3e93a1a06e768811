/*
 * Shows a picker's gallery images one at a time with a card-flip effect, using two stacked item
 * views that take turns being visible. bindViews loads image 0 into the front copy and image 1
 * into the hidden back copy, and a tap on either copy calls showNextImage and sends a tracking
 * event. A flip turns the visible copy edge-on around Y, then swaps visibility and turns the other
 * copy in. With more than two images, it rebinds the now hidden copy with the next image, ready
 * for the following tap.
 */
package com.dorvavo.magclonerreader.reader.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.dorvavo.magclonerreader.reader.views.PickerGalleryItemView;

public class FlipPickerGallery extends PickerBaseLayout implements View.OnClickListener {
    /**
     * Speeds up the outgoing half of a flip, while decelerateInterpolator slows the incoming half
     * to rest.
     */
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private PickerGalleryItemView frontImage;
    private PickerGalleryItemView backImage;
    /**
     * Index of the image bound to the hidden copy once a flip ends; starts at 1 because bindViews
     * preloads image 1 into backImage.
     */
    private int currentIndex = 1;
    /**
     * Length of each half of a flip, so one full flip takes 300 ms.
     */
    private static final int FLIP_DURATION_MS = 150;

    public FlipPickerGallery(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        frontImage = new PickerGalleryItemView(context);
        frontImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backImage = new PickerGalleryItemView(context);
        backImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frontImage);
        addView(backImage);
        // Both copies fill the layout and sit on top of each other; only the front one starts
        // visible.
        backImage.setVisibility(View.INVISIBLE);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        if(galleryImages.size()>0){
            frontImage.bind(picker, galleryImages.get(0), issue, tracker, callback, scrollController.getPager(), scrollController.getListView(), 0);
            if(galleryImages.size()>1){
                backImage.bind(picker, galleryImages.get(1), issue, tracker, callback, scrollController.getPager(), scrollController.getListView(), 0);
            }
        }
    }

    private void showNextImage() {
        // A single image has no other side to flip to.
        if (picker.getListIssueGalleryImageAppData().size() < 2) {
            return;
        }
        currentIndex++;
        // prevent range issues
        if (currentIndex == picker.getListIssueGalleryImageAppData().size()) {
            // Wraps past the last image, e.g. with three images index 2 steps to 3 and becomes 0.
            currentIndex = 0;
        }
        final PickerGalleryItemView visibleCopy;
        final PickerGalleryItemView invisibleCopy;
        float visToInvisRotation;
        float invisToVisRotation;
        // The rotation sign alternates between turns only for two-image galleries; with more
        // images every flip turns out to 90 degrees and in from -90.
        if (frontImage.getVisibility() == View.INVISIBLE) {
            visibleCopy = backImage;
            invisibleCopy = frontImage;
            visToInvisRotation = 90f;
            invisToVisRotation = -visToInvisRotation;
        } else {
            visibleCopy = frontImage;
            invisibleCopy = backImage;
            // correct the direction for two item galleries
            if(picker.getListIssueGalleryImageAppData().size() ==2){
                visToInvisRotation = -90f;
                invisToVisRotation = -visToInvisRotation;
            } else {
                visToInvisRotation = 90f;
                invisToVisRotation = -visToInvisRotation;
            }

        }
        final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleCopy, "rotationY", 0f, visToInvisRotation);
        visToInvis.setDuration(FLIP_DURATION_MS);
        visToInvis.setInterpolator(accelerateInterpolator);
        final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisibleCopy, "rotationY",
                invisToVisRotation, 0f);
        invisToVis.setDuration(FLIP_DURATION_MS);
        invisToVis.setInterpolator(decelerateInterpolator);
        visToInvis.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                // The outgoing copy is hidden once it is edge-on at 90 degrees, and the incoming
                // copy starts edge-on, so the swap is not seen.
                visibleCopy.setVisibility(View.INVISIBLE);
                invisToVis.start();
                invisibleCopy.setVisibility(View.VISIBLE);
                // with more than 2 images, rebind the now hidden view with the next image
                if (picker.getListIssueGalleryImageAppData().size() > 2) {
                    // Rebinding waits until the copy is hidden; with two images both copies keep
                    // their first binding and just alternate.
                    visibleCopy.bind(picker, galleryImages.get(currentIndex), issue, tracker, callback, scrollController.getPager(),
                            scrollController.getListView(), 0);
                }

            }
        });
        visToInvis.start();
    }

    @Override
    public void onClick(View v) {
        showNextImage();
        tracker.trackPickerGallery(context, issue.getTitleId(), getResources().getConfiguration(),
                issue.getId(), picker.getId(), custom);
    }

    @Override
    public void onResume() {
        frontImage.removeOverlays();
        backImage.removeOverlays();
    }

    @Override
    public void onPause() {
        frontImage.pauseChildren();
        backImage.pauseChildren();
    }

}
