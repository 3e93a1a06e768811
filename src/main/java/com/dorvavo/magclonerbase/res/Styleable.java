package com.dorvavo.magclonerbase.res;

import com.dorvavo.vanadvisor.R;

/**
 * The custom views' attribute arrays, declared in attrs.xml in the index order the views read.
 */
public final class Styleable {

    private Styleable() {
    }

    /** [0] image, [1] text. */
    public static final int[] ListErrorView = R.styleable.ListErrorView;
    /** [0] circle colour, [1] icon drawable. */
    public static final int[] MagazineTypeIcon = R.styleable.MagazineTypeIcon;
    /** [1] progress, [2] max, [3] circle colour, [4] progress colour, [5] unpinned, [6] pinned. */
    public static final int[] PinProgressButton = R.styleable.PinProgressButton;
}
