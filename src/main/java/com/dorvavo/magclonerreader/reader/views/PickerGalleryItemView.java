/*
 * Shows one gallery image inside a frame layout by cutting it into tiles of at most TILE_SIZE
 * pixels per side, decoding each tile on the thread pool, and placing every tile scaled and
 * centered so the whole image fits the view. bind stores the picker, image, issue and callback,
 * then starts loading either at once or after the first global layout gives the view a size.
 * RegionSplitTask reads only the image bounds and sets the shared scale and offset fields, then
 * its main-thread step starts one BitmapRegionTask per tile and adds the picker overlays using
 * those same fields. Hotspot-style clicks toggle overlay visibility inside this view and
 * re-render; every other click goes to the outer callback.
 */
package com.dorvavo.magclonerreader.reader.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.datamodel.v5.IssueGalleryImage;
import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.downloaders.images.ImageDataLoader;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.reader.interfaces.OverlayChild;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.reader.picker.PickerActivity;
import com.dorvavo.magclonerreader.reader.picker.activities.VideoPlayer;
import com.dorvavo.magclonerreader.reader.picker.views.PickerOverlays;
import com.dorvavo.magclonerreader.reader.picker.views.PickerView;
import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.utils.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PickerGalleryItemView extends FrameLayout implements PickerCallback
{
	private static final String LOG_TAG = "ViewPickerGalleryItem";

	/**
	 * Kept as a double so the width and height divisions used for the tile counts are not
	 * truncated to integers.
	 */
	private static final double TILE_SIZE = 2048d;
	private static final int PREFETCH_COUNT = 5;
	private static final int DELAY_MS = 200;

	@Inject
	GalleryImageLoader galleryImageLoader;
	@Inject PickerViewFactory pickerViewFactory;

	private PickerCallback callback;
	private Issue issue;
	private IssueGalleryImage image;
	/**
	 * The next five fields are written by computeScale on a background thread and read on the main
	 * thread by addOverlayPickers and addRegionView, which run only after the split task finishes.
	 */
	private int scaledWidth;
	private int scaledHeight;
	private int offsetX;
	private int offsetY;
	private float scaleFactor;
	private Picker picker;
	/**
	 * Stays null until addOverlayPickers runs; onPickerClick iterates it when an activator is
	 * clicked.
	 */
	private ArrayList<PickerView> pickerViews;
	private boolean loaded = false;
	private boolean imageChanged;
	private boolean pendingOverlayRefresh;
	private int pendingTasks = 0;

	public PickerGalleryItemView(Context context){
		super(context);
	}

	/**
	 * Injection has to come first, because startLoading and the overlay code use the injected
	 * loader and factory.
	 */
	public void bind(final Picker picker, IssueGalleryImage image, final Issue issue, final Tracker2 tracker, final PickerCallback callback, android.support.v4.view.ViewPager interceptViewPager, ListView interceptListView, final int position){
		((ReaderApplication) getContext().getApplicationContext()).getAppComponent().plus(new IssueModule(getContext(), issue)).inject(this);
		// False on the first bind, when loaded is still false anyway; on a rebind it is true only
		// if the image id differs, which lets startLoading run again.
		imageChanged = this.image != null && this.image.getId() != image.getId();
		this.image = image;
		this.issue = issue;
		this.callback = callback;
		this.picker = picker;

		pickerViewFactory.init(tracker, callback, interceptListView, interceptViewPager, false);

		// A view that has not been laid out has zero size, so startLoading returns early; this
		// listener retries once layout has happened and then removes itself.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onGlobalLayout(){
				startLoading();
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		// Covers a view that already has a size, such as one rebound in a recycled list.
		startLoading();

		// Only standard galleries open a page when the item is tapped.
		if(!picker.getType().isGallery() || !picker.getGalleryType().isStandard()){
			return;
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				openPage(position);
			}
		});
	}

	/**
	 * Returns without loading while the view has no size, or when this image is already loaded.
	 */
	private void startLoading(){
		AppLog.debug("ViewPickerGalleryItem", "Load Gallery Image");
		int height = getHeight();
		int width = getWidth();
		if(height == 0 || width == 0){
			return;
		}
		if(loaded && !imageChanged){
			return;
		}
		// Set before the task runs so the layout callback cannot start a second load of the same
		// image.
		loaded = true;
		// This load is for the new image, so the layout retry does not start another.
		imageChanged = false;
		// Drops the previous image's tiles and overlays before the new ones are added.
		removeAllViews();
		new RegionSplitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void addOverlayPickers(){
		if(image.getListGalleryPickerItems() == null){
			return;
		}
		// Add Picker view
		pickerViews = new ArrayList<>();
		for(Picker pickerItem : image.getListGalleryPickerItems()){
			try{
				View pickerView = pickerViewFactory.createView(pickerItem, scaledWidth, scaledHeight, offsetX, offsetY, false, OrientationUtil.Orientation.PORTRAIT);
				if(pickerView == null){
					continue;
				}
				// Hotspot targets start hidden and are shown only when an activator toggles them.
				if(pickerItem.isHotSpot()){
					pickerView.setVisibility(View.INVISIBLE);
				}
				addView(pickerView);
				pickerViews.add(new PickerView(pickerItem, pickerView));
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		PickerOverlays.removeOverlays(this);
		PickerOverlays.render(this, pickerViews);

		// resumeChildren called while the view had no children sets this flag, so the resume is
		// replayed once the overlays exist.
		if(pendingOverlayRefresh){
			resumeChildren();
		}

	}

	/**
	 * Activator pickers change overlay visibility here and are not forwarded; any other picker is
	 * handed to the outer callback.
	 */
	@Override
	public void onPickerClick(Picker picker, int seekTo, int page, View view){
		if(picker.getType().IsHotSpotActivator()){
			final Picker.Type type = picker.getType();

			// Action Hotspot dialogs
			if(type.isHotSpot()){
				// The picker whose id matches the activator's element id is opened full screen or
				// toggled, and every other picker in the list is hidden.
				for(PickerView pickerView : pickerViews){
					if(pickerView.picker.getId() == picker.getPickerElementId()){
						if(pickerView.picker.getSettings().isFullScreenHotSpot()){
							if(pickerView.picker.getType().isVideo()){
								VideoPlayer.start(getContext(), issue, pickerView.picker, 0);
							}else if(pickerView.picker.getType().isGallery()){
								PickerActivity.startWithTransition(getContext(), issue, pickerView.picker, 0, true, view);
							}
						}else{
							pickerView.picker.setHotSpotVisible(!pickerView.picker.isHotSpotVisible());
						}
					}else{
						pickerView.picker.setHotSpotVisible(false);
					}
				}
			}else if(type.isMultiHotSpot()){
				// Toggles each listed overlay on its own, leaving pickers that are not listed
				// unchanged.
				for(int id: picker.getListOverlayItems()) {
					for (PickerView pickerView : pickerViews) {
						if (pickerView.picker.getId() == id)
							pickerView.picker.setHotSpotVisible(!pickerView.picker.isHotSpotVisible());
					}
				}
			}else if(type.isCloseButton()){
				// Finds the activator that opened this close button through its overlay parent id,
				// then hides whatever that activator shows.
				Picker pickerItem = null;
				for(PickerView pickerView : pickerViews){
					if(pickerView.picker.getId() == picker.getOverlayParentId()){
						pickerItem = pickerView.picker;
						break;
					}
				}
				if(pickerItem != null){
					if(pickerItem.getType().isHotSpot()){
						for(PickerView pickerView : pickerViews){
							if(pickerView.picker.getId() == pickerItem.getPickerElementId()){
								pickerView.picker.setHotSpotVisible(false);
							}
						}
					}else if(pickerItem.getType().isMultiHotSpot()){
						for(int id: pickerItem.getListOverlayItems()) {
							for (PickerView pickerView : pickerViews) {
								if (pickerView.picker.getId() == id)
									pickerView.picker.setHotSpotVisible(false);
							}
						}
					}
				}
			}

			// Re-Render All Hotspots
			PickerOverlays.render(this, pickerViews);
			return;
		}
		// Non-activator clicks, such as plain gallery or video pickers, go to the owner.
		if(callback != null){
			callback.onPickerClick(picker, seekTo, page, view);
		}
	}

	@Override
	public Point getTouchPoint(){
		// Needs bind to have set callback first.
		return callback.getTouchPoint();
	}

	public void removeOverlays(){
		PickerOverlays.removeOverlays(this);
	}

	public void pauseChildren(){
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++){
			final View child = getChildAt(i);
			if(child instanceof OverlayChild){
				((OverlayChild) child).pause();
			}
		}
	}

	public void releaseChildren(){
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++){
			final View child = getChildAt(i);
			if(child instanceof OverlayChild){
				((OverlayChild) child).pause();

			}
		}
	}

	public void resumeChildren(){
		final int childCount = getChildCount();
		// With no children yet, the resume is recorded so that addOverlayPickers can replay it.
		pendingOverlayRefresh = childCount == 0;
		for(int i = 0; i < childCount; i++){
			final View child = getChildAt(i);
			if(child instanceof OverlayChild){
				((OverlayChild) child).resume();
			}
		}
	}

	/**
	 * Reports the tap as a click on the gallery picker, with seekTo 0 and the position as the
	 * page.
	 */
	public void openPage(int position){
		if(callback != null){
			callback.onPickerClick(picker, 0, position, PickerGalleryItemView.this);
		}
	}

	private class RegionSplitTask extends AsyncTask<Void, Void, List<Region>>
	{
		@Override
		protected List<Region> doInBackground(Void... params){
			return splitRegions(params);
		}

		@Override
		protected void onPostExecute(List<Region> result){
			onRegionsReady(result);
		}

		/**
		 * Returns null when the bounds are missing or anything fails, which onRegionsReady treats
		 * as nothing to show.
		 */
		protected List<Region> splitRegions(Void... params){
			List<Region> imageRegions = new ArrayList<>();
			try{
				// Load Bitmap Bounds
				BitmapFactory.Options options = galleryImageLoader.getImageBounds(image);
				if(options == null){
					return null;
				}
				int imageHeight = options.outHeight;
				int imageWidth = options.outWidth;

				// Must run before any tile is decoded, since addRegionView sizes tiles with
				// scaleFactor and the offsets.
				computeScale(options);
				// Split the image into tiles of at most TILE_SIZE pixels per side
				double colCount = Math.ceil(imageWidth / TILE_SIZE);
				double rowCount = Math.ceil(imageHeight / TILE_SIZE);

				int regionWidth = 0;
				int regionHeight = 0;
				File file = galleryImageLoader.getFile(image);
				for(int col = 0; col < colCount; col++){
					for(int row = 0; row < rowCount; row++){
						Rect rect;
						final int left = (int) (col * TILE_SIZE);
						final int top = (int) (row * TILE_SIZE);

						// Each tile is TILE_SIZE on a side, clamped to the space left, so the last
						// tile is narrower. For a width of 5000, tiles start at 0, 2048 and 4096,
						// and the last one is 904 wide.
						regionWidth = Math.min((int) TILE_SIZE, imageWidth - left);
						regionHeight = Math.min((int) TILE_SIZE, imageHeight - top);

						AppLog.debug("GalleryRegion", "Left: " + left + ", RegionWidth: " + regionWidth + ", Top: " + top + ", RegionHeight: " + regionHeight);

						rect = new Rect(left, top, left + regionWidth, top + regionHeight);
						imageRegions.add(new Region(file, rect));
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// No image to lay the overlays on: nothing is shown.
				return null;
			}
			return imageRegions;
		}

		protected void onRegionsReady(List<Region> result){
			// A failed split gives null, and neither tiles nor overlays are added.
			if(result != null){
				for(Region region: result){
					new BitmapRegionTask(region).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				// Overlays are added while the tile tasks are still running; because tiles are
				// inserted at index 0, they still end up beneath the overlays.
				addOverlayPickers();
			}

		}

		/**
		 * Fits the whole image inside the view and centers it. For a 1080x1920 view and a
		 * 2160x2880 image, widthScale is 0.5 and heightScale about 0.667; the smaller one, 0.5,
		 * gives 1080x1440, so offsetX is 0 and offsetY is 240.
		 */
		private void computeScale(BitmapFactory.Options options){
			// Compute Scale
			final int viewWidth = getWidth();
			final int viewHeight = getHeight();

			final float widthScale = (float) viewWidth / options.outWidth;
			final float heightScale = (float) viewHeight / options.outHeight;
			scaleFactor = Math.min(heightScale, widthScale);

			scaledWidth = (int) (options.outWidth * scaleFactor);
			scaledHeight = (int) (options.outHeight * scaleFactor);

			offsetX = (int) ((viewWidth - scaledWidth) / 2.0);
			offsetY = (int) ((viewHeight - scaledHeight) / 2.0);

			AppLog.debug("ViewPickerGalleryItem", "mScaleFactor: " + scaleFactor);

		}
	}

	private class BitmapRegionTask extends AsyncTask<Void, Void, Bitmap>
	{

		private File file;
		private Rect rect;

		public BitmapRegionTask(Region region){
			this.file = region.file;
			this.rect = region.rect;
		}

		@Override
		protected Bitmap doInBackground(Void... params){
			return decodeRegion(params);
		}

		@Override
		protected void onPostExecute(Bitmap result){
			addRegionView(result);
		}

		/**
		 * Reads the whole file for each tile and returns null if reading or decoding fails.
		 */
		protected Bitmap decodeRegion(Void... params){
			Bitmap regionBitmap = null;
			try{
				byte[] imageData = new ImageDataLoader().read(file);
				if(imageData != null){
					BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(imageData, 0, imageData.length, false);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inInputShareable = true;
					// Check if PNG or JPG
					if(imageData[2] == 'N' && imageData[3] == 'G'){
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					}else{
						options.inPreferredConfig = Bitmap.Config.RGB_565;
					}

					regionBitmap = regionDecoder.decodeRegion(rect, options);
					// Each tile creates its own decoder, so it is recycled as soon as its one
					// region has been decoded.
					regionDecoder.recycle();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return regionBitmap;
		}

		protected void addRegionView(Bitmap bitmap){
			super.onPostExecute(bitmap);
			// Add Image region
			ImageView regionImage = new ImageView(getContext());
			// Size and margins map the tile's source rectangle into view space. With scale 0.5 and
			// offsetX 0, a tile at left 2048 and 2048 wide becomes 1024 wide with a left margin of
			// 1024.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (rect.width() * scaleFactor), (int) (rect.height() * scaleFactor), Gravity.CENTER_HORIZONTAL);
			params.setMargins((int) (rect.left * scaleFactor) + offsetX, (int) (rect.top * scaleFactor) + offsetY, 0, 0);
			// With no gravity, the frame layout puts the child at the top-left, so the margins act
			// as absolute positions.
			params.gravity = Gravity.NO_GRAVITY;
			regionImage.setLayoutParams(params);

			regionImage.setImageBitmap(bitmap);

			regionImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Index 0 keeps tiles behind the overlays, which were added to the end of the child
			// list.
			addView(regionImage, 0);
		}
	}

	/**
	 * Pairs the shared source file with one tile's rectangle in source-image pixels.
	 */
	private class Region
	{
		public File file;
		public Rect rect;

		public Region(File file, Rect rect){
			this.file = file;
			this.rect = rect;
		}
	}

}
