package com.dorvavo.magclonerreader.reader.interfaces;

import android.graphics.Point;
import android.view.View;

import com.dorvavo.magclonerreader.datamodel.Picker;

/**
 * Told when a picker's view is tapped: seconds into its media (or 0), and the page.
 */
public interface PickerCallback {
    void onPickerClick(Picker picker, int seconds, int page, View view);

    /** Where the tap that opened the picker was, or null. */
    Point getTouchPoint();
}
