/*
 * Compound view that inflates a row of three PinProgressButton items (print, custom and EPUB) and
 * shows an Issue's ownership and on-disk download state on them. Construction injects a DeviceInfo
 * through the application component and then inflates the layout. updateButtonVisibility decides
 * which buttons show, and updateProgress fills them from FileTools. Clicks are routed to the
 * inflated root rather than to this layout. Every public method dereferences the button or root
 * fields, so each one needs a successful inflate outside edit mode first.
 */
package com.dorvavo.magclonerbase.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.vanadvisor.R;

import javax.inject.Inject;

public class IssuePinProgress extends LinearLayout {

	@Inject
	DeviceInfo deviceInfo;
	private LinearLayout rootLayout;
	private PinProgressButton printButton, customButton, epubButton;

	public IssuePinProgress(Context context) {
		super(context);
		initViews();
	}

	public IssuePinProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public IssuePinProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		((BaseApplication) getContext().getApplicationContext()).getAppComponent().inject(this);

		if (!isInEditMode()) {
			try {
				LayoutInflater.from(getContext()).inflate(R.layout.view_issue_progress, this, true);
			} catch (Exception ex) {
				// Leave the view empty if the layout cannot be inflated
				return;
			}

			// These fields stay null in edit mode or when inflation failed, and the public methods
			// then throw on first use.
			rootLayout = (LinearLayout) findViewById(R.id.progress_root);
			printButton = (PinProgressButton) findViewById(R.id.progress_print);
			customButton = (PinProgressButton) findViewById(R.id.progress_custom);
			epubButton = (PinProgressButton) findViewById(R.id.progress_epub);
		}
	}


	public void updateButtonVisibility(Issue issue) {
		// A null or unowned issue leaves every button's visibility exactly as it was before.
		if (issue != null && issue.isOwned()) {
			if (issue.isCustom() && deviceInfo.getDisplayMode() != DeviceInfo.DisplayMode.NONE) {
				customButton.setVisibility(View.VISIBLE);
			} else {
				customButton.setVisibility(View.GONE);
			}

			if (!issue.isCustomOnly()) {
				printButton.setVisibility(View.VISIBLE);
			} else {
				printButton.setVisibility(View.GONE);
			}

			if (issue.getHasEPub()) {
				epubButton.setVisibility(View.VISIBLE);
			} else {
				epubButton.setVisibility(View.GONE);
			}
		}
	}

	public void updateProgress(Issue issue, CustomIssue customIssue) {
		// Each source has its own try, so a failure reading print progress still lets custom
		// progress update.
		try {
			if (issue != null && !issue.isCustomOnly()) {
				int progress = FileTools.getDownloadProgress(getContext(), issue);
				printButton.setProgress(progress);
				// A reported progress of 99 or more shows the pinned drawable; the custom and EPUB
				// buttons are never checked here.
				printButton.setChecked(progress >= 99);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (issue != null && issue.isCustom() && customIssue != null) {
				customButton.setProgress(FileTools.getDownloadProgress(getContext(), customIssue));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (issue != null && issue.getHasEPub()) {
			// EPUB has no partial state, so it is drawn either full (100) or empty (0).
			epubButton.setProgress(FileTools.isEpubDownloaded(getContext(), issue) ? 100 : 0);
		}
	}

	public void setProgressColour(@ColorInt int progressColour) {
		printButton.setProgressColour(progressColour);
		customButton.setProgressColour(progressColour);
		epubButton.setProgressColour(progressColour);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener goes on the inflated root, which is forced clickable, not on this layout
		// itself.
		rootLayout.setClickable(true);
		rootLayout.setOnClickListener(l);
	}


}
