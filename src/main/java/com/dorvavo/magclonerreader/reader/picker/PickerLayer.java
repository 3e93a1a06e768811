/*
 * Keeps the touchable regions (click points) of a magazine page, draws their icons, highlights and
 * images onto the page canvas, attaches picker views to the page, and routes touches. A caller
 * first registers points with addClickPoint in page coordinates, then calls drawClickPoints while
 * drawing the page and addPointViews once the page layout is known. Touches go through handleTouch
 * or handleLongPress, which use findClickPoint to map screen coordinates into page space. The
 * clickPoints list and each Picker's hot spot visibility flag are shared by drawing, view adding
 * and hit testing, so a flag changed by a touch shows up on the next draw and view pass. The
 * picker view factory reports clicks back through onPickerClick.
 */
package com.dorvavo.magclonerreader.reader.picker;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.MotionEvent;
import android.view.View;

import javax.inject.Inject;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.animation.AnimationUtil;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.reader.interfaces.OverlayChild;
import com.dorvavo.magclonerreader.reader.interfaces.PageClickListener;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.reader.picker.activities.VideoPlayer;
import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;
import com.dorvavo.magclonerreader.reader.views.MagazinePageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class PickerLayer implements PickerCallback
{
	/**
	 * Set by the component's inject call at the start of the constructor; it must be set before
	 * the init call that follows it.
	 */
	@Inject PickerViewFactory pickerViewFactory;

	/**
	 * Alpha out of 255 for the yellow highlight fill.
	 */
	private static final int HIGHLIGHT_ALPHA = 70;
	/**
	 * Alpha for standard button outlines drawn in the picker's own color.
	 */
	private static final int BUTTON_ALPHA = 200;
	/**
	 * Alpha of the black outline that ClickPoint.getShadeColor gives long-pressed epub points.
	 */
	private static final int SHADOW_ALPHA = 128;
	private static final int SMALL_STROKE_WIDTH = 2;
	private static final int LARGE_STROKE_WIDTH = 4;

	private MagazinePageView magazinePage;
	private ArrayList<ClickPoint> clickPoints;

	private Paint highlightPaint;
	private Paint iconPaint;
	private Paint backgroundPaint;
	private Paint antiAliasPaint;
	private Paint thinStrokePaint;
	private Paint thickStrokePaint;

	private Bitmap videoIcon;
	private Bitmap audioIcon;
	private Bitmap galleryIcon;
	private PageClickListener clickCallback;

	private Context context;
	/**
	 * Reused on every draw to avoid allocations; the values are only meaningful within one loop
	 * iteration of drawClickPoints.
	 */
	private Rect iconRect = new Rect();
	private Rect imageRect = new Rect();

	/**
	 * Injection must run first so that pickerViewFactory exists for init, which registers this
	 * layer as the PickerCallback so picker views report clicks to onPickerClick.
	 */
	public PickerLayer(Context context, MagazinePageView magazinePage, PageClickListener clickCallback, Tracker2 googleAnalytics, Issue issue)
	{
		((ReaderApplication) context.getApplicationContext()).getAppComponent().plus(new IssueModule(context, issue)).inject(this);
		pickerViewFactory.init(googleAnalytics, this, null, magazinePage.interceptPager, true);

		this.context = context;
		this.magazinePage = magazinePage;
		this.clickCallback = clickCallback;
		highlightPaint = new Paint();
		// Yellow (255, 240, 0) at alpha 70, the default highlight color.
		highlightPaint.setARGB(HIGHLIGHT_ALPHA, 255, 240, 0);
		iconPaint = new Paint();
		iconPaint.setAlpha(255);
		backgroundPaint = new Paint();
		backgroundPaint.setARGB(255, 255, 255, 255);
		antiAliasPaint = new Paint();
		antiAliasPaint.setAntiAlias(true);
		thinStrokePaint = createStrokePaint(SMALL_STROKE_WIDTH);
		thickStrokePaint = createStrokePaint(LARGE_STROKE_WIDTH);
		clickPoints = new ArrayList<ClickPoint>();

		// A failed decode is ignored and leaves the icon null; drawClickPoints checks videoIcon
		// and galleryIcon and draws a highlight rectangle instead.
		try {
			videoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.picker_video);
			audioIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.picker_audio);
			galleryIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.picker_gallery);
		} catch (Exception ignore) {

		}
	}

	/**
	 * Anti-aliased, outline-only paint; its color is set per point just before drawing.
	 */
	private Paint createStrokePaint(float strokeWidth)
	{
		Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		return strokePaint;
	}

	/**
	 * Coordinates must be in the same page space that findClickPoint computes for touches, since
	 * both drawing and hit testing use them unchanged.
	 */
	public void addClickPoint(Picker picker, float left, float top, float right, float bottom)
	{
		if (clickPoints == null)
		{
			clickPoints = new ArrayList<ClickPoint>();
		}
		ClickPoint newClickPoint = new ClickPoint(picker, left, top, right, bottom);
		clickPoints.add(newClickPoint);
	}

	/**
	 * Views are removed before the list is cleared because removePointViews finds them by walking
	 * clickPoints; clearing first would leave them attached to the page.
	 */
	public void clearPoints()
	{
		if (clickPoints != null && clickPoints.size() > 0)
		{
			removePointViews();
			clickPoints.clear();
		}
	}

	/**
	 * After this all three icons are null, so video, audio and gallery points fall back to
	 * highlight rectangles on later draws.
	 */
	public void recycleBitmaps()
	{
		if (videoIcon != null)
		{
			videoIcon.recycle();
			videoIcon = null;
		}
		if (audioIcon != null)
		{
			audioIcon.recycle();
			audioIcon = null;
		}
		if (galleryIcon != null)
		{
			galleryIcon.recycle();
			galleryIcon = null;
		}
	}

	/**
	 * Points are drawn in list order, so a later point paints over an earlier one that overlaps
	 * it.
	 */
	public void drawClickPoints(Canvas canvas, boolean highRes)
	{
		// Loop though click points
		for (ClickPoint clickPoint : clickPoints)
		{
			// if hot spot - only draw icon if needed
			if ((clickPoint.picker.isHotSpot() && !clickPoint.picker.isHotSpotVisible()) || clickPoint.picker.getSettings().isTransparentBackground())
			{
				// Hidden hot spots and transparent-background points get no canvas drawing; any
				// view they have is handled by addPointViews.
				continue;
			}

			// The icon side is one eighth of the shorter canvas side, using integer division, then
			// a quarter of that at low resolution; for example, a 1000-pixel side gives 125, or
			// 31.25 at low resolution.
			int min = Math.min(canvas.getWidth(), canvas.getHeight());
			float iconSize = min / 8;
			if(!highRes)
			{
				iconSize = iconSize / 4f;
			}

			// The audio icon is also gated on videoIcon being loaded and on the play button
			// setting; otherwise the whole point gets a yellow highlight.
			if (clickPoint.getPicker().getType().isVideo() || clickPoint.getPicker().getType().isAudio())
			{
				if (videoIcon != null && clickPoint.getPicker().getSettings().isPlayButtonShown())
				{
					// The icon is a square anchored to the point's bottom-left corner.
					iconRect.left = (int) clickPoint.left;
					iconRect.top = (int) (clickPoint.bottom - iconSize);
					iconRect.right = (int) (clickPoint.left + iconSize);
					iconRect.bottom = (int) clickPoint.bottom;
					if (clickPoint.getPicker().getType().isVideo())
					{
						canvas.drawBitmap(videoIcon, null, iconRect, iconPaint);
					}
					else
					{
						canvas.drawBitmap(audioIcon, null, iconRect, iconPaint);
					}
				}
				else
				{
					highlightPaint.setARGB(HIGHLIGHT_ALPHA, 255, 240, 0);
					canvas.drawRect(clickPoint.getBounds(), highlightPaint);
				}
			}
			else if (clickPoint.getPicker().getType().isGallery())
			{
				// Draw the gallery image fitted to the picker bounds
				if((clickPoint.picker.getListIssueGalleryImageAppData() != null
						&& clickPoint.picker.getListIssueGalleryImageAppData().size() > 0)
				&& clickPoint.galleryBitmap != null
				&& (!clickPoint.picker.isHotSpot() || (clickPoint.picker.isHotSpot() && clickPoint.picker.isHotSpotVisible() && !clickPoint.getPicker().getSettings().isFullScreenHotSpot())) ) {

					// Aspect-fit: for example, a 400x200 image in a 300x300 point gives scaleX
					// 0.75 and scaleY 1.5, so scale is 0.75, the image becomes 300x150, and
					// yAdjust is 75, leaving equal bands above and below.
					float iWidth = clickPoint.galleryBitmap.getWidth();
					float iHeight = clickPoint.galleryBitmap.getHeight();
					float pWidth = clickPoint.right - clickPoint.left;
					float pHeight = clickPoint.bottom - clickPoint.top;
					float scaleX = pWidth / iWidth;
					float scaleY = pHeight / iHeight;
					float scale = Math.min(scaleX, scaleY);
					float nWidth = iWidth * scale;
					float nHeight = iHeight * scale;

					float xAdjust = (pWidth - nWidth) / 2f;
					float yAdjust = (pHeight - nHeight) / 2f;
					imageRect.left = (int)(clickPoint.left + xAdjust);
					imageRect.right = (int)(clickPoint.right - xAdjust);
					imageRect.top = (int)(clickPoint.top + yAdjust);
					imageRect.bottom = (int)(clickPoint.bottom - yAdjust);


					// The white background fills the bands that the fitted image leaves uncovered.
					if(!clickPoint.getPicker().getSettings().isTransparentBackground()) {
						canvas.drawRect(clickPoint.getBounds(), backgroundPaint);
					}

						canvas.drawBitmap(clickPoint.galleryBitmap, null, imageRect, null);

				}



				// Draw icon in corner
				if (clickPoint.picker.getListIssueGalleryImageAppData() == null || clickPoint.picker.getListIssueGalleryImageAppData().size() != 1)
				{
					iconRect.left = (int) clickPoint.left;
					iconRect.top = (int) (clickPoint.bottom - iconSize);
					iconRect.right = (int) (clickPoint.left + iconSize);
					iconRect.bottom = (int) clickPoint.bottom;
					if (galleryIcon != null)
					{
						canvas.drawBitmap(galleryIcon, null, iconRect, iconPaint);
					}
					else
					{
						highlightPaint.setARGB(HIGHLIGHT_ALPHA, 255, 240, 0);
						canvas.drawRect(clickPoint.getBounds(), highlightPaint);
					}
				}
			}
			else if (clickPoint.getPicker().getType().IsHotSpotActivator())
			{
				// On the first draw the image is only requested and nothing is drawn; when it
				// arrives, onBitmapLoaded refreshes the page and the next draw paints it.
				if (!clickPoint.picker.getHyperlink().equals(""))
				{
					if (clickPoint.hyperlinkImage != null)
					{
						clickPoint.drawHyperlinkImage(canvas);
					}
					else
					{
						clickPoint.loadHyperlinkImage();
					}
				}
				else
				{
					// This sets highlightPaint to transparent; every later highlight use, the
					// video, audio and gallery fallbacks too, sets its own color first.
					highlightPaint.setColor(Color.TRANSPARENT);
					canvas.drawRect(clickPoint.getBounds(), highlightPaint);
				}
			}
			else if (clickPoint.picker.getType().isStandardButton())
			{
				// Both stroke widths get the picker's color at alpha 200; a long-pressed point
				// uses the 4-pixel stroke instead of the 2-pixel one.
				thinStrokePaint.setColor(clickPoint.getColorWithAlpha(BUTTON_ALPHA));
				thickStrokePaint.setColor(clickPoint.getColorWithAlpha(BUTTON_ALPHA));

				// Case order in a Java switch does not affect matching, so TRANSPARENT still
				// reaches its own case even though it comes after default.
				switch (clickPoint.picker.getShape().get())
				{
					case CIRCLE:
						canvas.drawOval(clickPoint.getBounds(), clickPoint.isLongClicked() ? thickStrokePaint : thinStrokePaint);
						break;
					case OUTLINE:
						canvas.drawRect(clickPoint.getBounds(), clickPoint.isLongClicked() ? thickStrokePaint : thinStrokePaint);
						break;
					case UNDERLINE:
						canvas.drawLine(clickPoint.left, clickPoint.bottom, clickPoint.right, clickPoint.bottom, clickPoint.isLongClicked() ? thickStrokePaint : thinStrokePaint);
						break;
					default:

						// Long-pressed points are filled with the darkened color; if reading the
						// picker color throws, the fill falls back to yellow.
						try
						{
							if (clickPoint.isLongClicked())
							{
								highlightPaint.setColor(clickPoint.getDarkColor());
							}
							else
							{
								highlightPaint.setColor(clickPoint.getHighlightColor());
							}
						}
						catch (Exception ignore)
						{
							highlightPaint.setColor(clickPoint.getYellowColor());
						}
						canvas.drawRect(clickPoint.getBounds(), highlightPaint);
						break;
					case TRANSPARENT:
							// do nothing
						break;
				}
			}
			else if (clickPoint.picker.getType().isEpub() && clickPoint.isLongClicked())
			{
				// Epub points are drawn only while long-pressed, as a black outline at alpha 128.
				thinStrokePaint.setColor(clickPoint.getShadeColor());
				thinStrokePaint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(clickPoint.getBounds(), thinStrokePaint);
			}
		}
	}

	/**
	 * Each point's view is created only once, guarded by viewAdded, so this can run on every
	 * layout pass without adding duplicates. The factory gets the scaled size; for example, a
	 * width of 1000 at scale 0.5 gives 500. rightPage is true when the picker's page number equals
	 * rightPageNumber.
	 */
	public void addPointViews(float scale, float viewLeft, float viewTop, int width, int height, int rightPageNumber, OrientationUtil.Orientation displayMode)
	{
		// Do not add picker views in landscape single page mode
		if (magazinePage != null && displayMode != OrientationUtil.Orientation.LANDSCAPE_SINGLE_PAGE)
		{
			// Loop though click points
			for (ClickPoint clickPoint : clickPoints)
			{
				// Remove Hot Spot view if it is no longer visible
				if (clickPoint.picker.isHotSpot() && !clickPoint.picker.isHotSpotVisible())
				{
					// Clearing viewAdded makes a later pass create a new view through the factory
					// when the hot spot becomes visible again.
					if (clickPoint.viewAdded && clickPoint.hotSpotView != null)
					{
						removePointView(clickPoint.hotSpotView);
						clickPoint.viewAdded = false;
						AppLog.debug("StandardPicker", "Removing hot spot view");
					}
					continue;
				}

				if (!clickPoint.viewAdded)
				{
					AppLog.debug("StandardPicker", "Adding point: " + clickPoint.picker.toString());
					boolean rightPage = clickPoint.picker.getPageNumber() == rightPageNumber;
					clickPoint.hotSpotView = pickerViewFactory.createView(clickPoint.picker, (int) (width * scale), (int) (height * scale), (int) viewLeft, (int) viewTop, rightPage, displayMode);
					// add the picker view to the page
					if (clickPoint.hotSpotView != null)
					{
						magazinePage.addView(clickPoint.hotSpotView);
						// The OverlayChild callback runs after addView, so the view is already
						// attached when it is told.
						if (clickPoint.hotSpotView instanceof OverlayChild)
						{
							((OverlayChild) clickPoint.hotSpotView).onAddedToPage();
						}
						clickPoint.viewAdded = true;
						magazinePage.invalidate();
					}
				}
			}
		}
	}

	/**
	 * The second branch covers a view whose viewAdded is false but which may still be a child of
	 * the page, so it scans the page's children for it. An exception on one point is printed and
	 * the loop moves on to the next.
	 */
	public void removePointViews()
	{
		for (ClickPoint clickPoint : clickPoints)
		{
			try
			{
				if (clickPoint.viewAdded && clickPoint.hotSpotView != null)
				{
					removePointView(clickPoint.hotSpotView);
					clickPoint.viewAdded = false;
				}
				else if (clickPoint.hotSpotView != null)
				{
					int count = magazinePage.getChildCount();
					for (int i = 0; i < count; i++)
					{
						if (magazinePage.getChildAt(i) == clickPoint.hotSpotView)
						{
							removePointView(clickPoint.hotSpotView);
							clickPoint.viewAdded = false;
						}
					}
				}
			}
			catch (Exception ignore)
			{
				ignore.printStackTrace();
			}
		}
	}

	/**
	 * A Gallery360View gets refreshData before it is detached from the page.
	 */
	private void removePointView(View view)
	{
		if (view instanceof Gallery360View)
		{
			((Gallery360View) view).refreshData();
		}
		magazinePage.removeView(view);
		magazinePage.invalidate();
	}

	/**
	 * The visibility flag is cleared at once, so drawing and hit testing ignore the point during
	 * the fade. viewAdded stays true, so the next addPointViews pass runs its hidden hot spot
	 * branch, which removes the view and clears the flag.
	 */
	private void hideHotSpot(final Picker picker)
	{
		for (final ClickPoint clickPoint : clickPoints)
		{
			if (clickPoint.picker.getId() == picker.getId())
			{
				AnimationUtil.animateOut(clickPoint.hotSpotView, new Animator.AnimatorListener(){

					@Override public void onAnimationStart(Animator animation) {

					}

					@Override public void onAnimationEnd(Animator animation)
					{
						removePointView(clickPoint.hotSpotView);
					}

					@Override public void onAnimationCancel(Animator animation) {

					}

					@Override public void onAnimationRepeat(Animator animation) {

					}
				});
				clickPoint.picker.setHotSpotVisible(false);
			}
		}
	}

	/**
	 * Passes true for showText so that epub points can be found; the highlight appears on the next
	 * drawClickPoints and lasts until clearLongClickState.
	 */
	public void handleLongPress(MotionEvent e, Rect drawingRect, Matrix drawingMatrix, float[] drawingMatrixValues) {
		ClickPoint clickPoint = findClickPoint(e, drawingRect, drawingMatrix, drawingMatrixValues, true);
		if(clickPoint != null) {
			clickPoint.setLongClicked(true);
		}
	}

	public void clearLongClickState() {
		if(clickPoints.size() > 0) {
			for (ClickPoint clickPoint : clickPoints){
				clickPoint.setLongClicked(false);
			}
		}
	}

	/**
	 * Maps the touch into page space by dividing by the matrix scale and adding the drawing rect
	 * offset; for example, x 300 at scale 2 with left 100 gives 250. drawingMatrixValues needs at
	 * least nine entries for Matrix.getValues. The first matching visible point in list order
	 * wins, and an epub hit with showText false ends the search with null.
	 */
	public ClickPoint findClickPoint(MotionEvent event, Rect drawingRect, Matrix drawingMatrix, float[] drawingMatrixValues, boolean showText) {
		ClickPoint pointFound = null;

		// Only check for clicks if there are points
		if(clickPoints.size() > 0) {
			// offset of the drawn page area
			int left = drawingRect.left;
			int top = drawingRect.top;

			// Adjust for zoom level and scroll level
			drawingMatrix.getValues(drawingMatrixValues);
			float clickX =(event.getX() / drawingMatrixValues[Matrix.MSCALE_X]) + left;
			float clickY =(event.getY() / drawingMatrixValues[Matrix.MSCALE_X]) + top;
			AppLog.debug("clickPoints", clickX + " / " + clickY);
			// Loop though click points
			for (ClickPoint clickPoint : clickPoints){
				// ignore if hot spot that is not visible
				if(clickPoint.picker.isHotSpot() && !clickPoint.picker.isHotSpotVisible()){
					continue;
				}

				// check if they have touched the click point
				if(clickPoint.containsPoint(clickX, clickY)) {
					AppLog.debug("Click Points", "Click Point touched");
					if(clickPoint.picker.getType().isEpub() && !showText) {
						pointFound = null;
					} else {
						pointFound = clickPoint;
					}
					// Have found a hit so exit loop
					break;
				}
			}
		}

		return pointFound;
	}

	/**
	 * Called by picker views through the factory. A seconds value of -100 becomes a page touch
	 * with a null event and zero size, hot spot pickers fade out, positive seconds seek, and
	 * everything else is a plain click.
	 */
	@Override public void onPickerClick(Picker picker, int seconds, int pageNumber, View view) {

		if(clickCallback != null) {
			if(seconds == -100) {
				try
				{
					clickCallback.onPageTouch(null, 0, 0);
				}
				catch (Exception ignore)
				{
					ignore.printStackTrace();
				}
			} else if(picker.isHotSpot()) {
				hideHotSpot(picker);
			} else if (seconds > 0) {
				clickCallback.onPickerSeek(picker, seconds);
			} else {
				clickCallback.onPickerClick(picker, pageNumber, view);
			}
		}
	}

	/**
	 * Hot spot, multi hot spot and close button pickers toggle their overlays and return false;
	 * any other touch is passed to the click callback and returns true.
	 */
	public boolean handleTouch(MotionEvent e, int viewWidth, int viewHeight, Rect drawingRect, Matrix drawingMatrix, float[] drawingMatrixValues, View parentView, boolean longClick)
	{
		// While the listener intercepts touches, every touch goes to the page and click points are
		// not checked. longClick is passed as showText, so epub points are only found on long
		// clicks.
		boolean multipleActions = false;
		if(clickCallback.isInterceptingTouches()) {
			clickCallback.onPageTouch(e, viewWidth, viewHeight);
			multipleActions = true;
		}
		else
		{
			ClickPoint clickPoint = findClickPoint(e, drawingRect, drawingMatrix, drawingMatrixValues, longClick);
			if (clickPoint != null) {
				// The touched point's element id picks its target, which either launches full
				// screen or toggles its visibility; every other point's flag is cleared, so at
				// most one hot spot overlay stays open. Nothing is redrawn here; the caller's next
				// draw and addPointViews pass shows the change.
				if (clickPoint.picker.getType().isHotSpot()) {
					for (ClickPoint nextClickPoint : clickPoints) {
						if (nextClickPoint.picker.getId() == clickPoint.picker.getPickerElementId()) {
							if(nextClickPoint.picker.getSettings().isFullScreenHotSpot())
							{
								if(nextClickPoint.picker.getType().isVideo())
								{
									VideoPlayer.start(context, magazinePage.issue, nextClickPoint.picker, 0);
								}
								else if(nextClickPoint.picker.getType().isGallery())
								{
									PickerActivity.startWithTransition(context, magazinePage.issue, nextClickPoint.picker, 1, false, parentView);
								}
							}
							else
							{
								nextClickPoint.picker.setHotSpotVisible(!nextClickPoint.picker.isHotSpotVisible());
								AppLog.debug("StandardPicker", nextClickPoint.picker.getId() + ": Hot spot set to: " + nextClickPoint.picker.isHotSpotVisible());
							}
						}
						else {
							nextClickPoint.picker.setHotSpotVisible(false);
							AppLog.debug("StandardPicker", nextClickPoint.picker.getId() + ": Hot spot set to: " + nextClickPoint.picker.isHotSpotVisible());
						}
					}
				}
				else if(clickPoint.picker.getType().isMultiHotSpot()) {
					// Each overlay item listed on the multi hot spot is toggled on its own, so
					// several can be open together.
					for(Integer nextPickerId : clickPoint.picker.getListOverlayItems())
					{
						for (ClickPoint nextClickPoint : clickPoints) {
							if (nextClickPoint.picker.getId() == nextPickerId) {
								nextClickPoint.picker.setHotSpotVisible(!nextClickPoint.picker.isHotSpotVisible());
								AppLog.debug("StandardPicker", nextClickPoint.picker.getId() + ": Hot spot set to: " + nextClickPoint.picker.isHotSpotVisible());
							}
						}
					}
				}
				else if(clickPoint.picker.getType().isCloseButton())
				{
					// The close button finds its parent through getOverlayParentId, hides that
					// parent's children, then hides the parent itself.
					Picker overlayParentPicker = null;
					for (ClickPoint nextClickPoint : clickPoints) {
						if (nextClickPoint.picker.getId() == clickPoint.picker.getOverlayParentId()) {
							overlayParentPicker = nextClickPoint.picker;
							break;
						}
					}
					// check found the base view picker
					if(overlayParentPicker != null) {
						// if hot spot hide the hotspot image
						if(overlayParentPicker.getType().isHotSpot()) {
							for (ClickPoint nextClickPoint : clickPoints) {
								if (nextClickPoint.picker.getId() == clickPoint.picker.getPickerElementId()) {
									nextClickPoint.picker.setHotSpotVisible(false);
									AppLog.debug("StandardPicker", nextClickPoint.picker.getId() + ": Hot spot set to: " + nextClickPoint.picker.isHotSpotVisible());
									clickPoint.picker.setHotSpotVisible(false);
									break;
								}
							}
						}
						// multi hot spots need to remove each visible child
						else if(overlayParentPicker.getType().isMultiHotSpot()) {
							for(Integer nextPickerId : clickPoint.picker.getListOverlayItems())
							{
								for (ClickPoint nextClickPoint : clickPoints) {
									if (nextClickPoint.picker.getId() == nextPickerId) {
										nextClickPoint.picker.setHotSpotVisible(false);
										AppLog.debug("StandardPicker", nextClickPoint.picker.getId() + ": Hot spot set to: " + nextClickPoint.picker.isHotSpotVisible());
									}
								}
							}
						}

						// hide the parent picker to reset it
						overlayParentPicker.setHotSpotVisible(false);
					}
				}
				// handle click
				else {
					clickCallback.onPickerClick(clickPoint.picker, 0, parentView);
					multipleActions = true;
				}
			} else {
				clickCallback.onPageTouch(e, viewWidth, viewHeight);
				multipleActions = true;
			}
		}
		return multipleActions;
	}

	/**
	 * Returns null, so this callback offers no touch point.
	 */
	@Override public Point getTouchPoint()
	{
		// N/A
		return null;
	}

	private void refreshPage() {
		magazinePage.refresh();
	}


	// ***************************************************************************************************************
	// * CLICK POINT CLASS
	// ***************************************************************************************************************

	class ClickPoint
	{
		/**
		 * Highlight alpha is 70 normally and 95 while long-pressed.
		 */
		private static final int DEFAULT_ALPHA = 70;
		private static final int SELECTED_ALPHA = 95;
		/**
		 * Each color channel is scaled by this to darken it; for example, red 200 becomes 140.
		 */
		public static final double DARKEN_FACTOR = 0.7;
		private final Picker picker;
		public float left;
		public float top;
		public float right;
		public float bottom;
		private RectF imageBounds;
		private Rect sourceRect;
		public Bitmap hyperlinkImage;
		public Bitmap galleryBitmap;
		private boolean longClicked = false;
		public boolean viewAdded = false;
		public View hotSpotView;

		public ClickPoint(Picker picker, float left, float top, float right, float bottom){
			this.picker = picker;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public void setLongClicked(boolean longClicked) {
			this.longClicked = longClicked;
		}

		public boolean isLongClicked() {
			return longClicked;
		}

		public int getHighlightAlpha() {
			return longClicked ? SELECTED_ALPHA : DEFAULT_ALPHA;
		}

		/**
		 * Created once and cached. After a hyperlink image loads, imageBounds is replaced by the
		 * fitted image rectangle, so this then returns that smaller rectangle rather than the full
		 * point; containsPoint still uses the point's own edges.
		 */
		public RectF getBounds() {
			if(imageBounds == null) {
				imageBounds = new RectF(left, top, right, bottom);
			}
			return imageBounds;
		}

		/**
		 * All four edges count as inside.
		 */
		public boolean containsPoint(float clickX, float clickY) {
			return clickX >= left && clickX <= right && clickY >= top && clickY <= bottom;
		}

		@ColorInt public int getColorWithAlpha(int alpha){
			return Color.argb(alpha, picker.getRed(), picker.getGreen(), picker.getBlue());
		}

		@ColorInt public int getHighlightColor(){
			return Color.argb(getHighlightAlpha(), picker.getRed(), picker.getGreen(), picker.getBlue());
		}

		@ColorInt public int getDarkColor(){
			return Color.argb(getHighlightAlpha(),
					Math.min((int)(picker.getRed() * DARKEN_FACTOR), 255),
					Math.min((int)(picker.getGreen() * DARKEN_FACTOR), 255),
					Math.min((int)(picker.getBlue() * DARKEN_FACTOR), 255));
		}

		@ColorInt public int getYellowColor(){
			return Color.argb(getHighlightAlpha(), 255, 240, 0);
		}

		@ColorInt public int getShadeColor(){
			return Color.argb(SHADOW_ALPHA, 0, 0, 0);
		}

		/**
		 * Does nothing once an image is loaded or when the hyperlink is empty.
		 */
		public void loadHyperlinkImage(){
			if(hyperlinkImage == null && !picker.getHyperlink().equalsIgnoreCase(""))
			{
				Picasso.with(context)
						.load(picker.getHyperlink())
						.into(new Target()
						{
							@Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
							{
								hyperlinkImage = bitmap;
								// Fit: for example, a 600x300 image in a 200x200 box gives ratios
								// 3 and 1.5, so scale is 3, the image becomes 200x100, and it is
								// offset 50 from the top.
								int width = hyperlinkImage.getWidth();
								int height = hyperlinkImage.getHeight();
								// Fits the image inside the point's box, centred in it.
								float widthRatio = width / (right - left);
								float heightRatio = height / (bottom - top);
								float scale = Math.max(widthRatio, heightRatio);
								float newWidth = hyperlinkImage.getWidth() / scale;
								float newHeight = hyperlinkImage.getHeight() / scale;
								float centeredLeft = left + (right - left - newWidth) / 2;
								float centeredTop = top + (bottom - top - newHeight) / 2;
								imageBounds = new RectF(centeredLeft, centeredTop, centeredLeft + newWidth, centeredTop + newHeight);
								// Refresh the view
								refreshPage();
							}

							// A failed load leaves hyperlinkImage null, so the next draw calls
							// loadHyperlinkImage again.
							@Override public void onBitmapFailed(Drawable drawable)
							{

							}

							@Override public void onPrepareLoad(Drawable drawable)
							{

							}
						});
			}
		}

		public void drawHyperlinkImage(Canvas canvas){
			// sourceRect is null here, so the whole bitmap is scaled into imageBounds.
			canvas.drawBitmap(hyperlinkImage, sourceRect, imageBounds, antiAliasPaint);
		}

		public Picker getPicker() {
			return picker;
		}
	}
}
