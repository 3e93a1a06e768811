/*
 * Checkable round button drawn as a background circle, a pie slice of progress swept clockwise
 * from the top, and a pinned or unpinned drawable chosen by checked state. Progress and max
 * progress come from attributes (defaults 0 and 100) and change through setters that invalidate.
 * Both values survive instance-state saving through SavedState. The drawables get this view as
 * their callback and receive its drawable state, so their state lists follow the button.
 */
package com.dorvavo.magclonerbase.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.dorvavo.vanadvisor.R;

/**
 * This View can be used as an item that displays progress, can be clicked and exists in two
 * states ('pinned' and 'unpinned').
 */
public class PinProgressButton extends CompoundButton {

	/**
	 * progress is drawn as a fraction of maxProgress in onDraw; iconSize gives the default
	 * measured size on both axes.
	 */
	private int maxProgress, progress, iconSize, innerSize;

	private Paint circlePaint, progressPaint;
	private Drawable unpinnedDrawable, pinnedDrawable;
	private Rect bounds = new Rect();
	private RectF arcBounds = new RectF();

	public PinProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs, 0);
	}

	public PinProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs, defStyle);
	}

	public PinProgressButton(Context context) {
		super(context);
		applyAttributes(context, null, 0);
	}

	private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (!isInEditMode()) {

			// Defaults are set first so that the getInteger and getColor reads fall back to them.
			maxProgress = 100;
			progress = 0;
			Resources resources = getResources();

			int circleColor = resources.getColor(R.color.pin_progress_default_circle_color);
			int progressColor = resources.getColor(R.color.pin_progress_default_progress_color);

			if (attrs != null) {
				TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinProgressButton, defStyle, 0);

				maxProgress = a.getInteger(R.styleable.PinProgressButton_pinMax, maxProgress);
				progress = a.getInteger(R.styleable.PinProgressButton_pinProgress, progress);
				circleColor = a.getColor(R.styleable.PinProgressButton_pinCircleColor, circleColor);
				progressColor = a.getColor(R.styleable.PinProgressButton_pinProgressColor, progressColor);
				setPinnedDrawable(a.getDrawable(R.styleable.PinProgressButton_pinPinnedDrawable));
				setUnpinnedDrawable(a.getDrawable(R.styleable.PinProgressButton_pinUnpinnedDrawable));

				a.recycle();
			}

			if (pinnedDrawable == null) {
				setPinnedDrawable(resources.getDrawable(R.drawable.pin_progress_pinned));
			}
			// The callback is set after the fallback so that it registers the drawable that is
			// actually used.
			pinnedDrawable.setCallback(this);

			if (unpinnedDrawable == null) {
				setUnpinnedDrawable(resources.getDrawable(R.drawable.pin_progress_unpinned));
			}
			unpinnedDrawable.setCallback(this);

			// Only the pinned drawable decides the size; the unpinned one is stretched to the same
			// bounds in onDraw.
			iconSize = pinnedDrawable.getIntrinsicWidth();
			innerSize = resources.getDimensionPixelSize(R.dimen.pin_progress_inner_size);

			circlePaint = new Paint();
			circlePaint.setColor(circleColor);
			circlePaint.setAntiAlias(true);

			progressPaint = new Paint();
			progressPaint.setColor(progressColor);
			progressPaint.setAntiAlias(true);
		}

	}


	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Positive values are bumped by one and capped: with max 100, 50 stores 51, 99 stores 100
		// (full circle) and 100 stays 100; zero or negative values are stored unchanged.
		if (progress > 0)
			this.progress = Math.min(progress + 1, maxProgress);
		else
			this.progress = progress;
		invalidate();
	}

	public void setProgressColour(@ColorInt int progressColor) {
		// There is no invalidate here, so the new colour appears on the next redraw.
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(iconSize, widthMeasureSpec), resolveSize(iconSize, heightMeasureSpec));
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The CompoundButton constructor can refresh drawable state before applyAttributes assigns
		// these drawables, hence the null guard.
		if (pinnedDrawable != null && unpinnedDrawable != null) {
			if (pinnedDrawable.isStateful()) {
				pinnedDrawable.setState(getDrawableState());
			}
			if (unpinnedDrawable.isStateful()) {
				unpinnedDrawable.setState(getDrawableState());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isInEditMode()) {
			arcBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
			bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.drawArc(arcBounds, 0, 360, true, circlePaint);
			// The sweep uses integer math and starts at -90 (twelve o'clock): progress 51 of 100
			// gives 360*51/100 = 183 degrees; maxProgress must be nonzero here.
			canvas.drawArc(arcBounds, -90, 360 * progress / maxProgress, true, progressPaint);

			Drawable d;
			if (isChecked()) {
				d = pinnedDrawable;
			} else {
				d = unpinnedDrawable;
			}

			// Whichever drawable is chosen is stretched over the full view bounds.
			d.setBounds(bounds);
			d.draw(canvas);
		}
	}

	public void setUnpinnedDrawable(Drawable unpinnedDrawable) {
		this.unpinnedDrawable = unpinnedDrawable;
		invalidate();
	}

	public void setPinnedDrawable(Drawable pinnedDrawable) {
		this.pinnedDrawable = pinnedDrawable;
		invalidate();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// With saving disabled no progress is stored, and restore takes the non-SavedState path.
		if (!isSaveEnabled()) {
			return superState;
		}
		SavedState ss = new SavedState(superState);
		ss.maxProgress = this.maxProgress;
		ss.progress = this.progress;

		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		maxProgress = ss.maxProgress;
		progress = ss.progress;
	}

	/**
	 * Carries progress and maxProgress across instance-state saving on top of the parent's state.
	 */
	public static class SavedState extends View.BaseSavedState {
		private int progress;
		private int maxProgress;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			progress = in.readInt();
			maxProgress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// The write order (progress, then maxProgress) must match the read order in the Parcel
			// constructor.
			out.writeInt(progress);
			out.writeInt(maxProgress);
		}

		/**
		 * Parcelable requires a static CREATOR to rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR
				= new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
