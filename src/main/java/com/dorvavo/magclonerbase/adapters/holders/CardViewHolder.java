/*
 * Caches the child views of one card so that binding does not look them up again. Every view is
 * found by id once, in the constructor, and exposed as a public field that the adapters write to
 * directly. The holder also carries the cover request last started for it, which the base adapter
 * cancels when the holder is rebound.
 */
package com.dorvavo.magclonerbase.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerbase.views.MagazineTypeIcon;
import com.dorvavo.magclonerreader.network.requests.images.CoverRequest;
import com.dorvavo.vanadvisor.R;

public class CardViewHolder extends RecyclerView.ViewHolder
{
    /**
     * A separate reference to the root view, returned by getItemView and used by CardAdapter to
     * attach the tap listener.
     */
    private View itemView;

    public View getItemView() {
        return itemView;
    }

    /**
     * Null until the first bind and after a failed load; otherwise it is the request to cancel on
     * rebind.
     */
    public CoverRequest imageContainer;
    public ImageView coverImage;
    public TextView primaryText, secondaryText, priceText;
    public ImageButton overflowButton;
    public ImageView flagImage;
    public IssuePinProgress progress;
    public MagazineTypeIcon typeIcon;

    public CardViewHolder(View view)
    {
        super(view);
        this.itemView = view;
        // The casts need the inflated layout to hold these ids with these view types; CardAdapter
        // inflates card_pm_issuemagazine for this.
        coverImage = (ImageView) view.findViewById(R.id.card_imageview_cover);
        primaryText = (TextView) view.findViewById(R.id.card_textview_primary);
        secondaryText = (TextView) view.findViewById(R.id.card_textview_secondary);
        priceText = (TextView) view.findViewById(R.id.card_textview_price);
        progress = (IssuePinProgress) view.findViewById(R.id.card_issue_progress);
        overflowButton = (ImageButton) view.findViewById(R.id.card_imagebutton_overflow);
        flagImage = (ImageView) view.findViewById(R.id.card_imageview_flag);
        typeIcon = (MagazineTypeIcon) view.findViewById(R.id.card_pin_type);
    }
}
