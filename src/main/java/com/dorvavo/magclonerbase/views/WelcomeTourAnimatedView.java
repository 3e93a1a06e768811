/*
 * Drives the parallax animations behind a welcome tour pager. The host passes scroll and selection
 * events to onPageScrolled and onPageSelected, which move, fade and scale the covers, main frame,
 * floating action button and device images by page index and page type. setData must come first,
 * since both handlers read pageTypes. loadCovers fills the three covers and records the positions
 * that the first transition moves between. Delayed animations run through one Handler.
 */
package com.dorvavo.magclonerbase.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvavo.magclonerbase.ui.activities.ActivityWelcomeTourBranded;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class WelcomeTourAnimatedView extends FrameLayout
{

	/**
	 * Milliseconds between a page being selected and its bounce or pulse animation starting; the
	 * Pm subclass uses it too.
	 */
	public static final int START_DELAY = 200;
	private static final String TAG = "WelcomeTourAnimatedView";
	/**
	 * Each cover gets at most this many load attempts, counting the first.
	 */
	private static final int MAX_RETRIES = 5;

	protected ArrayList<Integer> pageTypes;
	private ArrayList<Issue> issues;

	private ImageView coverImage1;
	private ImageView coverImage2;
	private ImageView coverImage3;
	private FrameLayout mainImageFrame;
	private FloatingActionButton fab;

	/**
	 * Both positions stay zero until the first cover has loaded and a layout pass has run, so
	 * until then the main frame is not translated while scrolling.
	 */
	private float initialCoverX;
	private float centralPosition;

	private ImageView devicesImage;
	private ArrayList<ImageView> devicesImages;

	protected Handler    handler;

	public WelcomeTourAnimatedView(Context context)
	{
		super(context);
		initViews(context);
	}

	public WelcomeTourAnimatedView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public WelcomeTourAnimatedView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public void initViews(Context context)
	{
		// getLayoutResId can be overridden and is called here during construction, so a subclass
		// picks its layout before its own constructor body runs.
		LayoutInflater.from(context).inflate(getLayoutResId(), this, true);

		coverImage1 = (ImageView) findViewById(R.id.welcome_tour_image_cover1);
		coverImage2 = (ImageView) findViewById(R.id.welcome_tour_image_cover2);
		coverImage3 = (ImageView) findViewById(R.id.welcome_tour_image_cover3);
		mainImageFrame = (FrameLayout) findViewById(R.id.welcome_tour_framelayout_main_image);
		fab = (FloatingActionButton) findViewById(R.id.welcome_tour_fab);
		devicesImage = (ImageView) findViewById(R.id.welcome_tour_image_devices);

		devicesImages = new ArrayList<>();
		devicesImages.add((ImageView) findViewById(R.id.welcome_tour_image_devices1));
		devicesImages.add((ImageView) findViewById(R.id.welcome_tour_image_devices2));
		devicesImages.add((ImageView) findViewById(R.id.welcome_tour_image_devices3));
		devicesImages.add((ImageView) findViewById(R.id.welcome_tour_image_devices4));

		handler = new Handler();
	}

	protected int getLayoutResId()
	{
		return R.layout.view_welcome_tour;
	}

	public void setData(ArrayList<Integer> pageTypes, ArrayList<Issue> issues)
	{
		this.pageTypes = pageTypes;
		this.issues = issues;

		loadCovers();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if(position == 0)
		{
			// Moving between cover and app page
			coverImage3.setTranslationX(-positionOffsetPixels * 0.5f);
			coverImage2.setTranslationX(-positionOffsetPixels * 0.6f);

			coverImage2.setAlpha(1 - positionOffset);
			coverImage3.setAlpha(1 - positionOffset);

			// For example, at offset 0.5 the frame is scaled to 1.05. With initialCoverX 100 and
			// centralPosition 340, it is translated by +120 pixels, reaching +240 so that it sits
			// centred on the next page.
			float scale = 1 + positionOffset/10;
			mainImageFrame.setScaleX(scale);
			mainImageFrame.setScaleY(scale);
			mainImageFrame.setTranslationX(-(initialCoverX - centralPosition) * positionOffset);

			// The EPUB and custom pages show the floating action button
			if(pageTypes.get(position+1) == ActivityWelcomeTourBranded.PAGE_EPUB
					|| pageTypes.get(position+1) == ActivityWelcomeTourBranded.PAGE_CUSTOM)
			{
				// The button grows from nothing to full size while spinning one full turn. The
				// check above reads pageTypes at index 1, so the list needs at least two entries.
				fab.setAlpha(positionOffset);
				fab.setRotation(positionOffset * 360);
				fab.setScaleX(positionOffset);
				fab.setScaleY(positionOffset);
			}
		}
		else if(position == 1)
		{
			// Moving between app page and devices page
			float scale = 1 + (positionOffset / 5);
			// The scale runs from 1.1 at offset 0 to 1.32 at offset 1, with 1.21 at halfway, while
			// the frame fades out.
			scale = scale * 1.1f;
			mainImageFrame.setScaleX(scale);
			mainImageFrame.setScaleY(scale);

			mainImageFrame.setAlpha(1 - positionOffset);

			animateDevices(positionOffset);
		}
		else if (position == 2)
		{
			// Moving from devices page to beginning to read main page
			slideOutFrame(positionOffset, positionOffsetPixels);
		}
	}

	protected void slideOutFrame(float positionOffset, int positionOffsetPixels)
	{
		WelcomeTourAnimatedView.this.setAlpha(1 - positionOffset);
		WelcomeTourAnimatedView.this.setTranslationX(-positionOffsetPixels);
	}

	protected void animateDevices(float positionOffset)
	{
		// The devices grow from half size to full size as they fade in: offset 0.5 gives scale
		// 0.75 and alpha 0.5.
		devicesImage.setScaleX(positionOffset / 2 + 0.5f);
		devicesImage.setScaleY(positionOffset / 2 + 0.5f);
		devicesImage.setAlpha(positionOffset);

		for(ImageView imageView : devicesImages)
		{
			imageView.setAlpha(positionOffset);
			imageView.setScaleX(positionOffset / 2 + 0.5f);
			imageView.setScaleY(positionOffset / 2 + 0.5f);

		}
	}

	public void onPageSelected(int position)
	{
		// Every position passed in must exist in pageTypes, or get throws.
		switch (pageTypes.get(position))
		{
			// Pages with the floating action button bounce it
			case ActivityWelcomeTourBranded.PAGE_EPUB:
			case ActivityWelcomeTourBranded.PAGE_CUSTOM:
				handler.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						// After START_DELAY, the button pops to 1.4 times its size and back over
						// 750 ms.
						AnimatorSet s = new AnimatorSet();
						s.setDuration(750);
						s.setInterpolator(new BounceInterpolator());
						s.playTogether(
								ObjectAnimator.ofFloat(fab, "scaleX", 1f, 1.4f, 1f),
								ObjectAnimator.ofFloat(fab, "scaleY", 1f, 1.4f, 1f)
						);
						s.start();

					}
				}, START_DELAY);
				break;
			// Devices page
			case ActivityWelcomeTourBranded.PAGE_PM:
				animateDevicesPulse();
				break;
			default:
				break;
		}
	}

	protected void animateDevicesPulse()
	{
		handler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				// Pulse the images
				int i = 0;
				for (ImageView imageView : devicesImages)
				{
					AnimatorSet s = new AnimatorSet();
					s.setDuration(500);
					s.setInterpolator(new AccelerateDecelerateInterpolator());
					s.playTogether(
							ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.05f, 1f),
							ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.05f, 1f)
					);
					// Staggers the four device pulses to start 0, 100, 200 and 300 ms after the
					// delayed runnable runs.
					s.setStartDelay(i * 100);
					s.start();
					i++;
				}
			}
		}, START_DELAY);
	}

	private void loadCovers()
	{
		ImageLoader loader = ImageLoader.getInstance(getContext());
		int i = 0;
		// Only non-special issues count, and only the first three fill covers. For example,
		// special, A, B, C, D puts A, B and C in covers 1 to 3 and skips D.
		for(Issue issue : issues)
		{
			if(!issue.isSpecial())
			{
				if(i==0) {
					loadCover(loader, issue, 0, coverImage1, true);
				}
				else if(i==1)
				{
					loadCover(loader, issue, 0, coverImage2, false);
				}
				else if(i==2)
				{
					loadCover(loader, issue, 0, coverImage3, false);
				}
				i++;
			}
		}

		// The second page's type decides the icon of the floating action button
		if(pageTypes.get(1) == ActivityWelcomeTourBranded.PAGE_EPUB) {
			// If the second page is neither type, the button keeps the icon from the layout.
			fab.setImageResource(R.drawable.ic_action_textmode);
		} else if (pageTypes.get(1) == ActivityWelcomeTourBranded.PAGE_CUSTOM) {
			fab.setImageResource(R.drawable.ic_action_custom);
		}
	}

	private void loadCover(final ImageLoader loader, final Issue issue, final int retryAttempt, final ImageView imageView, final boolean startImage)
	{
		// Attempts 0 to 4 load; once retryAttempt reaches MAX_RETRIES the cover is left as it is
		// and no further request is made.
		if (retryAttempt < MAX_RETRIES)
		{
			loader.loadImage(issue.getMidCoverUrl(), new ImageLoader.CoverImageCallback()
			{
				@Override
				public void onImageLoaded(Bitmap cover)
				{
					// A null bitmap counts as a failure and starts the next attempt, as
					// onImageFailed does.
					if (cover != null)
					{
						imageView.setImageBitmap(cover);
						// Only the first cover records the positions, once its bitmap is set and
						// the next layout pass runs.
						if(startImage) {
							final ViewTreeObserver observer = coverImage1.getViewTreeObserver();
							if (observer.isAlive()) {
								observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										// The listener removes itself on its first call, so the
										// positions are measured only once.
										coverImage1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

										initialCoverX = mainImageFrame.getX();
										// Integer division centres the frame: a 1080-pixel-wide
										// view and a 400-pixel frame give 540 - 200 = 340.
										centralPosition = getWidth() / 2 - mainImageFrame.getWidth() / 2;
										Log.v(TAG, "mInitialCoverX: " + initialCoverX);
										Log.v(TAG, "mCentralPosition: " + centralPosition);
									}
								});
							}
						}
					}
					else
					{
						loadCover(loader, issue, retryAttempt + 1, imageView, startImage);
					}
				}

				@Override
				public void onImageFailed()
				{
					loadCover(loader, issue, retryAttempt + 1, imageView, startImage);
				}
			});
		}
	}
}
