/*
 * Slides each newly added RecyclerView item up from one screen height below into place over 700
 * ms, then reports the add as finished. Items at positions not above the highest one already
 * animated finish at once, so rows shown again are not replayed.
 */
package com.dorvavo.epubreader.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

/**
 * ItemAnimator class xml recyclerView items are animated using bottom-up slide in animation
 * Items that have already been animated are not animated again.
 */
public class SlideInItemAnimator extends DefaultItemAnimator {

    /**
     * Highest layout position animated so far; starting below zero lets the item at position 0
     * pass the first check.
     */
    private int lastAnimatedPosition = -2;
    /**
     * Cached display height in pixels; 0 means not yet read, so the display is queried only once.
     */
    private int screenHeight = 0;

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {

        // only animate if it hasn't being animated already
        if (holder.getLayoutPosition() > lastAnimatedPosition) {
            lastAnimatedPosition = holder.getLayoutPosition();
            animateSlideIn(holder);
        } else {
            dispatchAddFinished(holder);
        }
        // Returning false means no pending work is requested from runPendingAnimations, since the
        // animation is started directly here.
        return false;
    }

    private void animateSlideIn(final RecyclerView.ViewHolder holder) {
        int screenHeight = getScreenHeight(holder.itemView.getContext());
        holder.itemView.setTranslationY(screenHeight);
        holder.itemView.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(700)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each add must be reported finished exactly once, here or in the else
                        // branch.
                        dispatchAddFinished(holder);
                    }
                })
                .start();
    }

    public int getScreenHeight(Context c) {
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }

        return screenHeight;
    }

}
