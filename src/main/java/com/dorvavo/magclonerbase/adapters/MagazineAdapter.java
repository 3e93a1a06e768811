/*
 * Shows a list of magazines on the same card layout as home page issues, reduced to cover, name,
 * overflow menu and archive tint. On every bind, getView hides the price and download pin, since a
 * reused row may have shown them. It cancels the row's previous cover request before starting a
 * new one and wires the popup button to the row's position. The magazine list must not be null,
 * because getCount reads its size directly.
 */
package com.dorvavo.magclonerbase.adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.dorvavo.magclonerbase.adapters.base.PopupMenuAdapter;
import com.dorvavo.magclonerbase.adapters.callbacks.CardActionListener;
import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

/**
 * Adapter for a list of magazines
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MagazineAdapter extends PopupMenuAdapter
{
	private ArrayList<Magazine> magazines;

	/**
	 * Public constructor
	 */
	public MagazineAdapter(Context context, ArrayList<Magazine> magazines, CardActionListener onPopupMenuCalled)
	{
		super(context, context.getResources().getColor(R.color.app_brand_colour));
		this.magazines = magazines;
		this.context = context;
		callback = onPopupMenuCalled;
		setUpAdapter();
	}

	@Override
	public int getCount()
	{
		return magazines.size();
	}

	@Override
	public Object getItem(int i)
	{
		return magazines.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// Ids are positions, so a magazine's id changes when the list order changes.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CardViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.card_issue_home, parent, false);
			holder = new CardViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CardViewHolder) convertView.getTag();
		}

		//Hide the download progress pin
		holder.progress.setVisibility(View.GONE);

		//Cancel any image download
		if (holder.imageContainer != null) holder.imageContainer.cancel();
		// The returned container is kept so the next bind of this row can cancel it before
		// requesting another cover.
		holder.imageContainer = imageDownloader.loadImage(magazines.get(position).getLowCoverUrl(), holder.coverImage, false);

		//Set the magazine title
		holder.primaryText.setText(magazines.get(position).getName());
		//Force the price icon to be hidden
		holder.priceText.setVisibility(View.GONE);

		//Initialize the popup button
		bindPopupButton(holder.overflowButton, position);

		//Determine whether or not to apply the 'in archive' tint
		if (archivedItems.isArchived(magazines.get(position)))
		{
			// Rows that are not archived clear the layer, so a recycled row does not keep the
			// tint.
			convertView.setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
		}
		else
		{
			convertView.setLayerType(View.LAYER_TYPE_NONE, null);
		}

		return convertView;
	}
}
