/*
 * Shared base for adapters that show issue cards. The constructor first fills the injected fields
 * through the application component, then loads two status icons and fixes the text-mode flag and
 * brand colour once. Subclasses use the injected inflater, image loader, path builder,
 * custom-build server data and archive lookup in their getView. They call applyStatusIndicator to
 * set a card's type badge, and prepareIssues sorts an issue list in place.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.archive.ArchivedItems;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

/**
 * Base for adapters that show magazine and issue covers
 */
public abstract class BaseIssueAdapter extends BaseAdapter
{
	@Inject
	DeviceInfo deviceInfo;
	@Inject
	protected ImageLoader imageDownloader;
	@Inject
	protected LayoutInflater inflater;
	@Inject
	protected FilePathBuilder filePathBuilder;
	@Inject
	protected ServerDataCustomBuild serverDataCustomBuild;
	@Inject
	protected ArchivedItems archivedItems;

	private Drawable customDrawable;
	private Drawable textModeDrawable;
	private boolean textMode;
	private int brandColour;

	/**
	 * Injection must run before deviceInfo is read below. A brandColour of 0 falls back to the app
	 * brand colour resource, so 0 can never be used as a colour of its own.
	 */
	public BaseIssueAdapter(Context context, @ColorInt int brandColour)
	{
		((BaseApplication) context.getApplicationContext()).getAppComponent().inject(this);

		customDrawable = context.getResources().getDrawable(R.drawable.pin_progress_custom);
		textModeDrawable = context.getResources().getDrawable(R.drawable.ic_action_textmode);
		// Read once here, so a later change to the device's text mode is not seen by an adapter
		// that already exists.
		textMode = deviceInfo.isTextMode();
		this.brandColour = brandColour == 0 ? context.getResources().getColor(R.color.app_brand_colour) : brandColour;
	}

	/** Orders a list of issues newest first by on-sale date; issues of one date keep their order. */
	public static void prepareIssues(ArrayList<Issue> issues)
	{
		Collections.sort(issues, new Comparator<Issue>()
		{
			@Override
			public int compare(Issue a, Issue b)
			{
				// Putting b before a gives descending order. Long.compare avoids the overflow that
				// subtracting two epoch values could cause.
				return Long.compare(b.getOnSaleEpochDate(), a.getOnSaleEpochDate());
			}
		});
	}

	/**
	 * At most one icon is shown, and the badge colour is set even when the icon is hidden.
	 * Example: hasEPub=true, isCustom=true, textMode=true fails the first test and passes the
	 * second, so the custom icon shows.
	 */
	protected void applyStatusIndicator(CardViewHolder holder, boolean hasEPub, boolean isCustom)
	{
		holder.typeIcon.setBackgroundColor(brandColour);
		if(hasEPub && !textMode)
		{
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setIcon(textModeDrawable);
		}
		else if(isCustom && textMode)
		{
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setIcon(customDrawable);
		}
		else
		{
			holder.typeIcon.setVisibility(View.GONE);
		}

	}
}
