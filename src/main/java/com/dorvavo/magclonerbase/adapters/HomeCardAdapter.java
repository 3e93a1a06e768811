/*
 * Adapts a generic list of issues, magazines or recommended titles to small home-page cover cards.
 * Each bind reduces the item to an ItemViewData holding its cover URL and, for issues, the custom
 * and ePub flags. It then loads the cover through the base class, sets the badge and attaches a
 * click handler. Clicks are routed by the item's runtime type to the listener's issue or magazine
 * callback.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvavo.magclonerbase.adapters.base.BaseCardAdapter;
import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerreader.datamodel.BaseIssueTitle;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.RecommendedTitle;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class HomeCardAdapter<T> extends BaseCardAdapter {

    private final ItemClickListener listener;
    protected ArrayList<T> items;
    private int minWidth;

    /**
     * Passed to onMagazineClick only for plain Magazine items.
     */
    private boolean showSubscriptions;



    public HomeCardAdapter(Context context, ArrayList<T> items, ItemClickListener listener, boolean showSubscriptions) {
        super(context, 0);
        this.items = items;
        this.listener = listener;
        this.showSubscriptions = showSubscriptions;
        // Cards are at least half the home card height wide, e.g. a 300 px dimension gives a 150
        // px minimum width.
        minWidth = context.getResources().getDimensionPixelSize(R.dimen.pm_card_home_height) / 2;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.card_pm_homepage, viewGroup, false);
        view.setMinimumWidth(minWidth);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        ItemViewData data = buildViewData(items.get(position));
        // The returned request is kept on the holder and handed back to loadImage the next time
        // this holder is bound.
        holder.imageContainer = loadImage(data.coverUrl, holder.imageContainer, holder.coverImage);
        bindBadge(holder, data.hasEpub, data.isCustom);
        bindClick(holder, position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Every item is cast to BaseIssueTitle, so the list may only hold BaseIssueTitle subtypes, or
     * a ClassCastException is thrown here. Items that are not issues keep both flags false.
     */
    private ItemViewData buildViewData(T item) {
        ItemViewData viewData = new ItemViewData();
        viewData.coverUrl = ((BaseIssueTitle)item).getLowCoverUrl();
        if(item instanceof Issue) {
            viewData.isCustom = ((Issue)item).isCustom();
            viewData.hasEpub = ((Issue)item).getHasEPub();
        }
        return viewData;
    }


    /**
     * The position is captured at bind time and the item is looked up again at click time. Issue
     * is tested first, and items matching none of the three types ignore the click.
     */
    private void bindClick(final CardViewHolder holder, final int position) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(items.get(position) instanceof Issue) {
                    listener.onIssueClick((Issue) items.get(position), holder.coverImage);
                } else if(items.get(position) instanceof Magazine) {
                    listener.onMagazineClick((Magazine) items.get(position), holder.coverImage, showSubscriptions);
                } else if(items.get(position) instanceof RecommendedTitle) {
                    listener.onMagazineClick((Magazine) items.get(position), holder.coverImage, false);
                }

            }
        });
    }


    /**
     * A per-bind snapshot of the few item values the card needs, with booleans defaulting to
     * false.
     */
    private class ItemViewData {
        String coverUrl;
        public boolean unusedFlag;
        public boolean isCustom;
        public boolean hasEpub;
    }
}
