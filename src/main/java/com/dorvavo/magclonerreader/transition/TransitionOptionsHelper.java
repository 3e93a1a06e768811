package com.dorvavo.magclonerreader.transition;

import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

/**
 * Options that grow the next screen out of the view the user tapped.
 */
public final class TransitionOptionsHelper {

    private TransitionOptionsHelper() {
    }

    /** view may be null: the screen then opens without the transition. */
    public static Bundle createTransitionOptions(View view) {
        if (view == null) return null;
        return ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }
}
