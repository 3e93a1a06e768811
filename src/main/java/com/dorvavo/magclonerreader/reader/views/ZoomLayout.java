/*
 * Pans and fit-scales its first child by keeping a Matrix and copying its translation and scale
 * onto the child's view properties. The first measure pass where the view and child both have a
 * real size fits the child to the width or height, anchors it, and records the scaled content
 * size. Move events, seen in both onInterceptTouchEvent and onTouchEvent, shift the matrix, clamp
 * it with correctBounds and feed edge glows that draw() paints. A release within 400 ms of the
 * down starts flingRunnable, which the Handler reposts each frame while velocity decays, and a
 * motionless quick tap may open page 0. Drag direction decides what is passed to an optional
 * ScrollConflictResolver.
 */
package com.dorvavo.magclonerreader.reader.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.reader.picker.ScrollConflictResolver;

/**
 * Provide a pannable, scalable layout for a single child view.
 */
public abstract class ZoomLayout extends FrameLayout {

	/*
	 * Debug Settings
	 */
	protected static final String TAG = "ZoomLayout";
	/**
	 * Starts true and is cleared by initContentSize when the fitted content is within 10 px of the
	 * view on both axes. It is the value passed to setInterceptEnabled on down and on drags that
	 * are not clearly along the fitted axis.
	 */
	protected boolean interceptTouches = true;

	/*
	 * Touch Handling
	 */
	static final int TOUCH_NONE = 0;
	static final int TOUCH_DOWN = 1;
	static final int TOUCH_DRAG = 2;
	static final int TOUCH_FLING = 3;

	/**
	 * A release counts as a tap only if it comes less than this many ms after the down and the
	 * pointer has not moved a whole pixel.
	 */
	private static final int TAP_TIMEOUT_MS = 180;

	private ScrollConflictResolver touchInterceptor;

	/**
	 * Move events pan only while this is TOUCH_DOWN; down sets it and endTouch clears it to
	 * TOUCH_NONE.
	 */
	int touchState = TOUCH_NONE;
	/**
	 * lastPoint gives the per-move delta; downPoint and lastPoint together give the total distance
	 * used for fling speed and tap detection.
	 */
	PointF lastPoint = new PointF();
	PointF downPoint = new PointF();
	float minScale = 1.0f;
	float maxScale = 3.0f;
	/**
	 * Multiplies contentWidth and contentHeight in the bounds and drag checks; the fit scale is
	 * already part of those sizes.
	 */
	float scale = 1f;
	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * endTouch measures the gesture's length from this time to decide whether to fling.
	 */
	private long dragStartTime;

	/*
	 * Edge Handling
	 */
	private EdgeEffectCompat edgeLeft;
	private EdgeEffectCompat edgeRight;
	private EdgeEffectCompat edgeTop;
	private EdgeEffectCompat edgeBottom;

	/**
	 * Set by correctBounds on user drags to record whether the content is past an edge on each
	 * axis.
	 */
	private boolean isPullingHorizontal;
	private boolean isPullingVertical;

	/*
	 * Fling Handling
	 */
	private float flingVelocityX;
	private float flingVelocityY;

	private long touchDownTime;
	/**
	 * A lastFrameTime of 0 means no fling frame has run yet, and the next frame gets a frameDelta
	 * of -1.
	 */
	protected long lastFrameTime;
	protected int frameDelta;

	/**
	 * Size of the child after fit scaling, set once by initContentSize.
	 */
	protected float contentWidth;
	protected float contentHeight;
	private boolean initialized;

	protected Picker picker;

	private boolean animationRunning;
	private boolean isFlinging;

	/**
	 * Scratch array of nine values refilled from the matrix before each read.
	 */
	float[] matrixValues;
	int viewWidth, viewHeight, lastWidth, lastHeight;
	private Matrix matrix;
	private Handler handler = new Handler();
	public static final int STATE_IDLE = 0;

