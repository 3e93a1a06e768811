package com.dorvavo.magclonerbase.adapters.listeners;

import android.view.View;

/**
 * Told when a row's overflow button is tapped.
 */
public interface PopUpMenuListener {
    void onPopUpMenuCalled(View view, int position);
}
