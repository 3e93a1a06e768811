/*
 * Card widget that shows a magazine, an issue or a recommended title in one inflated layout:
 * cover, flag, an optionally ranked name, a secondary line, a price and an overflow button. Each
 * bind method shapes the shared text views for its item, starts a cover load through loadCover and
 * wires the overflow button to pass the bound item to popupListener. One instance can be rebound
 * to different items, so the binds set most view state afresh, and loadCover cancels the previous
 * cover request before it starts another.
 */
package com.dorvavo.magclonerbase.views.cards;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.adapters.cards.CardActionListener;
import com.dorvavo.magclonerbase.pricing.PriceFormatter;
import com.dorvavo.magclonerbase.pricing.PriceFormatter2;
import com.dorvavo.magclonerbase.pm.images.CoverImageLoader;
import com.dorvavo.magclonerbase.pm.views.RibbonView;
import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerbase.views.PinProgressButton;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.RecommendedTitle;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.network.requests.images.CoverRequest;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.vanadvisor.R;

public class CardView extends FrameLayout {

    private static final int ZERO = 0;
    private ImageView coverImage;
    private TextView primaryText;
    private TextView secondaryText;
    /**
     * Public so callers can reach the button directly; initViews hides it, and nothing in this
     * class shows it again.
     */
    public ImageButton overflowButton;
    private TextView priceText;

    private IssuePinProgress progressView;
    /**
     * Pixel size of the card_issue_height dimension, read once in initViews and passed to each
     * cover load in loadCover.
     */
    private int coverHeight;

    private Magazine magazine;
    private Issue issue;

    private ImageLoader coverLoader;

    /**
     * The cover load started last, kept so the next loadCover can cancel it before this card shows
     * another cover.
     */
    private CoverRequest coverRequest;
    private ImageView flagImage;

    /**
     * May be null; each overflow click checks it, so clicks do nothing until setPopupListener is
     * called.
     */
    protected CardActionListener popupListener;
    private RibbonView pmCardData;

