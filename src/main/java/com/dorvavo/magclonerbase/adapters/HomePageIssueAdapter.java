/*
 * Binds the home page issue cards: cover, name, price or download pin, overflow menu, archive tint
 * and type badge, for the issues held in the inherited items field. Each new list starts a
 * background task that looks up custom-build data for owned custom issues. On the main thread,
 * that result is kept only if its list is still current, and the adapter redraws so
 * bindPinProgress can pair each issue with its custom issue by position. Fast-scroll sections come
 * from runs of equal sub-category names in list order.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.dorvavo.magclonerbase.adapters.base.PopupMenuAdapter;
import com.dorvavo.magclonerbase.adapters.callbacks.CardActionListener;
import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.reader.images.CoverImageLoader;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes;
import com.dorvavo.vanadvisor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter for the issues on the home page
 *
 */
public class HomePageIssueAdapter extends PopupMenuAdapter<Issue> implements SectionIndexer
{
	/**
	 * Loads covers already saved on disk for owned issues; the injected imageDownloader fetches
	 * the rest by URL.
	 */
	private CoverImageLoader coverLoader;
	/**
	 * Same length and order as the items it was built for, with null where an issue has no custom
	 * data. The whole list is null while a lookup is pending.
	 */
	private ArrayList<CustomIssue> customIssues;
	@ColorInt
	int colour;

	private String logTag = "HomePageIssueAdapter";

	/**
	 * Public constructor
	 *
	 * @param context   context
	 * @param issues    list of issues
	 * @param onPopupMenuCalled interface that is used as a callback
	 */
	public HomePageIssueAdapter(Context context, ArrayList<Issue> issues, CardActionListener onPopupMenuCalled)
	{
		super(context, context.getResources().getColor(R.color.app_brand_colour));
		initialize(context, issues, onPopupMenuCalled, context.getResources().getColor(R.color.app_brand_colour));
	}

	public HomePageIssueAdapter(Context context, ArrayList<Issue> issues, CardActionListener onPopupMenuCalled, @ColorInt int colour)
	{
		super(context, colour);
		// The same 0 fallback as in the base constructor, so the pin colour and the type badge
		// agree.
		initialize(context, issues, onPopupMenuCalled, colour == 0 ? context.getResources().getColor(R.color.app_brand_colour) : colour);
	}

	/**
	 * items is assigned before the task is created because the task captures that list for both
	 * its lookup and its staleness check.
	 */
	private void initialize(Context context, ArrayList<Issue> issues, CardActionListener onPopupMenuCalled, @ColorInt int colour)
	{
		this.context = context;
		this.items = issues;
		this.colour = colour;

		callback = onPopupMenuCalled;
		new LoadCustomIssuesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		setUpAdapter();
		coverLoader = CoverImageLoader.getInstance(context);
	}

