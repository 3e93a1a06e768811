/*
 * Empty-state view that shows an image and a message, set from XML attributes or at runtime.
 * Values are stored in fields first and then pushed into the inflated ImageView and TextView by
 * updateImage and updateText. Values set before inflation, or when inflation failed, are kept but
 * never shown.
 */
package com.dorvavo.magclonerbase.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavo.vanadvisor.R;

public class ListErrorView extends LinearLayout {

	private String text;
	/**
	 * 0 means no resource, and a nonzero textResId takes precedence over text in updateText.
	 */
	private int imageResId, textResId;

	private ImageView imageView;
	private TextView textView;

	public ListErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initViews();
	}

	public ListErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initViews();
	}

	public ListErrorView(Context context) {
		super(context);
		initViews();
	}

	public void setErrorText(String text) {
		// Clearing the id is required because updateText prefers textResId, so an earlier resource
		// string would otherwise hide this text.
		this.textResId = 0;
		this.text = text;
		updateText();
	}

	public void setErrorTextRes(@StringRes int text) {
		this.textResId = text;
		this.text = null;
		updateText();
	}

	public void setErrorImage(@DrawableRes int image) {
		this.imageResId = image;
		updateImage();
	}

	private void readAttributes(Context c, AttributeSet attrs) {
		// A missing attribute yields 0.
		TypedArray a = c.getTheme().obtainStyledAttributes(attrs, R.styleable.ListErrorView, 0, 0);
		try {
			imageResId = a.getResourceId(R.styleable.ListErrorView_errorImage, 0);
			textResId = a.getResourceId(R.styleable.ListErrorView_errorText, 0);
		} finally {
			// Recycling in finally returns the TypedArray even if a read throws.
			a.recycle();
		}
	}

	private void initViews() {
		if (!isInEditMode()) {
			try {
				LayoutInflater.from(getContext()).inflate(R.layout.view_list_error, this, true);
			} catch (Exception ex) {
				// Leave the view empty if the layout cannot be inflated
				return;
			}

			imageView = (ImageView) findViewById(R.id.list_error_view_image);
			textView = (TextView) findViewById(R.id.list_error_view_text);

			updateImage();
			updateText();
		}
	}

	private void updateImage() {
		if (imageView != null) {
			// With id 0 the current image is left in place rather than cleared.
			if (imageResId != 0)
				imageView.setImageResource(imageResId);
			invalidate();
			requestLayout();
		}
	}

	private void updateText() {
		if (textView != null) {
			// Example: setErrorText("x") zeroes textResId, so the else branch shows "x";
			// setErrorTextRes(r) nulls text, so r is shown.
			if (textResId != 0)
				textView.setText(textResId);
			else if (text != null)
				textView.setText(text);
			invalidate();
			requestLayout();
		}
	}

}
