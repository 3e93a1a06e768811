package com.dorvavo.magclonerreader.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Short view animations.
 */
public final class AnimationUtil {

    private static final long DURATION = 200;

    private AnimationUtil() {
    }

    /** Fades the view out; the listener hears the animation's events. */
    public static void animateOut(View view, Animator.AnimatorListener listener) {
        view.animate().alpha(0f).setDuration(DURATION).setListener(listener);
    }
}
