package com.dorvavo.magclonerbase.adapters.callbacks;

import android.view.View;

/**
 * Told when the overflow button of a card is tapped.
 */
public interface CardActionListener {
    void onActionClick(View view, int position);
}