	/**
	 * Update the list of items
	 *
	 * @param items new items
	 */
	@Override
	public void updateItems(ArrayList<Issue> items)
	{
		super.updateItems(items);
		// A null list leaves the items and the custom lookup in this class unchanged.
		if (items != null)
		{
			this.items = items;

			// The custom issue list is rebuilt for the new items; bind calls see none until the
			// task ends.
			customIssues = null;
			new LoadCustomIssuesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Redraws now without custom data; the task redraws again when its lookup ends.
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i)
	{
		return items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup)
	{
		final Issue issue = items.get(position);
		CardViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.card_issue_home, viewGroup, false);

			holder = new CardViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CardViewHolder) convertView.getTag();
		}

		AppLog.debug(logTag, "Load image for mPosition " + position);
		loadCover(holder, issue);

		holder.primaryText.setText(issue.getName());

		holder.progress.setProgressColour(colour);
		// Every branch sets both the price and the progress views, so a recycled row never keeps
		// an earlier price or pin. A missing human price is shown as empty text.
		if (issue.isOwned())
		{
			holder.priceText.setVisibility(View.INVISIBLE);

			holder.progress.updateButtonVisibility(issue);
			holder.progress.setVisibility(View.VISIBLE);
			holder.overflowButton.setVisibility(View.VISIBLE);
		}
		else if (issue.isFree())
		{
			holder.priceText.setVisibility(View.VISIBLE);
			holder.priceText.setText(R.string.store_free);

			holder.progress.setVisibility(View.INVISIBLE);
			holder.overflowButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.priceText.setVisibility(View.VISIBLE);
			if (issue.getHumanPrice() != null)
				holder.priceText.setText(issue.getHumanPrice());
			else
				holder.priceText.setText("");

			holder.progress.setVisibility(View.INVISIBLE);
			holder.overflowButton.setVisibility(View.INVISIBLE);
		}

		// An absent entry or false leaves the overflow button as set above; true hides it, even
		// for owned issues.
		if (hiddenStates.get(position) != null)
		{
			if (hiddenStates.get(position))
			{
				holder.overflowButton.setVisibility(View.GONE);
			}
		}

		bindPopupButton(holder.overflowButton, position);
		bindPinProgress(position, holder.progress);

		// Archived issues are drawn through layerPaint on a hardware layer. The others clear the
		// layer so a reused row loses the tint.
		if (archivedItems.isArchived(items.get(position)))
		{
			convertView.setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
		}
		else
		{
			convertView.setLayerType(View.LAYER_TYPE_NONE, null);
		}

		applyStatusIndicator(holder, issue.getHasEPub(), issue.isCustom());

		return convertView;
	}

	/**
	 * Load the cover
	 */
	private void loadCover(CardViewHolder holder, Issue issue)
	{
		// A request already on this holder is kept only when it is for the same low-cover URL and
		// an image is showing. Otherwise it is cancelled and the image cleared, so the old cover
		// cannot stay under the new issue.
		if(holder.imageContainer != null && holder.imageContainer.getRequestUrl() != null)
		{
			if(holder.imageContainer.getRequestUrl().equals(issue.getLowCoverUrl()) && holder.coverImage.getDrawable() != null)
			{
				AppLog.debug(logTag, "Image url is the same, don't reload");
				return;
			}
			else
			{
				AppLog.debug(logTag, "Image url is different, cancel existing request");
				holder.imageContainer.cancel();
				// The cancelled request no longer stands for the image shown.
				holder.imageContainer = null;
				holder.coverImage.setImageBitmap(null);
			}
		}

		AppLog.debug(logTag, "Load image: "+issue.getId());
		// For an owned issue, a cover tag equal to the issue id with an image present skips the
		// load. Otherwise a saved low cover file is loaded from disk and no network request is
		// made; a missing file falls through to the download below.
		if(issue.isOwned())
		{
			if(holder.coverImage.getTag() != null
					&& holder.coverImage.getTag().equals(issue.getId())
					&& holder.coverImage.getDrawable() != null)
			{
				AppLog.debug(logTag, "Issue id is the same, don't reload");
				return;
			}
			else
			{
				AppLog.debug(logTag, "Issue id  is different, reload");

				File coverFile = new File(filePathBuilder.getCoverPath(issue, CoverSizes.CoverSize.LOW, 0));
				if(coverFile.exists())
				{
					AppLog.debug(logTag, "Cover downloaded, loading now");
					coverLoader.loadImage(coverFile, holder.coverImage, null);
					return;
				}
				else
				{
					AppLog.debug(logTag, "Cover not downloaded, downloading now");
				}

			}
		}
		// Unowned issues always reach this line. The stored container lets the next bind of this
		// row compare or cancel the request.
		holder.imageContainer = imageDownloader.loadImage(issue.getLowCoverUrl(), holder.coverImage, false);
	}

	/**
	 * Bind the download progress of the issue at the given position to the pin
	 *
	 * @param pin  send the pin to progress
	 */
	private void bindPinProgress(int position, IssuePinProgress pin)
	{
		// Either value may be null: a position past items gives no issue, and a pending or shorter
		// custom list gives no custom issue. The pin is updated with what is known and is
		// refreshed again when the task's redraw arrives.
		Issue issue = null;
		CustomIssue customIssue = null;
		if(items != null && items.size() > position)
			issue = items.get(position);
		if(customIssues!= null && customIssues.size() > position)
			customIssue = customIssues.get(position);
		pin.updateProgress(issue, customIssue);
	}

	@Override
	public void updatePinProgress(int position, IssuePinProgress pin)
	{
		bindPinProgress(position, pin);
	}

	/**
	 * SectionIndexer overrides
	 *
	 * getSections
	 */
	@Override
	public Object[] getSections()
	{
		// A name is added each time it differs from the previous issue's, so a sub-category that
		// reappears after another one gets a second section. For example, names A, A, B, A give
		// sections A, B, A.
		List<String> sections = new ArrayList<String>();
		String lastString = "";
		for(Issue issue : items)
		{
			if(!issue.getContentSubCategoryName().equals(lastString))
			{
				lastString = issue.getContentSubCategoryName();
				sections.add(lastString);
			}
		}
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int i)
	{
		// Returns the index of the first issue whose name matches the section. For example, with
		// A, A, B, section 1 is B and gives position 2. An index past the last section gives 0.
		if(i < getSections().length)
		{
			String section = (String) getSections()[i];
			int position = 0;
			for(Issue issue : items)
			{
				if(!issue.getContentSubCategoryName().equals(section))
				{
					position++;
				}
				else return position;
			}
			return 0;
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int i)
	{
		// Returns the first section whose name equals this issue's sub-category. For example, with
		// A, A, B, position 2 gives section 1, and a position past the end gives 0.
		if(i < items.size())
		{
			String categoryName = items.get(i).getContentSubCategoryName();

			//Always take the first category, if nothing matches
			int section = 0;

			// getSections holds only Strings, so copying it into a String array succeeds.
			String[] sections = Arrays.copyOf(getSections(), getSections().length, String[].class);
			for(String s : sections)
			{
				if(s.equals(categoryName))
				{
					return section;
				}
				section++;
			}
		}

		return 0;
	}

	/**
	 * Runs the custom-build lookups off the main thread at lowered priority and delivers the list
	 * in onPostExecute.
	 */
	private class LoadCustomIssuesTask extends AsyncTask<Void, Void, ArrayList<CustomIssue>> {

		/** The items this lookup is for; a later list replaces them and makes this result stale. */
		private final ArrayList<Issue> issues = items;

		@Override
		protected ArrayList<CustomIssue> doInBackground(Void... voids) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);

			// Filled here and handed to the binds on the main thread once it is whole.
			ArrayList<CustomIssue> customIssues = new ArrayList<CustomIssue>();
			for(int i = 0 ; i < issues.size(); i++)
			{
				CustomIssue customIssue = null;
				try
				{
					// Only issues that are both custom and owned are looked up. An exception from
					// one lookup is printed and does not stop the loop.
					if(issues.get(i).isCustom()
							&& issues.get(i).isOwned())
					{
						customIssue = serverDataCustomBuild.getCustomIssue(issues.get(i), false);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// A null entry keeps the list aligned by position for non-custom or unowned
				// issues, and for one whose lookup failed.
				customIssues.add(customIssue);
			}
			return customIssues;
		}

		@Override
		protected void onPostExecute(ArrayList<CustomIssue> found)
		{
			// A reference comparison: a result for a list that updateItems has since replaced is
			// dropped, so it cannot pair custom issues with the wrong positions.
			if(issues == items)
			{
				customIssues = found;
				notifyDataSetChanged();
			}
		}
	}
}
