package com.dorvavo.magclonerbase.adapters.cards;

import android.view.View;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;

/**
 * Told when the overflow button of a featured card is tapped, with the card's title or issue.
 */
public interface CardActionListener {
    void onPopupMenuCalled(View view, Magazine magazine);

    void onPopupMenuCalled(View view, Issue issue);
}
