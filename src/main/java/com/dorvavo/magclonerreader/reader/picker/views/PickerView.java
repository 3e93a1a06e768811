package com.dorvavo.magclonerreader.reader.picker.views;

import android.view.View;

import com.dorvavo.magclonerreader.datamodel.Picker;

/**
 * A picker and the view made for it.
 */
public class PickerView {

    public final Picker picker;
    public final View view;

    public PickerView(Picker picker, View view) {
        this.picker = picker;
        this.view = view;
    }
}
