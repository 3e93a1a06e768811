/*
 * Shows issues, magazines and recommended titles as cards in a RecyclerView. For each position,
 * bindCard first copies the item's fields into a CardViewData, then fills the recycled
 * CardViewHolder from it. It sets the flag, the cover (through the base class's cancelling
 * loader), the optionally ranked title, the subtitle and the price label. It then attaches a click
 * handler and the type badge. Which price rule applies depends on the ItemType given at
 * construction, not on the item's class. The item list is held by reference, and setItems swaps it
 * and triggers a full rebind.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.adapters.base.BaseCardAdapter;
import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.pricing.PriceFormatter;
import com.dorvavo.magclonerbase.pricing.PriceFormatter2;
import com.dorvavo.magclonerbase.pm.images.CoverImageLoader;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.RecommendedTitle;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

/**
 * T is not constrained, but buildViewData only recognises Issue and Magazine (including
 * RecommendedTitle); any other item produces a card built from empty defaults.
 */
public class CardAdapter<T> extends BaseCardAdapter
{
    protected LayoutInflater layoutInflater;
    private boolean showRanking;
    private Context context;
    protected ArrayList<T> items;
    private ItemType itemType;
    private PriceFormatter priceFormatter;
    private String fromPrefix;
    private String popularText;
    private String topSellingText;

