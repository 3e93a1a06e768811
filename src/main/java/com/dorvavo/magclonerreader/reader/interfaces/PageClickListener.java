package com.dorvavo.magclonerreader.reader.interfaces;

import android.view.MotionEvent;
import android.view.View;

import com.dorvavo.magclonerreader.datamodel.Picker;

/**
 * Told of taps on a reader page: on the page itself, or on one of its pickers.
 */
public interface PageClickListener {
    void onPageTouch(MotionEvent event, int x, int y);

    void onPickerSeek(Picker picker, int page);

    void onPickerClick(Picker picker, int page, View view);

    /** While true, the page leaves touches to the reader. */
    boolean isInterceptingTouches();
}
