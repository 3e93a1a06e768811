package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerbase.views.cards.CardView;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.RecommendedTitle;
import com.dorvavo.magclonerreader.datamodel.pocketmags.StoreCategory;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

/**
 * This view holds cards relating to different issues.
 * There is a header with a 'See More' button etc.
 */
public class PMFeaturedList extends LinearLayout implements PmViewCallback {

    /**
     * Log tag for this view's debug messages.
     */
    private static final String TAG = "PMFeaturedList";

    //The container
    private LinearLayout itemContainer;
    private ArrayList<Issue> issues;
    private ArrayList<RecommendedTitle> recommendedTitles;
    private ArrayList<Magazine> magazines;
    //Paramters for the view
    private boolean showRanking;
    /**
     * When true, issue lists are cut to the first issue of each title before binding.
     */
    private boolean filterSingleTitles;
    private LayoutInflater layoutInflater;
    //Number of cards to inflate
    private int cardCount = 0;
    //Padding form the XML
    int cardSidePadding;

    //Callback for when the card is pressed
    private ItemClickListener callback;

    //Header items
    private Button seeMoreButton;
    private TextView headingView, subHeadingView;
    private LinearLayout headingRoot;

    //Width the cards are set to
    private int cardWidth;
    //Layout params for the cards
    private LinearLayout.LayoutParams cardLayoutParams;

    public PMFeaturedList(Context context, ItemClickListener callback) {
        super(context);
        this.callback = callback;
        initViews();
        // Card width and side padding come from dimension resources and set how many cards fit in
        // a row.
        cardWidth = context.getResources().getDimensionPixelSize(R.dimen.card_column_width);
        layoutInflater = LayoutInflater.from(context);
        cardSidePadding = context.getResources().getDimensionPixelSize(R.dimen.pm_feature_card_side_padding);
        // Zero width with weight 1 makes all cards share the row equally, whatever their count.
        cardLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    /**
     * For setting the number of cards to add
     *
     * @param viewWidth (Width of the parent, determines number of cards to create
     */
    public void setCardCountFromWidth(int viewWidth) {
        // Each card takes its width plus padding on both sides, e.g. 1000px with 300px cards and
        // 20px padding gives 1000 / 340 = 2 cards. Until this is called cardCount is 0 and nothing
        // binds.
        cardCount = viewWidth / (cardWidth + (2 * cardSidePadding));
        AppLog.debug(TAG, "Measured cards : " + cardCount);
    }

    /**
     * Set the callback for click events
     *
     * @param callback (Callback)
     */
    public void setCallback(ItemClickListener callback) {
        this.callback = callback;
    }

    /**
     * Set the heading and the subheading
     *
     * @param title    (Heading text)
     * @param subTitle (Subhead text, can be left null)
     */
    public void setTitleAndSubTitle(String title, String subTitle) {
        headingView.setText(title);
        // A null subtitle hides the subheading entirely; an empty string still shows it.
        if (subTitle == null) {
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

    /**
     * Set the issues, the listview will automatically bind the first few of the issues
     *
     * @param issues      The issues the horizontal listview will display
     * @param showRanking If true, will display the ranking (1-x) on the first few cards
     * @param type        The type of the Feature UI view. Passed to the callback
     */
    public void setIssues(final ArrayList<Issue> issues, boolean showRanking, final int type, boolean showPrice, boolean filterSingleTitles, boolean showFlag) {
        //Update if the object isn't the same reference
        if (issues != this.issues) {
            // A new list reference rebinds; passing the same list again, even after changing its
            // contents, does nothing.
            this.issues = issues;
            //Set unused items null
            this.magazines = null;
            // Only one data source is active at a time; clearing the others keeps a later rebind
            // from using stale data.
            this.recommendedTitles = null;
            this.showRanking = showRanking;//Set whether should show ranking
            this.filterSingleTitles = filterSingleTitles;//Should duplicate titles be removed?
            //Set the callback for if they select heading/seemore
            headingRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The heading text is read at click time, so a heading changed after binding
                    // is what the callback receives.
                    callback.onIssuesSectionClick(type, issues, headingView.getText().toString());
                }
            });
            bindIssueCards();
        }
    }


