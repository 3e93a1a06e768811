/*
 * LinearLayoutManager that reports extra layout space, so items beyond the visible edge are laid
 * out before scrolling reaches them. A positive configured value is used as given; anything else
 * falls back to a fixed default.
 */
package com.dorvavo.magclonerbase.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * {@link android.support.v7.widget.LinearLayoutManager} that lays out extra space beyond the
 * visible area of a {@link android.support.v7.widget.RecyclerView}.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {

	private static final int DEFAULT_EXTRA_LAYOUT_SPACE = 600;
	/**
	 * -1 marks the value as unset; any value of 0 or below, 0 included, falls back to the default,
	 * so the extra space can't be turned off through this field.
	 */
	private int extraLayoutSpace = -1;
	private Context context;

	public PreCachingLayoutManager(Context context) {
		super(context);
		this.context = context;
	}

	public PreCachingLayoutManager(Context context, int extraLayoutSpace) {
		super(context);
		this.context = context;
		this.extraLayoutSpace = extraLayoutSpace;
	}

	public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		this.context = context;
	}

	public void setExtraLayoutSpace(int extraLayoutSpace) {
		this.extraLayoutSpace = extraLayoutSpace;
	}

	@Override
	protected int getExtraLayoutSpace(RecyclerView.State state) {
		// Example: setExtraLayoutSpace(0) yields 600 pixels and setExtraLayoutSpace(1200) yields
		// 1200; the state argument is ignored.
		if (extraLayoutSpace > 0) {
			return extraLayoutSpace;
		}
		return DEFAULT_EXTRA_LAYOUT_SPACE;
	}
}
