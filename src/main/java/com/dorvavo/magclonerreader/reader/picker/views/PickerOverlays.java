package com.dorvavo.magclonerreader.reader.picker.views;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Shows a frame's picker views as their pickers say: a hot spot's view only while the hot spot is
 * open, every other view always.
 */
public final class PickerOverlays {

    private PickerOverlays() {
    }

    /** Hides the frame's hot spot views. */
    public static void removeOverlays(FrameLayout frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child.getTag() instanceof PickerView && ((PickerView) child.getTag()).picker.isHotSpot()) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void render(FrameLayout frame, ArrayList<PickerView> views) {
        if (views == null) return;
        for (PickerView pickerView : views) {
            pickerView.view.setTag(pickerView);
            boolean shown = !pickerView.picker.isHotSpot() || pickerView.picker.isHotSpotVisible();
            pickerView.view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
