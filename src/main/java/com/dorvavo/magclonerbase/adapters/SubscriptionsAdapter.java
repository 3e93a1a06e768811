/*
 * Lists subscribed magazines as cards with a cover, a name and a status line, capped at maxItems
 * rows. The status comes from each magazine's first active subscription record. A future expiry
 * date shows the renewal label with the date in the device's format. Otherwise the text is chosen,
 * in order, by a positive remaining-issue count, an active subscription, or else the expired
 * label. The strings and the date format are loaded once in the constructor.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.adapters.holders.BaseViewHolder;
import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.vanadvisor.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SubscriptionsAdapter extends BaseIssueAdapter
{
	private ArrayList<Magazine> magazines;
	private String noSubsText, renewalDateText;
	private DateFormat dateFormat;
	private int maxItems;

	public SubscriptionsAdapter(Context context, ArrayList<Magazine> magazines, int maxItems)
	{
		// 0 picks the app brand colour in the base constructor.
		super(context, 0);
		this.magazines = magazines;
		this.maxItems = maxItems;
		noSubsText = context.getString(R.string.store_no_subs);
		renewalDateText = context.getString(R.string.pm_sub_renewal_date);
		dateFormat = android.text.format.DateFormat.getDateFormat(context);
	}

	@Override
	public int getCount()
	{
		// Caps the rows at maxItems. For example, 10 magazines with maxItems 3 show 3 rows, and a
		// null list shows none.
		return magazines == null ? 0 : Math.min(maxItems, magazines.size());
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SubscriptionViewHolder holder;
		if(convertView == null)
		{
			holder = new SubscriptionViewHolder();

			convertView = inflater.inflate(R.layout.pm_my_subs_card, parent, false);
			holder.cover = (ImageView) convertView.findViewById(R.id.pmMySubsImage);
			holder.titleView = (TextView) convertView.findViewById(R.id.pmMySubsTitle);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.pmMySubsSubTitle);

			convertView.setTag(holder);
		}
		else
		{
			holder = (SubscriptionViewHolder) convertView.getTag();
		}

		if(holder.imageContainer != null) holder.imageContainer.cancel();
		// Cancelling the row's earlier request first keeps a previous magazine's cover from being
		// loaded into a reused row.
		holder.imageContainer = imageDownloader.loadImage(magazines.get(position).getLowCoverUrl(), holder.cover, false);
		holder.titleView.setText(magazines.get(position).getName());

		// Only the first record is read, so every magazine shown needs at least one active
		// subscription entry.
		GetSubscriptions.GetSubscriptionsValue sub = magazines.get(position).getListActiveSubscriptionInfoAppData().get(0);
		// An expiry date at or before now falls through to the other checks. When a future date
		// and a remaining count are both present, the date wins.
		if(sub.getExpiryDate() != null && sub.getExpiryDate().after(new Date()))
		{
			try {
				String dateString = dateFormat.format(sub.getExpiryDate());
				holder.subtitleView.setText(renewalDateText+" "+dateString);
			}
			catch(NumberFormatException e)
			{
				// A formatting failure leaves the subtitle empty rather than showing the label
				// without a date.
				holder.subtitleView.setText("");
			}
		}
		else if(sub.getSubsRemaining() > 0)
		{
			// The count follows the label after a space; for example, 4 remaining gives the label
			// then " 4".
			holder.subtitleView.setText(noSubsText+" "+sub.getSubsRemaining());
		}
		else if(sub.hasValidSubscription())
		{
			holder.subtitleView.setText(R.string.home_subscription_active);
		}
		else
		{
			holder.subtitleView.setText(R.string.pm_subscription_expired);
		}

		return convertView;
	}

	/**
	 * Views looked up once per inflated row and kept as that row's tag; imageContainer comes from
	 * BaseViewHolder.
	 */
	class SubscriptionViewHolder extends BaseViewHolder
	{
		ImageView cover;
		TextView titleView;
		TextView subtitleView;
	}
}
