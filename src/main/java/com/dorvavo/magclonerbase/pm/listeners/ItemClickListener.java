/*
 * Callbacks the store home's rows raise; PmHomeFragment implements every one, opening a popup or
 * screen for a single item and a full list for a row.
 */
package com.dorvavo.magclonerbase.pm.listeners;

import android.widget.ImageView;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.RecommendedTitle;
import com.dorvavo.magclonerreader.datamodel.pocketmags.StoreCategory;

import java.util.ArrayList;

/**
 * What the store home's rows report: a tapped item, or a row's "see more" with the row's items.
 */
public interface ItemClickListener {

    /**
     * PmHomeFragment ignores the code and lists the user's subscribed titles.
     */
    void onSectionClick(int resultCode);

    void onMagazinesSectionClick(int source, ArrayList<Magazine> items, String sourceName);

    /**
     * The implementation uses only the category and ignores the id.
     */
    void onCategoryClick(int categoryId, StoreCategory category);

    void onMagazineClick(Magazine magazine, ImageView view, boolean showSubs);

    void onIssueClick(Issue issue, ImageView imageView);

    void onIssuesSectionClick(int source, ArrayList<Issue> items, String sourceName);

    void onRecommendedClick(int categoryId, ArrayList<RecommendedTitle> items);

    void onStoreCategoryClick(StoreCategory category);
}
