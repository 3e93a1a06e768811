/*
 * Tour variant with a start page and a devices page. It swaps in its own layout and adds a start
 * frame and three logos. It also replaces both pager handlers with two-position versions that
 * reuse the base class's device scaling, device pulse and slide-out. The host can set pageTypes
 * with setPageTypes, which skips the cover loading that setData does.
 */
package com.dorvavo.magclonerbase.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPm;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class WelcomeTourAnimatedViewPm extends WelcomeTourAnimatedView {

	private static final String TAG = "WelcomeTourAnimatedViewPm";

	private FrameLayout pmStartFrame;
	private ArrayList<ImageView> logoViews;

	public WelcomeTourAnimatedViewPm(Context context) {
		super(context);
	}

	public WelcomeTourAnimatedViewPm(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WelcomeTourAnimatedViewPm(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void initViews(Context context)
	{
		// This runs from the base constructor, before this class's constructor body. The fields
		// are declared without initializers, so the values set here are kept.
		super.initViews(context);
		pmStartFrame = (FrameLayout) findViewById(R.id.welcome_tour_pm_framelayout_start);

		logoViews = new ArrayList<>();
		logoViews.add((ImageView) findViewById(R.id.welcome_tour_logo_2));
		logoViews.add((ImageView) findViewById(R.id.welcome_tour_logo_3));
		logoViews.add((ImageView) findViewById(R.id.welcome_tour_logo_4));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if(position == 0)
		{
			// Moving between start and devices page
			float scale = 1 + (positionOffset / 5);
			// Same curve as the base class's second transition: the scale rises from 1.1 to 1.32
			// while the start frame fades out and the devices fade in.
			scale = scale * 1.1f;
			pmStartFrame.setScaleX(scale);
			pmStartFrame.setScaleY(scale);
			pmStartFrame.setAlpha(1 - positionOffset);

			animateDevices(positionOffset);
		}
		else if (position == 1)
		{
			// Moving from devices page to beginning to read main page
			slideOutFrame(positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		// Here the switch values are this tour's own page types, the start and devices pages,
		// unlike the base class.
		switch (pageTypes.get(position))
		{
			// Start page: fade the logos in
			case ActivityWelcomeTourPm.VIEW_PAGE_1:
				animateLogos();
				break;
			// Devices page: pulse the devices and hide the logos again
			case ActivityWelcomeTourPm.VIEW_PAGE_2:
				animateDevicesPulse();
				for(ImageView imageView : logoViews)
				{
					// Hiding the logos here means that returning to the start page fades them in
					// again.
					imageView.setAlpha(0f);
				}
				break;
			default:
				break;
		}
	}

	protected void animateLogos()
	{
		handler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				// show them
				int i = 0;
				for(final ImageView imageView : logoViews)
				{
					AppLog.debug(TAG, "logo alpha = " + imageView.getAlpha());
					// Only hidden logos fade in, and i counts only those, so the hidden logos
					// start 0, 500 and 1000 ms after the delayed runnable runs.
					if(imageView.getAlpha() == 0f)
					{
						AnimatorSet s = new AnimatorSet();
						s.setDuration(500);
						s.setInterpolator(new AccelerateDecelerateInterpolator());
						s.playTogether(
								ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f)
						);
						s.setStartDelay(i * 500);
						s.start();
						i++;
					}
				}
			}
		}, START_DELAY);
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.view_welcome_tour_pm;

	}

	public void setPageTypes(ArrayList<Integer> pageTypes){
		this.pageTypes = pageTypes;
	}

}
