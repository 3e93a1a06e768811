/*
 * A frame layout that keeps a checked flag, starting unchecked, and shows a selected-state
 * background drawable while checked.
 */
package com.dorvavo.magclonerbase.views;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.dorvavo.vanadvisor.R;

/**
 * This defaults to not being checked, to change the background, use the public methods.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable
{
	private boolean checked;

	public CheckableFrameLayout(Context context)
	{
		super(context);
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		// Unchecking sets the background to null, which replaces any background set elsewhere.
		setBackgroundDrawable(checked ? getResources().getDrawable(R.drawable.list_selector_background_selected) : null);
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}
}