	/**
	 * Each run moves by velocity times frame ms, then reposts. Example: a start velocity of 2
	 * px/ms decays to 1.9 on the still first frame, then on a 16 ms frame to 1.805 and moves 28.88
	 * px.
	 */
	private Runnable flingRunnable = new Runnable() {

		private float friction = 0.95f;
		private float elapsedSeconds;
		private float transX;
		private float transY;

		@Override
		public void run() {
			// When not flinging but a frame time is still set, it resets the time and runs once
			// more; that run finds both false and stops.
			if (isFlinging) {

				// Calculate Duration - for friction calculation
				if (lastFrameTime > 0) {
					frameDelta = (int) (System.currentTimeMillis() - lastFrameTime);

				} else {
					frameDelta = -1;
				}

				// Pads short frames up to about 16 ms, and counts them as 16 ms, so the distance per
				// frame stays roughly steady.
				if (frameDelta < 16 && frameDelta > -1) {

					try {
						// This sleep runs on the thread the Handler posts to, so it holds up that
						// thread for the padding time.
						Thread.sleep(16 - frameDelta);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					frameDelta = 16;
				}

				lastFrameTime = System.currentTimeMillis();

				// Bring the Velocity down - FRICTION
				flingVelocityX = flingVelocityX * friction;
				flingVelocityY = flingVelocityY * friction;

				// Translate the x/y
				if (frameDelta > -1) {

					// Calculate Drag

					elapsedSeconds = frameDelta / 1000F;
					if (elapsedSeconds > 0) {
						// Velocity is in px/ms, so multiplying by the frame's milliseconds gives
						// pixels for this step.
						transX = flingVelocityX * frameDelta;
						transY = flingVelocityY * frameDelta;

					} else {
						transX = 0;
						transY = 0;
					}
				} else {
					transX = 0;
					transY = 0;
				}

				// An axis whose content fits in the view never moves.
				float fixTransX = getDragDelta(transX, viewWidth, contentWidth * scale);
				float fixTransY = getDragDelta(transY, viewHeight, contentHeight * scale);

				matrix.postTranslate(fixTransX, fixTransY);
				// false keeps the clamping but leaves the edge glows untouched during a fling.
				correctBounds(false);
				applyMatrix();
				// Keep going after the first, still frame, then unless the last step moved less
				// than a pixel on both axes
				if (frameDelta == -1 || !(Math.abs(fixTransX) < 1.0f) || !(Math.abs(fixTransY) < 1.0f)) {
					handler.post(this);
				} else {
					stopFling();
				}

			} else {
				if (lastFrameTime > 0) {
					lastFrameTime = 0;
					handler.post(this);
				}
			}
		}
	};

	public ZoomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public ZoomLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Being clickable lets this view keep the rest of a gesture after the down, and
		// setWillNotDraw(false) makes draw() run so the edge glows appear.
		super.setClickable(true);

		setWillNotDraw(false);

		matrix = new Matrix();
		matrixValues = new float[9];

		edgeLeft = new EdgeEffectCompat(context);
		edgeRight = new EdgeEffectCompat(context);
		edgeTop = new EdgeEffectCompat(context);
		edgeBottom = new EdgeEffectCompat(context);

		final ViewConfiguration vc = ViewConfiguration.get(getContext());
		touchSlop = vc.getScaledTouchSlop();

	}

	/**
	 * Reads the current translation, pushes it back into the allowed range, and on user drags
	 * turns the overshoot into edge glow pulls as a fraction of the view size. Example: a 50 px
	 * overshoot in a 1000 px wide view pulls with 0.05.
	 */
	private boolean correctBounds(boolean isUser) {
		boolean needsInvalidate = false;
		matrix.getValues(matrixValues);
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];

		float fixTransX = getEdgeCorrection(transX, viewWidth, contentWidth * scale);
		float fixTransY = getEdgeCorrection(transY, viewHeight, contentHeight * scale);

		if (fixTransX != 0 || fixTransY != 0) {
			matrix.postTranslate(fixTransX, fixTransY);
		}

