/*
 * Shows a heading, an optional subheading and an embedded PMFeaturedBanner, passing each
 * featured-item setter straight to that banner. Construction hides the see-more button and removes
 * the title row's click listener, and no method here changes them again. Heading text comes from
 * setTitleAndSubTitle, where a null subtitle hides its row.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.StoreCategory;
import com.dorvavo.vanadvisor.R;

public class PMHomepageBanner extends LinearLayout {

    private PMFeaturedBanner featuredBanner;
    private TextView headingView, subHeadingView;
    private LinearLayout titleRoot;
    private Button seeMoreButton;

    /**
     * These are views that appear inside the HomepageView
     */

    public PMHomepageBanner(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.pm_homepage_banner, this, true);
        featuredBanner = (PMFeaturedBanner) findViewById(R.id.pm_homepage_featured_banner);
        headingView = (TextView) findViewById(R.id.pm_featured_textview_heading);
        subHeadingView = (TextView) findViewById(R.id.pm_featured_textview_subheading);
        seeMoreButton = (Button) findViewById(R.id.pm_featured_button_seemore);
        titleRoot = (LinearLayout) findViewById(R.id.pm_featured_title_root);
        seeMoreButton.setVisibility(View.GONE);
        titleRoot.setOnClickListener(null);
    }

    /**
     * See PMFeaturedBanner
     */
    public void setFeaturedMagazine(Magazine magazine, ItemClickListener callback) {
        featuredBanner.bindMagazine(magazine, callback);
    }

    public void setFeaturedIssueWithCategory(Issue issueMagazine, ItemClickListener callback, StoreCategory cat) {
        // The banner skips a null issue or the issue it already shows, so the previous content and
        // click target stay.
        featuredBanner.bindIssueWithCategory(issueMagazine, callback,cat);
    }

    public void setFeaturedIssue(Issue issueMagazine, ItemClickListener callback) {
        // Binding the same issue object again does nothing; a tap opens the issue wrapped as a new
        // Magazine.
        featuredBanner.bindIssue(issueMagazine, callback);
    }

    /**
     * Set the heading and the subheading
     *
     * @param title    (Heading text)
     * @param subTitle (Subhead text, can be left null)
     */
    public void setTitleAndSubTitle(String title, String subTitle) {
        headingView.setText(title);
        if (subTitle == null) {
            // GONE rather than INVISIBLE, so a missing subheading takes no space; a later non-null
            // subtitle makes it visible again.
            subHeadingView.setVisibility(GONE);
        } else {
            subHeadingView.setText(subTitle);
            subHeadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Just set the title, with no subtitle
     *
     * @param title (Heading text)
     */
    public void setTitle(String title) {
        setTitleAndSubTitle(title, null);
    }

}
