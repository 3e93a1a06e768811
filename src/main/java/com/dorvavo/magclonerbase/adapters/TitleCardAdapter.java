/*
 * Fills ListView cover cards for a generic list of issues, magazines or recommended titles. The
 * layout of each newly inflated card is tuned once by the CardType given to the constructor.
 * getView reuses the CardViewHolder stored as the view's tag and turns the item into a
 * CardViewData snapshot. It then sets the flag, cover, optional rank-numbered title, subtitle,
 * price text and status badge. Price text depends on the CardType: issues show purchased, free or
 * their display price. Titles show a "from" price, set at once when a localised price is available
 * or filled in later by the price loader.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.pricing.PriceFormatter;
import com.dorvavo.magclonerbase.pricing.PriceFormatter2;
import com.dorvavo.magclonerbase.pm.images.CoverImageLoader;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.RecommendedTitle;
import com.dorvavo.magclonerreader.network.requests.images.CoverRequest;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class TitleCardAdapter<T> extends BaseIssueAdapter {


    protected ArrayList<T> items;

    /**
     * When true, titles are prefixed with their 1-based list position.
     */
    private boolean showRanking;
    /**
     * Passed as the fourth argument of every cover load.
     */
    private static final int NONE = 0;

    private Context context;
    /**
     * Read once from the issue card dimension and passed as the last argument of every cover load.
     */
    private int cardHeight;
    private PriceFormatter priceLoader;
    /**
     * Ends with a space, so a price can be appended directly.
     */
    private String fromLabel;
    private String popularWithLabel;
    private String topSellingLabel;
    /**
     * Fixed for the adapter's lifetime, which is why the per-type layout tweaks are applied only
     * when a view is first inflated.
     */
    private CardType itemType;


    public TitleCardAdapter(Context context, ArrayList<T> items, CardType itemType, boolean
            loadRanking) {
        super(context, context.getResources().getColor(R.color.app_brand_colour));
        this.showRanking = loadRanking;
        this.itemType = itemType;
        this.context = context;
        this.items = items;
        cardHeight = context.getResources().getDimensionPixelSize(R.dimen.card_issue_height);
        priceLoader = PriceFormatter.getInstance(context);
        fromLabel = context.getString(R.string.pm_from) + " ";
        popularWithLabel = context.getString(R.string.pm_card_popular_with);
        topSellingLabel = context.getString(R.string.pm_card_top_selling_magazine);
    }


    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // A new view is inflated and configured for the CardType only when there is nothing to
        // reuse. Reused views already carry that configuration and their holder in the tag.
        if(convertView == null) {
            int viewRes = R.layout.card_pm_issuemagazine;
            convertView = inflater.inflate(viewRes, parent, false);
            holder = new CardViewHolder(convertView);

            // Title cards hide the subtitle and give the title exactly two lines. Recommended
            // cards use a small two-line subtitle under a single-line title. Issue cards keep the
            // layout's defaults.
            if (itemType == CardType.TITLE) {
                holder.secondaryText.setVisibility(View.GONE);
                holder.primaryText.setMinLines(2);
                holder.primaryText.setMaxLines(2);
            } else if (itemType == CardType.RECOMMENDED_TITLE) {
                holder.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimension(R.dimen.text_size_micro));
                holder.secondaryText.setSingleLine(false);
                holder.secondaryText.setMaxLines(2);
                holder.secondaryText.setMinLines(2);
                holder.primaryText.setMaxLines(1);
                holder.primaryText.setSingleLine(true);
            }

            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // Items that are neither Issue nor Magazine produce an empty snapshot, with null text and
        // false flags.
        CardViewData data = buildViewData(items.get(position));
        loadFlag(data.countryCode, holder.flagImage);
        // The holder's previous cover request is cancelled before the new one is stored in its
        // place.
        holder.imageContainer = loadCover(data.coverUrl, holder.imageContainer, holder.coverImage);
        setTitleText(data.title, position, holder.primaryText);
        setSubTitle(data.subTitle, holder.secondaryText);
        bindPrice(data.inAppPurchase, data.isFree, data.isOwned, data.humanPrice, holder);
        applyStatusIndicator(holder, data.hasEpub, data.isCustom);
        return convertView;
    }

    /**
     * Fields an item does not supply keep their defaults: a plain Magazine leaves subTitle null
     * and isFree, isOwned, isCustom and hasEpub false. RecommendedTitle is tested inside the
     * Magazine branch, so it gets a subtitle only as a Magazine subtype.
     */
    private CardViewData buildViewData(Object item) {
        CardViewData data = new CardViewData();
        if (item instanceof Issue) {
            Issue issue = (Issue) item;
            data.title = issue.getTitleName();
            data.subTitle = issue.getName();
            data.coverUrl = issue.getLowCoverUrl();
            data.countryCode = issue.getCountryCode();
            data.pricingTier = issue.getPricingTier();
            data.humanPrice = issue.getHumanPrice();
            data.inAppPurchase = issue.getAndroidInAppPurchaseString();
            data.titleId = issue.getId();
            data.isFree = issue.isFree();
            data.isOwned = issue.isOwned();
            data.isCustom = issue.isCustom();
            data.hasEpub = issue.getHasEPub();

        } else if (item instanceof Magazine) {
            Magazine magazine = (Magazine) item;
            data.title = magazine.getName();
            data.coverUrl = magazine.getLowCoverUrl();
            data.countryCode = magazine.getCountryCode();
            data.inAppPurchase = magazine.getBasicSubInAppString();
            data.titleId = magazine.getTitleId();

            if (item instanceof RecommendedTitle) {
                RecommendedTitle recommendedTitle = (RecommendedTitle) item;
                if (recommendedTitle.ReferredName != null) {
                    // With a label L and a referred name N, the subtitle reads "L N". Without a
                    // referred name, the top-selling label is used instead.
                    data.subTitle = popularWithLabel + " " + recommendedTitle.ReferredName;
                } else {
                    data.subTitle = topSellingLabel;
                }
            }

        }
        return data;
    }



    private void loadFlag(String countryCode, ImageView image) {
        CoverImageLoader.loadFlag(context, countryCode, image);
    }

    /**
     * Returns null when loading throws, so the next bind of this holder has nothing to cancel.
     */
    private CoverRequest loadCover(String url, CoverRequest imageWrapper, ImageView image) {
        if(imageWrapper != null) {
            imageWrapper.cancel();
        }
        try {
            return imageDownloader.load(url, image, false, NONE, cardHeight);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * With ranking on, position 0 and title T give "1. T"; with it off, the title is shown
     * unchanged.
     */
    private void setTitleText(String title, int position, TextView tv) {
        String number = "";
        if (showRanking) {
            number = (position + 1) + ". ";
        }
        tv.setText(number + title);
    }



    private void setSubTitle(String title, TextView tv) {
        tv.setText(title);
    }



    /**
     * Text and visibilities are reset first because recycled views keep the state of their
     * previous item. The progress and overflow views are always hidden here, while the price and
     * flag are always shown.
     */
    private void bindPrice(String inAppPurchase, boolean free, boolean owned, String humanPrice, CardViewHolder holder) {
        holder.priceText.setText("");
        holder.progress.setVisibility(View.GONE);
        holder.overflowButton.setVisibility(View.GONE);
        holder.priceText.setVisibility(View.VISIBLE);
        holder.flagImage.setVisibility(View.VISIBLE);
        switch (itemType) {
            case ISSUES:
                // Checks run in order owned, then free, then price, so an owned free issue shows
                // the purchased label. A null or empty purchase string leaves the price blank.
                if(owned) {
                    holder.priceText.setText(R.string.pm_card_purchased);
                } else if(free) {
                    holder.priceText.setText(R.string.pm_card_free);
                } else if(inAppPurchase != null && !inAppPurchase.equals("")) {
                    holder.priceText.setText(humanPrice);
                }
                break;
            case TITLE:
            case RECOMMENDED_TITLE:
                if(inAppPurchase != null && !inAppPurchase.equals("")) {
                    // A localised price is tried synchronously first. If it is null, the price
                    // loader is given the TextView and the "from" label to fill in later.
                    String formattedPrice = PriceFormatter2.getLocalisedPrice(context, inAppPurchase);
                    if(formattedPrice != null) {
                        holder.priceText.setText(fromLabel + formattedPrice);
                    } else {
                        priceLoader.loadPrice(inAppPurchase, holder.priceText, fromLabel);
                    }
                }

                break;
            default:
                break;
        }
    }


    public enum CardType {
        TITLE,
        ISSUES,
        RECOMMENDED_TITLE
    }

    /**
     * Snapshot of one item's card values. Fields not set by buildViewData keep null, 0 or false.
     */
    class CardViewData {
        String title;
        String subTitle;
        String coverUrl;
        String countryCode;
        int pricingTier;
        String humanPrice;
        String inAppPurchase;
        int titleId;
        public boolean isFree;
        public boolean isOwned;
        public boolean isCustom;
        public boolean hasEpub;
    }
}