    /**
     * Receives the holder's adapter position at the moment of the tap, not the position it was
     * bound at.
     */
    private final OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position)
    {
        bindCard(holder, position);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createCardViewHolder(parent, viewType);
    }

    /**
     * Construct using an OnItemClickListener to get the position of the tapped view
     *
     * @param showRanking  If set to true, the title will also have a number before it, suitable for leaderboards
     */
    public CardAdapter(Context context, ArrayList<T> issues, ItemType itemType, boolean showRanking, OnItemClickListener listener)
    {
        // Passing 0 as the brand colour makes the base class fall back to the app brand colour
        // resource.
        super(context, 0);
        this.showRanking = showRanking;
        this.itemType = itemType;
        this.context = context;
        // The caller's list is kept by reference, so getItemCount and bindCard see its later
        // contents; a null list makes getItemCount throw.
        this.items = issues;
        setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.card_issue_height));
        priceFormatter = PriceFormatter.getInstance(context);
        // The trailing space lets the prefix be joined directly, so "From" and "2.99" become "From
        // 2.99".
        fromPrefix = context.getString(R.string.pm_from) + " ";
        popularText = context.getString(R.string.pm_card_popular_with);
        topSellingText = context.getString(R.string.pm_card_top_selling_magazine);
        this.listener = listener;
    }

    public void setItems(ArrayList<T> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType)
    {
        // The view is inflated without a parent, so the root layout params from the XML are not
        // applied; the width is set here to the card column width and the height wraps its
        // content.
        View itemView = inflater.inflate(R.layout.card_pm_issuemagazine, null);
        int cardWidth = parent.getContext().getResources().getDimensionPixelSize(R.dimen.card_column_width);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardViewHolder(itemView);
    }

    public void bindCard(final CardViewHolder holder, int position)
    {
        CardViewData viewData = buildViewData(items.get(position));

        loadFlag(viewData.countryCode, holder.flagImage);

        // The new request is stored back on the holder so that the next bind of this recycled
        // holder cancels it; it is null if loading threw.
        holder.imageContainer = loadImage(viewData.coverUrl, holder.imageContainer, holder.coverImage);

        setRankedTitle(viewData.title, position, holder.primaryText);

        setSubtitle(viewData.subtitle, holder.secondaryText);

        updatePriceLabel(viewData.sku, viewData.isFree, viewData.isOwned, viewData.humanPrice, holder);

        // A fresh listener is set on every bind; reading getAdapterPosition at click time keeps
        // the position right if items moved since binding.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

        bindBadge(holder, viewData.hasEpub, viewData.isCustom);
    }

    /**
     * An Issue fills every field. A Magazine fills only the title, cover, country, sku and id,
     * leaving the booleans false and humanPrice null. A subtitle is set only for a
     * RecommendedTitle, so a plain Magazine gets a null subtitle.
     */
    private CardViewData buildViewData(Object object)
    {
        CardViewData viewData = new CardViewData();
        if (object instanceof Issue) {
            Issue issue = (Issue) object;
            viewData.title = issue.getTitleName();
            viewData.subtitle = issue.getName();
            viewData.coverUrl = issue.getLowCoverUrl();
            viewData.countryCode = issue.getCountryCode();
            viewData.pricingTier = issue.getPricingTier();
            viewData.humanPrice = issue.getHumanPrice();
            viewData.sku = issue.getAndroidInAppPurchaseString();
            viewData.id = issue.getId();
            viewData.isFree = issue.isFree();
            viewData.isOwned = issue.isOwned();
            viewData.hasEpub = issue.getHasEPub();
            viewData.isCustom = issue.isCustom();
        } else if (object instanceof Magazine) {
            Magazine magazine = (Magazine) object;
            viewData.title = magazine.getName();
            viewData.coverUrl = magazine.getLowCoverUrl();
            viewData.countryCode = magazine.getCountryCode();

            viewData.sku = magazine.getBasicSubInAppString();
            viewData.id = magazine.getTitleId();
            if (object instanceof RecommendedTitle) {
                RecommendedTitle title = (RecommendedTitle) object;
                if (title.ReferredName != null) {
                    // With a referrer this reads as the "popular with" text, a space, then the
                    // referred name; without one it falls back to the top-selling text.
                    viewData.subtitle = popularText + " " + title.ReferredName;
                } else {
                    viewData.subtitle = topSellingText;
                }
            }
        }
        return viewData;
    }

    // Values shown on a single card
    class CardViewData
    {
        String title, subtitle, countryCode, coverUrl, sku;
        int pricingTier;
        String humanPrice;
        int id;
        public boolean isFree, isOwned, isCustom, hasEpub;
    }

    /**
     * Selects the branch in updatePriceLabel: TITLE and RECOMMENDED_TITLE price by sku with the
     * prefix, while ISSUES uses the owned, free and stored-price states.
     */
    public enum ItemType
    {
        TITLE, ISSUES, RECOMMENDED_TITLE;
    }

    private void loadFlag(String countryCode, ImageView imageView)
    {
        CoverImageLoader.loadFlag(context, countryCode, imageView);
    }

    private void setRankedTitle(String title, int position, TextView textView)
    {
        String rankingText = "";
        if (showRanking) {
            // Rankings are 1-based, so position 0 with title "Foo" shows "1. Foo".
            int ranking = position + 1;
            rankingText = ranking + ". ";
        }
        textView.setText(rankingText + title);
    }

    private void setSubtitle(String name, TextView textView)
    {
        textView.setText(name);
    }

    private void updatePriceLabel(String sku, boolean isFree, boolean isOwned, String strPrice, CardViewHolder holder)
    {
        // Every related view is reset first because holders are reused; the progress pin and
        // overflow button are always hidden on these cards.
        holder.priceText.setText("");
        holder.progress.setVisibility(View.GONE);
        holder.overflowButton.setVisibility(View.GONE);
        holder.priceText.setVisibility(View.VISIBLE);
        holder.flagImage.setVisibility(View.VISIBLE);

        switch (itemType) {
            case TITLE:
            case RECOMMENDED_TITLE:
                if ((sku == null) || sku.equals("")) {
                    // Purposely blank
                } else {
                    // The localised price is tried first; when it returns null, the sku, target
                    // view and prefix are handed to priceFormatter.loadPrice to fill the label.
                    String price = PriceFormatter2.getLocalisedPrice(context, sku);
                    if (price != null) {
                        price = fromPrefix + price;
                        holder.priceText.setText(price);
                    } else {
                        priceFormatter.loadPrice(sku, holder.priceText, fromPrefix);
                    }
                }
                break;
            case ISSUES:
                // Owned is checked before free, so an owned free issue shows as purchased; only an
                // unowned, non-free issue with a sku shows its stored human price.
                if (isOwned) {
                    holder.priceText.setText(R.string.pm_card_purchased);
                } else if (isFree) {
                    holder.priceText.setText(R.string.pm_card_free);
                } else if ((sku == null) || sku.equals("")) {
                    // Purposely blank if SKU is blank
                } else {
                    holder.priceText.setText(strPrice);
                }
        }
    }
}