    //Like setIssues, but selecting heading/seemore passes the store category to the callback
    public void setIssuesWithCategory(final ArrayList<Issue> issues, boolean showRanking, final int type, boolean showPrice, boolean filterSingleTitles, boolean showFlag, final StoreCategory cat) {
        //Update if the object isn't the same reference
        if (issues != this.issues) {
            this.issues = issues;
            //Set unused items null
            this.magazines = null;
            this.recommendedTitles = null;
            this.showRanking = showRanking;//Set whether should show ranking
            this.filterSingleTitles = filterSingleTitles;//Should duplicate titles be removed?
            //Set the callback for if they select heading/seemore
            headingRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike setIssues, the click passes the category, not the issue list.
                    callback.onCategoryClick(type, cat);
                }
            });
            bindIssueCards();
        }
    }


    /**
     * Set the recommended titles, the listview will automatically bind the first few of them.
     * Always updates.
     */
    public void setRecommendedTitles(final ArrayList<RecommendedTitle> recommendedTitles, final int type) {
        // No reference check here, so every call rebinds the cards.
        this.recommendedTitles = recommendedTitles;
        //Set unused items null
        this.magazines = null;
        this.issues = null;
        //Set the callback for if they select heading/seemore
        headingRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRecommendedClick(type, recommendedTitles);
            }
        });

        bindRecommendedCards();
    }


    /**
     * Set the magazines, the listview will automatically bind the first few of the magazines
     *
     * @param magazines   The magazines the horizontal listview will display
     * @param showRanking If true, will display the ranking (1-x) on the first few cards
     * @param type        The type of the Feature UI view. Passed to the callback
     */
    public void setMagazines(final ArrayList<Magazine> magazines, final boolean showRanking, final int type) {
        if (this.magazines != magazines) {
            this.showRanking = showRanking;
            this.magazines = magazines;
            //Set unused items null
            this.recommendedTitles = null;
            this.issues = null;
            //Set the callback for if they select heading/seemore
            headingRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onMagazinesSectionClick(type, magazines, headingView.getText().toString());
                }
            });
            // Passes the new flag directly; the loop also reads the field, which was set just
            // above.
            bindMagazineCards(showRanking);
        }

    }

    //Setup the views
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pocketmags_home_feature, this, true);
        itemContainer = (LinearLayout) findViewById(R.id.linearLayoutPocketmagsFeatureItems);
        //Header
        headingView = (TextView) findViewById(R.id.textPocketmagsFeatureHeading);
        subHeadingView = (TextView) findViewById(R.id.textPocketmagsFeatureSubHeading);
        seeMoreButton = (Button) findViewById(R.id.buttonPocketmagsFeatureSeeMore);
        headingRoot = (LinearLayout) findViewById(R.id.pocketmagsFeatureHeadingRoot);
    }

    /**
     * Bind the information of Issues to the cards
     */
    private void bindIssueCards() {
        //Can't bind if don't know number of cards or have data
        if (cardCount == 0 || issues == null) {
            // Returns early until the card count is known; setCardCountFromWidth followed by a
            // setter call is needed for cards to appear.
            return;
        }

        //Remove issues whose title has already appeared
        if (filterSingleTitles) {
            // Removal changes the caller's list in place, and later rebinds on the same list see
            // the filtered version.
            ArrayList<Issue> issuesToRemove = new ArrayList<>();
            ArrayList<Integer> titleIds = new ArrayList<>();

            for (Issue im : issues) {
                // The first issue of each title id is kept and later ones are dropped, e.g. ids
                // 5,7,5 keep the first two issues.
                if (titleIds.contains(im.getTitleId())) {
                    issuesToRemove.add(im);
                }
                titleIds.add(im.getTitleId());
            }
            //Now remove the duplicates
            issues.removeAll(issuesToRemove);
        }

        //Set the see more button visibility and get the cards to create
        int cardsToAdd = updateSeeMoreVisibility(issues);

        /**Inflate cards*/
        //Iterate over the number of cards needed
        for (int i = 0; i < cardCount; i++) {
            // A slot past the end of the list binds a null issue; the card is then hidden below.
            Issue tempIssueMag = null;
            try {
                tempIssueMag = issues.get(i);
            } catch (IndexOutOfBoundsException ignore) {
            }
            //Final reference to the Issue, to be used in the callback
            final Issue issue = tempIssueMag;
            // Existing children are reused by position, so switching data types or binding again
            // does not grow the container.
            View v = itemContainer.getChildAt(i);
            CardHolder holder;
            //If the view hasn't been inflated, inflte it and store ref
            if (v == null) {
                AppLog.debug(TAG, "inflating new view");
                v = createCardView();
                holder = createCardHolder(v);
                v.setTag(holder);
                itemContainer.addView(v, cardLayoutParams);
            } else {
                AppLog.debug(TAG, "Recycling view");
                holder = (CardHolder) v.getTag();
            }
            holder.card.bindIssue(tempIssueMag, showRanking, i);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onIssueClick(issue, (ImageView) v.findViewById(R.id.card_imageview_cover));
                }
            });
            // Cards past the data stay INVISIBLE, not GONE, so the remaining cards keep the same
            // equal widths.
            if (i > cardsToAdd - 1) {
                v.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bind the information of Magazines to the cards
     *
     * @param show_ranking (Passed to the click callback)
     */
    private void bindMagazineCards(final boolean show_ranking) {
        //Can't bind if don't know number of cards or have data
        if (cardCount == 0 || magazines == null) {
            return;
        }
        //Set the see more button visibility and get the cards to create
        int cardsToAdd = updateSeeMoreVisibility(magazines);

        /**Inflate cards*/
        //Iterate over the number of cards needed
        for (int i = 0; i < cardCount; i++) {
            // Slots beyond the list bind a null magazine and are hidden, and an error is logged
            // for each.
            Magazine magazine = null;
            try {
                magazine = magazines.get(i);
            } catch (IndexOutOfBoundsException e) {
                AppLog.error(TAG, "magazine is null");
            }
            View v = itemContainer.getChildAt(i);
            CardHolder holder;
            //If the view hasn't been inflated, inflte it and store ref
            if (v == null) {
                AppLog.debug(TAG, "inflating new view");
                v = createCardView();
                holder = createCardHolder(v);
                v.setTag(holder);
                itemContainer.addView(v, cardLayoutParams);
            } else {
                AppLog.debug(TAG, "Recycling view");
                holder = (CardHolder) v.getTag();
            }
            holder.card.bindMagazine(magazine, showRanking, i);

            //Final reference to the Magazine, to be used in the callback
            final Magazine tempMag = magazine;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onMagazineClick(tempMag, (ImageView) v.findViewById(R.id.card_imageview_cover), show_ranking);
                }
            });
            if (i > cardsToAdd - 1) {
                v.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bind the information of Recommended titles to the cards
     *
     */
    private void bindRecommendedCards() {
        //Can't bind if don't know number of cards or have data
        if (cardCount == 0 || recommendedTitles == null) {
            return;
        }

        //Set the see more button visibility and get the cards to create
        int cardsToAdd = updateSeeMoreVisibility(recommendedTitles);

        /**Inflate cards*/
        //Iterate over the number of cards needed
        for (int i = 0; i < cardCount; i++) {
            RecommendedTitle tempRTitle = null;
            try {
                tempRTitle = recommendedTitles.get(i);
            } catch (IndexOutOfBoundsException ignore) {
            }
            //Final reference to the title, to be used in the callback
            final RecommendedTitle recommendedTitle = tempRTitle;
            // Same reuse scheme as issue cards; the child at each index is shared by all three
            // data types.
            View v = itemContainer.getChildAt(i);
            CardHolder holder;
            //If the view hasn't been inflated, inflte it and store ref
            if (v == null) {
                AppLog.debug(TAG, "inflating new view");
                v = createCardView();
                holder = createCardHolder(v);
                v.setTag(holder);
                itemContainer.addView(v, cardLayoutParams);
            } else {
                AppLog.debug(TAG, "Recycling view");
                holder = (CardHolder) v.getTag();
            }
            // Recommended cards bind without ranking or position.
            holder.card.bindRecommendedTitle(tempRTitle);

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onMagazineClick(recommendedTitle, (ImageView) v.findViewById(R.id.card_imageview_cover), false);
                }
            });
            if (i > cardsToAdd - 1) {
                v.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates the 'see more' button visibility and whether the heading is clickable.
     * Returns the number of cards to add, IE the smallest value between the arraylist and cardCount
     *
     * @param arrayList (List of whatever is being listed)
     * @return (Either cardCount or arrayList size)
     */
    private int updateSeeMoreVisibility(ArrayList arrayList) {
        //Work out the number of cards to add (minimum of the two)
        int cardsToAdd = Math.min(cardCount, arrayList.size());
        //Set the see more button visibility
        if (arrayList.size() > cardsToAdd) {
            seeMoreButton.setVisibility(View.VISIBLE);
            headingRoot.setClickable(true);
        } else {
            seeMoreButton.setVisibility(View.GONE);
            headingRoot.setClickable(false);
        }
        return cardsToAdd;
    }

    /**
     * Rebinds the issue cards
     */
    @Override
    public void onActionSelected() {
        AppLog.debug(TAG, "Call to update prices");
        // Rebinds from the stored issues; does nothing when magazines or recommended titles are
        // showing, since issues is then null.
        bindIssueCards();
    }

    //Inflate the view
    private View createCardView() {
        // Not attached here; the loop adds it with the shared weighted layout params.
        return layoutInflater.inflate(R.layout.pocketmags_home_feature_card, itemContainer, false);
    }

    //Create the card holder (stores all object references for easy access)
    private CardHolder createCardHolder(View v) {
        CardHolder holder = new CardHolder();
        holder.card = (CardView) v.findViewById(R.id.pm_feature_card);
        return holder;
    }

    /**
     * This class stores references to the various views used in the card layout
     */
    public class CardHolder {
        public CardView card;
    }
}