    /**
     * All three constructors end in initViews, so the child views exist whichever constructor the
     * inflater or calling code uses.
     */
    public CardView(Context context) {
        super(context);
        initViews(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as parent but attachToRoot false builds FrameLayout layout
        // params for the row, and addView then attaches it once.
        View v = LayoutInflater.from(context).inflate(R.layout.card_pm_issuemagazine, this, false);
        addView(v);

        // findViewById searches the layout just added, so these lookups rely on addView having run
        // first.
        coverImage = (ImageView) findViewById(R.id.card_imageview_cover);
        primaryText = (TextView) findViewById(R.id.card_textview_primary);
        secondaryText = (TextView) findViewById(R.id.card_textview_secondary);
        overflowButton = (ImageButton) findViewById(R.id.card_imagebutton_overflow);
        // Default visibility is overflow hidden, progress hidden and flag shown; no bind method
        // changes the overflow or flag visibility.
        overflowButton.setVisibility(View.GONE);
        priceText = (TextView) findViewById(R.id.card_textview_price);
        flagImage = (ImageView) findViewById(R.id.card_imageview_flag);
        flagImage.setVisibility(View.VISIBLE);

        progressView = (IssuePinProgress) findViewById(R.id.card_issue_progress);
        progressView.setVisibility(View.GONE);

        coverLoader = ImageLoader.getInstance(context);
        coverHeight = getResources().getDimensionPixelSize(R.dimen.card_issue_height);
    }

    /**
     * The listener is read at click time by each overflow handler, so it can be set before or
     * after binding.
     */
    public void setPopupListener(CardActionListener onPopupMenuCalled) {
        this.popupListener = onPopupMenuCalled;
    }

    /**
     * Hides the progress and secondary text, loads the low-resolution cover, then writes the name,
     * flag and price. i is the zero-based list position: with showRank true and i = 2 the text
     * starts with "3. ".
     */
    public void bindMagazine(final Magazine magazine, boolean showRank, int i) {

        this.magazine = magazine;

        progressView.setVisibility(View.GONE);
        secondaryText.setVisibility(View.GONE);
        // Two minimum lines keep magazine cards the same height, since they hide the secondary
        // text. A card that showed a recommended title had one line at most: two again here.
        primaryText.setMinLines(2);
        primaryText.setSingleLine(false);
        primaryText.setMaxLines(2);

        loadCover(magazine.getLowCoverUrl());

        String ranking = "";
        if (showRank)
            ranking = (i + 1) + ". ";
        primaryText.setText(ranking + magazine.getName());

        CoverImageLoader.loadFlag(getContext(),magazine.getCountryCode(),flagImage);

        // Cleared before the lookup so a recycled card never keeps an earlier item's price while
        // the new one is unknown.
        priceText.setText("");

        // A null or an empty purchase string skips the price lookup and leaves the price blank.
        if(magazine.getBasicSubInAppString() != null && !magazine.getBasicSubInAppString().equals("")) {
            // PriceFormatter2 can return null; a price it does find gets the pm_from string and a
            // space in front.
            String price = PriceFormatter2.getLocalisedPrice(getContext(), magazine.getBasicSubInAppString());
            if (price != null) {
                price = getContext().getString(R.string.pm_from) + " " + price;
                priceText.setText(price);
            }else{
                //Attempt to get price
                try {
                    // The cast throws if the context is not an Activity; the catch below swallows
                    // that and the price stays blank.
                    Activity activity = (Activity) getContext();
                    if(activity != null){
                        // priceText and the prefix are handed to PriceFormatter.loadPrice, so any
                        // later price text comes from there, not from this method.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PriceFormatter pricing = PriceFormatter.getInstance(getContext());
                                pricing.loadPrice(magazine.getBasicSubInAppString(), priceText, getContext().getString(R.string.pm_from)+" ");
                            }
                        });
                    }
                }catch(Exception e){
                    //ignore
                }

            }
        }else{
            priceText.setText("");
        }

        // Replaced on each bind so a recycled card reports the magazine it shows now, not an
        // earlier one.
        overflowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupListener != null) {
                    popupListener.onPopupMenuCalled( v, magazine);
                }
            }
        });
    }

    /**
     * Shows the title name as primary text and the issue name below it. A null issue only clears
     * the price, and the cover, texts, flag and overflow listener from the previous bind stay in
     * place.
     */
    public void bindIssue(final Issue issue, boolean showRank, int i) {
        this.issue = issue;

        secondaryText.setVisibility(View.VISIBLE);
        primaryText.setMinLines(1);
        primaryText.setSingleLine(false);
        primaryText.setMaxLines(2);

        if (issue != null) {
            loadCover(issue.getLowCoverUrl());

            String ranking = "";
            if(showRank)
                ranking = (i+1) + ". ";


            primaryText.setText(ranking + issue.getTitleName());
            secondaryText.setText(issue.getName());

            CoverImageLoader.loadFlag(getContext(),issue.getCountryCode(),flagImage);

            // Owned wins over free, and both win over any price.
            if (issue.isOwned()) {
                priceText.setText(R.string.pm_card_purchased);
            } else if (issue.isFree()) {
                priceText.setText(R.string.pm_card_free);
            } else {
                String localised = PriceFormatter2.getLocalisedPrice(getContext(),issue.getAndroidInAppPurchaseString());
                if(localised != null){
                    // Stored on the issue so later readers of getHumanPrice also get the localised
                    // value.
                    issue.setHumanPrice(localised);
                }
                // The store's localised price wins; without one the server's price stays shown.
                priceText.setText(issue.getHumanPrice());
            }

            overflowButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupListener != null) {
                        popupListener.onPopupMenuCalled( v, issue);
                    }
                }
            });
        } else {
            priceText.setText("");
        }
    }

    /**
     * Puts the name on one line and a two-line secondary text at micro size. A null title only
     * hides the progress and shows the secondary text, and the rest of the previous bind stays.
     */
    public void bindRecommendedTitle(final RecommendedTitle title) {

        progressView.setVisibility(View.GONE);
        secondaryText.setVisibility(View.VISIBLE);
        primaryText.setMinLines(1);

        if (title != null) {
            loadCover(title.getLowCoverUrl());
            primaryText.setText(title.getName());

            // A null ReferredName picks the fixed top-selling string instead of the popular-with
            // sentence.
            if (title.ReferredName != null) {
                String popular = getContext().getString(R.string.pm_card_popular_with);
                secondaryText.setText(popular + " " + title.ReferredName);
            } else {
                secondaryText.setText(R.string.pm_card_top_selling_magazine);
            }

            secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_micro));
            secondaryText.setSingleLine(false);
            secondaryText.setMinLines(2);
            secondaryText.setMaxLines(2);
            // The magazine and issue binds set the primary text's lines back.
            primaryText.setMaxLines(1);
            primaryText.setSingleLine(true);

            priceText.setText("");
            CoverImageLoader.loadFlag(getContext(),title.getCountryCode(),flagImage);

            overflowButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupListener != null) {
                        popupListener.onPopupMenuCalled( v, title);
                    }
                }
            });
        }
    }


    /**
     * A lighter bind for a magazine: it sets the name and cover only, with no rank, flag, price or
     * overflow wiring.
     */
    public void setMagazine(Magazine magazine) {
        this.magazine = magazine;

        progressView.setVisibility(View.GONE);
        primaryText.setText(magazine.getName());
        loadCover(magazine.getLowCoverUrl());
    }


    /**
     * Only stores the issue and redraws nothing; updatePinButton reads this field for download
     * progress.
     */
    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    /**
     * Cancelling first stops a slower earlier request from filling this card's cover after the
     * card has been rebound.
     */
    private void loadCover(String url) {
        if (coverRequest != null) {
            coverRequest.cancel();
        }

        coverRequest = coverLoader.load(url, coverImage, false, ZERO, coverHeight);
    }


    /**
     * Sets the pin button from the stored issue's download progress and marks it checked once
     * progress is above zero. Any exception is swallowed.
     */
    private void updatePinButton(PinProgressButton pinBtn, PinProgressButton pinBtnCustom){
        try {
            pinBtn.setProgress(FileTools.getDownloadProgress(getContext(), issue));
            pinBtn.setChecked(pinBtn.getProgress() > 0);
        }catch (Exception e){

        }

    }


}
