/*
 * Shows bookmarked issues as cards, each with a low-size cover, the issue name and, on header
 * rows, the title name. getView inflates a header or plain card layout for a new row. It keeps the
 * looked-up views in a holder stored as the row's tag and rebinds the text and cover on every
 * call. A null bookmarks list counts as empty.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.adapters.holders.BaseViewHolder;
import com.dorvavo.magclonerreader.datamodel.pocketmags.PMBookmarkIssue;
import com.dorvavo.magclonerreader.utils.CoverUrlBuilder;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class BookmarkAdapter2 extends BaseIssueAdapter
{
	private ArrayList<PMBookmarkIssue> bookmarks;
	private boolean isSectioned;

	public BookmarkAdapter2(Context context, ArrayList<PMBookmarkIssue> bookmarks, boolean isSectioned)
	{
		// Passing 0 selects the app brand colour in the base constructor.
		super(context, 0);
		this.bookmarks = bookmarks;
		this.isSectioned = isSectioned;
	}

	@Override
	public int getCount()
	{
		return bookmarks == null ? 0 : bookmarks.size();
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
	public int getItemViewType(int position)
	{
		return bookmarks.get(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BookmarkViewHolder holder;
		if(convertView == null)
		{
			holder = new BookmarkViewHolder();

			// The layout is chosen only when a row is first inflated. View type 0 gets the header
			// layout only if the list is sectioned, so an unsectioned list uses the plain card for
			// every row.
			if((bookmarks.get(position).getViewType() == 0) && isSectioned)
			{
				convertView = inflater.inflate(R.layout.pm_bookmark_issue_card_header, parent, false);
			}
			else
			{
				convertView = inflater.inflate(R.layout.pm_bookmark_issue_card, parent, false);
			}

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.pmBookmarkIssueImage);
			holder.titleView = (TextView) convertView.findViewById(R.id.pmBookmarkIssueTextTitle);
			holder.headerView = (TextView) convertView.findViewById(R.id.pmBookmarkIssueHeaderText);

			convertView.setTag(holder);
		}
		else
		{
			holder = (BookmarkViewHolder) convertView.getTag();
		}

		// The cover is requested on every bind, reused rows included, so the thumbnail follows the
		// row's current position.
		imageDownloader.loadImage(CoverUrlBuilder.getCoverUrl(bookmarks.get(position).issueUrl, CoverSizes.CoverSize.LOW),
				holder.thumbnail,
				false);

		holder.titleView.setText(bookmarks.get(position).issueName);
		// findViewById returns null when the inflated layout has no header view, and then the
		// title name is not set.
		if(holder.headerView != null)
		{
			holder.headerView.setText(bookmarks.get(position).titleName);
		}

		return convertView;
	}

	/**
	 * Views looked up once per inflated row and kept as that row's tag.
	 */
	class BookmarkViewHolder extends BaseViewHolder
	{
		ImageView thumbnail;
		TextView titleView;
		TextView headerView;
	}
}