		if (isUser) {
			// A negative correction means the translation was past its maximum, so the content was
			// dragged away from the left edge.
			if (fixTransX < 0) {

				AppLog.debug("fixTrans", "Pulling mEdgeLeft: " + Math.abs(fixTransX));
				needsInvalidate |= edgeLeft.onPull(Math.abs(fixTransX) / viewWidth);
				isPullingHorizontal = true;
			} else if (fixTransX > 0) {
				AppLog.debug("fixTrans", "Pulling mEdgeRight: " + Math.abs(fixTransX));

				needsInvalidate |= edgeRight.onPull(Math.abs(fixTransX) / viewWidth);
				isPullingHorizontal = true;
			} else {
				isPullingHorizontal = false;
			}

			if (fixTransY < 0) {

				AppLog.debug("fixTrans", "Pulling mEdgeTop: " + Math.abs(fixTransX));
				needsInvalidate |= edgeTop.onPull(Math.abs(fixTransY) / viewHeight);
				isPullingVertical = true;
			} else if (fixTransY > 0) {
				AppLog.debug("fixTrans", "Pulling mEdgeBottom: " + Math.abs(fixTransX));
				needsInvalidate |= edgeBottom.onPull(Math.abs(fixTransY) / viewHeight);
				isPullingVertical = true;
			} else {
				isPullingVertical = false;
			}
		}
		return needsInvalidate;
	}

	/**
	 * Allowed range is [0, view - content] when the content fits and [view - content, 0] when it
	 * is larger, and the result is the shift to the nearest bound. Example: view 1000, content 600
	 * gives [0, 400]; a translation of 450 returns -50.
	 */
	float getEdgeCorrection(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;
		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}

		if (trans < minTrans)
			return -trans + minTrans;
		if (trans > maxTrans)
			return -trans + maxTrans;
		return 0;
	}

	/**
	 * Content that fits on an axis cannot be dragged along it, so the delta is zeroed.
	 */
	float getDragDelta(float delta, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return 0;
		}
		return delta;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Sizes come from the measure spec, not from the measured dimensions.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Skips measure passes with a zero size, since content sizing needs a real view size; until
		// the content is sized, every pass tries again, as its child may only now have a size.
		if ((lastWidth != viewWidth || lastHeight != viewHeight || !initialized) && viewWidth != 0 && viewHeight != 0) {
			lastHeight = viewHeight;
			lastWidth = viewWidth;
			initContentSize();
		}

	}

	/**
	 * Runs its body only once, and only after the child has a laid out size of at least 1 px; once
	 * initialized is set, later calls, including those after a resize, do nothing.
	 */
	public void initContentSize() {
		if (!initialized && getContentView() != null && getContentView().getWidth() >= 1 && getContentView().getHeight() >= 1) {

			int bmWidth = getContentView().getWidth();
			int bmHeight = getContentView().getHeight();

			requestLayout();

			applyMatrix();

			if (viewWidth != 0 && viewHeight != 0) {
				AppLog.info("panViewSize", "width: " + viewWidth + " height : " + viewHeight);
				AppLog.info("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

				// Scaled first, then anchored by the scaled size, so the offset is not scaled again.
				float scale = computeScale(bmWidth, bmHeight);
				applyAnchor(bmWidth, bmHeight, scale);

				// Example: view 1080x1920, child 540x1000 fitted to width gives scale 2, so X
				// space is 0 and Y space is -80; content becomes 1080x2000 and interceptTouches
				// stays true.
				float redundantYSpace = (float) viewHeight - ((float) bmHeight * scale);
				float redundantXSpace = (float) viewWidth - ((float) bmWidth * scale);
				if (redundantXSpace > -10 && redundantXSpace < 10 && redundantYSpace > -10 && redundantYSpace < 10) {
					interceptTouches = false;
				}


				// Equals the child size times scale, expressed through the leftover space.
				contentWidth = viewWidth - redundantXSpace;
				contentHeight = viewHeight - redundantYSpace;

				applyMatrix();

				initialized = true;
			}
		}
	}


	/**
	 * Fits width if settings ask, else height, else leaves scale at 1, and post-multiplies it onto
	 * the matrix. Example: view width 1080 and child width 540 give 2.
	 */
	public float computeScale(int bmWidth, int bmHeight) {

		// Work out if we need to scale the image to the size of the view
		float scale = 1F;

		if (picker.getSettings().sizeToHorizontal()) {
			scale = ((float) viewWidth / (float) bmWidth);
		} else if (picker.getSettings().sizeToVertical()) {
			scale = ((float) viewHeight / (float) bmHeight);
		}


		matrix.postScale(scale, scale);
		return scale;
	}

	/**
	 * Apply the anchor - so we can position the image
	 *
	 * @param bmWidth
	 * @param bmHeight
	 * @param scale
	 */
	private void applyAnchor(int bmWidth, int bmHeight, float scale) {

		// Both checks read the same single anchor value, so only one axis gets an offset and the
		// other stays 0. Example for CENTER: child 500 wide at scale 2 in a 1080 view gives dx 40.
		float dx = 0;
		float dy = 0;

		// Check X plane anchoring
		if (picker.getAnchor().get() == Picker.AnchorType.LEFT) {
			// Do Nothing
			dx = 0;
		} else if (picker.getAnchor().get() == Picker.AnchorType.CENTER) {
			dx = -(((bmWidth * scale) / 2) - (viewWidth / 2));
		} else if (picker.getAnchor().get() == Picker.AnchorType.RIGHT) {
			dx = -bmWidth * scale + viewWidth;
		}

		// Check Y plane anchoring
		if (picker.getAnchor().get() == Picker.AnchorType.TOP) {
			// Do Nothing
			dy = 0;
		} else if (picker.getAnchor().get() == Picker.AnchorType.MIDDLE) {
			dy = -(((bmHeight * scale) / 2) - (viewHeight / 2));
		} else if (picker.getAnchor().get() == Picker.AnchorType.BOTTOM) {
			dy = -bmHeight * scale + viewHeight;
		}

		AppLog.info(TAG, "dx = " + dx);
		AppLog.info(TAG, "dy = " + dy);
		// Anchor the page
		matrix.postTranslate(dx, dy);
	}

	/**
	 * The list view and pager setters share one resolver, created by whichever is called first.
	 */
	public void setInterceptListView(ListView interceptListView) {
		if (touchInterceptor == null) {
			touchInterceptor = new ScrollConflictResolver();
		}

		touchInterceptor.setListView(interceptListView);
	}

	public void setInterceptPager(ViewPager interceptPager) {
		if (touchInterceptor == null) {
			touchInterceptor = new ScrollConflictResolver();

		}

		touchInterceptor.setPager(interceptPager);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PointF curr = new PointF(event.getX(), event.getY());

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastPoint.set(curr);
				downPoint.set(lastPoint);
				touchState = TOUCH_DOWN;
				touchDownTime = System.currentTimeMillis();
				dragStartTime = System.currentTimeMillis();
				setInterceptEnabled(interceptTouches);
				// A new down halts any running fling so the finger catches the content.
				stopFling();
				break;

			case MotionEvent.ACTION_POINTER_UP:
				endTouch(true);
				break;

			case MotionEvent.ACTION_UP:
				endTouch(true);

				break;
			case MotionEvent.ACTION_CANCEL:
				endTouch(false);
				break;
			case MotionEvent.ACTION_MOVE:

				if (touchState == TOUCH_DOWN) {

					float deltaX = curr.x - lastPoint.x;
					float deltaY = curr.y - lastPoint.y;

					float fixTransX = getDragDelta(deltaX, viewWidth, contentWidth * scale);
					float fixTransY = getDragDelta(deltaY, viewHeight, contentHeight * scale);
					matrix.postTranslate(fixTransX, fixTransY);

					// Clamps right after the move, with the user flag so overshoot shows as edge
					// glow.
					correctBounds(true);

					lastPoint.set(curr.x, curr.y);

					// When the fitted axis clearly dominates, false is passed to the resolver.
					// Example with width fit: deltaX 10, deltaY 4 gives 10 > 8, so false.
					if (picker.getSettings().sizeToHorizontal()) {
						// Are we dragging more in the X direction than the Y -
						// X2
						if (Math.abs(deltaX) > Math.abs(deltaY * 2.0F)) {
							setInterceptEnabled(false);
						} else {
							setInterceptEnabled(interceptTouches);
						}
					} else if (picker.getSettings().sizeToVertical()) {
						// Are we dragging more in the Y direction than the X -
						// X2
						if (Math.abs(deltaY) > Math.abs(deltaX * 2.0F)) {
							setInterceptEnabled(false);
						} else {
							setInterceptEnabled(interceptTouches);
						}
					} else {
						setInterceptEnabled(interceptTouches);
					}

				}
				break;

		}

		// Pushes the matrix to the child after every event, even ones that changed nothing.
		applyMatrix();

		return true;
	}

	/**
	 * Does nothing until a list view or pager has been set.
	 */
	private void setInterceptEnabled(boolean value) {
		if (touchInterceptor != null) {
			touchInterceptor.blockInterception(value);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		boolean needsInvalidate = false;

		final int height = getHeight() - getPaddingTop() - getPaddingBottom();
		final int width = getWidth();

		if (!edgeTop.isFinished()) {
			final int restoreCount = canvas.save();
			canvas.rotate(0);
			edgeTop.setSize(width, height);
			needsInvalidate |= edgeTop.draw(canvas);

			canvas.restoreToCount(restoreCount);
		}

		if (!edgeRight.isFinished()) {
			final int restoreCount = canvas.save();

			canvas.rotate(90);
			canvas.translate(-getPaddingTop(), -width);
			edgeRight.setSize(height, width);
			needsInvalidate |= edgeRight.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}
		if (!edgeBottom.isFinished()) {
			final int restoreCount = canvas.save();
			canvas.rotate(180);
			canvas.translate(-width, -height);
			edgeBottom.setSize(width, height);
			needsInvalidate |= edgeBottom.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}
		if (!edgeLeft.isFinished()) {
			final int restoreCount = canvas.save();

			canvas.rotate(270);
			canvas.translate(-height + getPaddingTop(), 0);
			edgeLeft.setSize(height, width);
			needsInvalidate |= edgeLeft.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}

		if (needsInvalidate) {
			ViewCompat.postInvalidateOnAnimation(this);
		}

	}

	/**
	 * isHuman is false for a cancel, which blocks tap detection but still allows a fling.
	 */
	private void endTouch(boolean isHuman) {

		touchState = TOUCH_NONE;

		if (touchInterceptor != null) {
			touchInterceptor.blockInterception(false);
		}

		// The non-short-circuit | makes every edge's onRelease run even when an earlier one
		// already asks for a redraw.
		boolean needsInvalidate = false;

		// If we were pulling, release
		if (needsInvalidate |= edgeBottom.onRelease() |
				edgeLeft.onRelease() | edgeRight.onRelease() |
				edgeTop.onRelease()) {

			ViewCompat.postInvalidateOnAnimation(this);
		}

		long dragTime = System.currentTimeMillis() - dragStartTime;

		// Velocity is total displacement over gesture time. Example: 300 px in 150 ms gives 2
		// px/ms; a zero time becomes 200 ms so the division has no zero divisor.
		if (dragTime <= 400) { // 400ms to fling

			// Start Fling
			if (dragTime == 0) {
				dragTime = 200;
			}

			float flingXLength = lastPoint.x - downPoint.x;
			float flingYLength = lastPoint.y - downPoint.y;

			flingVelocityX = flingXLength / dragTime;
			flingVelocityY = flingYLength / dragTime;

			AppLog.debug(TAG, "Starting Fling");

			isFlinging = true;
			handler.post(flingRunnable);

			// Casting to int means movement under one pixel counts as zero.
			int clickLength = Math.max(Math.abs((int) flingXLength), Math.abs((int) flingYLength));

			// Tap Detection
			if (clickLength == 0 && isHuman && System.currentTimeMillis() - touchDownTime < TAP_TIMEOUT_MS) {

				// Taps open page 0 of a PickerGalleryItemView child only for non-flip galleries;
				// any exception from that call is caught and dropped.
				if (!picker.getGalleryType().isFlip()) {
					try {
						View v = getChildAt(0);
						if (v != null && v instanceof PickerGalleryItemView) {
							((PickerGalleryItemView) v).openPage(0);
						}
					} catch (Exception ex) {
					}

				}
			}
		}
	}

	/**
	 * Resetting lastFrameTime makes the next fling start with a still frame.
	 */
	private void stopFling() {
		isFlinging = false;
		handler.removeCallbacks(flingRunnable);
		lastFrameTime = 0;
	}

	/**
	 * Distance of the event from the down position, along the larger axis difference.
	 *
	 * @param ev the motion event
	 * @return the distance in pixels
	 */
	private int getTouchDistance(MotionEvent ev) {
		float xDiff = downX - ev.getX();
		float yDiff = downY - ev.getY();
		float max = Math.max(xDiff, yDiff);

		return (int) Math.abs(max);
	}

	/**
	 * Get the Content View.
	 *
	 * @return the content view
	 */
	private View getContentView() {
		// The first child is the content that is panned and scaled.
		return getChildAt(0);
	}

	/**
	 * Pivot 0,0 makes the view scale from its top-left corner, matching a matrix that scales about
	 * the origin and then translates.
	 */
	private void applyMatrix() {

		matrix.getValues(matrixValues);

		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];
		float scaleX = matrixValues[Matrix.MSCALE_X];
		float scaleY = matrixValues[Matrix.MSCALE_Y];

		getContentView().setTranslationX(transX);
		getContentView().setTranslationY(transY);
		getContentView().setPivotX(0);
		getContentView().setPivotY(0);
		getContentView().setScaleX(scaleX);
		getContentView().setScaleY(scaleY);

		postInvalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		PointF curr = new PointF(event.getX(), event.getY());

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastPoint.set(curr);
				downPoint.set(lastPoint);
				touchState = TOUCH_DOWN;
				touchDownTime = System.currentTimeMillis();
				dragStartTime = System.currentTimeMillis();
				setInterceptEnabled(interceptTouches);
				stopFling();
				break;

			case MotionEvent.ACTION_UP:
				endTouch(true);

				break;
			case MotionEvent.ACTION_POINTER_UP:
				endTouch(true);
				break;
			case MotionEvent.ACTION_CANCEL:
				endTouch(false);
				break;
			case MotionEvent.ACTION_MOVE:

				if (touchState == TOUCH_DOWN) {

					float deltaX = curr.x - lastPoint.x;
					float deltaY = curr.y - lastPoint.y;

					float fixTransX = getDragDelta(deltaX, viewWidth, contentWidth * scale);
					float fixTransY = getDragDelta(deltaY, viewHeight, contentHeight * scale);
					matrix.postTranslate(fixTransX, fixTransY);

					correctBounds(true);

					lastPoint.set(curr.x, curr.y);

					if (picker.getSettings().sizeToHorizontal()) {
						// Are we dragging more in the X direction than the Y -
						// X2
						if (Math.abs(deltaX) > Math.abs(deltaY * 2.0F)) {
							setInterceptEnabled(false);
						} else {
							setInterceptEnabled(interceptTouches);
						}
					} else if (picker.getSettings().sizeToVertical()) {
						// Are we dragging more in the Y direction than the X -
						// X2
						if (Math.abs(deltaY) > Math.abs(deltaX * 2.0F)) {
							setInterceptEnabled(false);
						} else {
							setInterceptEnabled(interceptTouches);
						}
					} else {
						setInterceptEnabled(interceptTouches);
					}
				}

				break;

		}

		applyMatrix();

		return false;
	}

	protected abstract boolean isZoomable();
}
