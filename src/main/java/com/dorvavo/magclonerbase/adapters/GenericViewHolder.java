/*
 * RecyclerView holder that keeps its item view, typed as the parameter T, together with the parent
 * group it was created for.
 */
package com.dorvavo.magclonerbase.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView generic View Holder
 */
public class GenericViewHolder<T> extends RecyclerView.ViewHolder
{
	//=====================================================================================
	// Private Variables
	//=====================================================================================
	private T view;
	private ViewGroup parent;

	//=====================================================================================
	// Accessors and Constructor
	//=====================================================================================

	public T getView() {return view;}
	public ViewGroup getParent() {return parent;}

	public GenericViewHolder(View view, ViewGroup parent) {
		super(view);
		// Unchecked cast: T must match the real view class. A wrong T is not caught here and fails
		// with ClassCastException where getView's result is used as T.
		this.view = (T) view;
		this.parent = parent;
	}
}
