package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The base of the views a picker lays over a page (video, galleries): a frame placed over the
 * picker's region.
 */
public class ZoomableFrameLayout extends FrameLayout {

    public ZoomableFrameLayout(Context context) {
        super(context);
    }
}
