/*
 * Supplies the rows of a subscription choice list, one per SubsInfoAppData. Each call to getView
 * inflates a new row and fills its title, price and footer text. Whether the app is a PM app is
 * read once in the constructor. That flag governs both the price fallback lookup and the footer
 * chosen for trial subscriptions.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvavo.magclonerbase.pricing.PriceFormatter;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class SubscriptionOptionsAdapter extends BaseAdapter
{
    private ArrayList<SubsInfoAppData> subscriptions;
    private LayoutInflater inflater;
    private PriceFormatter priceFormatter;
    private boolean showTrial;
    private Context context;

    public SubscriptionOptionsAdapter(ArrayList<SubsInfoAppData> subscriptions, Context context)
    {
        this.subscriptions = subscriptions;
        this.inflater = LayoutInflater.from(context);
        this.priceFormatter = PriceFormatter.getInstance(context);
        // Computed once here, so every row built by this adapter uses the same value.
        this.showTrial = new AppInfo(context).isPmApp();
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows instead of throwing.
        return subscriptions != null ? subscriptions.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // The passed-in recycled view is ignored, so a new row is inflated on every call.
        View v = inflater.inflate(R.layout.item_dialog_list, viewGroup, false);

        TextView txtTitle = (TextView) v.findViewById(R.id.textViewSubscriptionOptionsTitle);
        TextView txtFooter = (TextView) v.findViewById(R.id.textViewSubscriptionOptionsFooter);
        TextView txtPrice = (TextView) v.findViewById(R.id.textViewSubscriptionOptionsPrice);

        txtTitle.setText(subscriptions.get(i).getName(context));
        txtPrice.setText(subscriptions.get(i).getHumanPrice());

        try {
            // The stored human price is shown first; only when it is null in a PM app is the price
            // looked up by in-app purchase string with no prefix, and any exception there is
            // printed while the row is still returned.
            if ((subscriptions.get(i).getHumanPrice() == null) && showTrial) {
                priceFormatter.loadPrice(subscriptions.get(i).getInAppPurchaseString(), txtPrice, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Non-renewing options get the credit footer; renewing ones with a free trial get the
        // trial footer only outside a PM app; everything else gets the default footer.
        if (!subscriptions.get(i).isAutorenewable()) {
            txtFooter.setText(R.string.pm_credit_subscription_footer);
        } else if (!showTrial && subscriptions.get(i).hasFreeTrial()) {
            txtFooter.setText(R.string.subscription_options_item_footer);
        } else {
            txtFooter.setText(R.string.pm_subscription_options_item_footer);
        }

        return v;
    }
}
