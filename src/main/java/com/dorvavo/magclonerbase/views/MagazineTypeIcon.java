/*
 * Draws a filled circle, an inset white ring and an icon drawable on top, to mark a magazine's
 * type. Fill colour and icon come from XML attributes, with fallbacks to the brand colour and a
 * default drawable. Measuring defaults to the icon's intrinsic width on both axes. Stroke width
 * and padding are recomputed from the canvas width on every draw, so the ring and icon scale with
 * the view.
 */
package com.dorvavo.magclonerbase.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.dorvavo.vanadvisor.R;

/**
 * This View can be used to represent the type of a magazine.
 */
public class MagazineTypeIcon extends View {

	/**
	 * Intrinsic width of the resolved icon, used for both width and height, so the default size is
	 * square.
	 */
	private int iconSize;

	private Paint fillPaint;
	private Drawable icon;
	private Rect iconBounds = new Rect();
	private RectF circleBounds = new RectF();
	private Paint strokePaint;

	public MagazineTypeIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs, 0);
	}

	public MagazineTypeIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs, defStyle);
	}

	public MagazineTypeIcon(Context context) {
		super(context);
		applyAttributes(context, null, 0);
	}

	private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (!isInEditMode()) {

			Resources resources = getResources();

			// The brand colour is the fallback that the circle colour attribute may override.
			int circleColour = resources.getColor(R.color.app_brand_colour);


			if (attrs != null) {
				TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagazineTypeIcon, defStyle, 0);

				circleColour = a.getColor(R.styleable.MagazineTypeIcon_iconCircleColour, circleColour);
				setIcon(a.getDrawable(R.styleable.MagazineTypeIcon_iconDrawable));

				a.recycle();
			}

			// The attribute drawable may be absent, and this fallback guarantees icon is non-null
			// before getIntrinsicWidth and onDraw.
			if (icon == null) {
				setIcon(resources.getDrawable(R.drawable.pin_progress_custom));
			}

			iconSize = icon.getIntrinsicWidth();

			fillPaint = new Paint();
			fillPaint.setColor(circleColour);
			fillPaint.setAntiAlias(true);


			strokePaint = new Paint();
			strokePaint.setColor(Color.WHITE);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true);

		}

	}


	public void setIcon(Drawable drawable) {
		icon = drawable;
		invalidate();
	}

	@Override
	public void setBackgroundColor(@ColorInt int backgroundColour) {
		// This recolours the circle paint instead of the View background; fillPaint exists only
		// when created outside edit mode.
		fillPaint.setColor(backgroundColour);
		fillPaint.setAntiAlias(true);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isInEditMode()) {
			// Example: a width of 100 gives a stroke of 4 and padding 8, so the icon fills 8..92
			// and the ring radius is 42; for a width of 110 the stroke is 4.4, truncated to 4
			// before doubling, so the padding is still 8.
			float strokeWidth = canvas.getWidth() / 25f;
			int iPadding = (int) strokeWidth * 2;


			circleBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
			iconBounds.set(iPadding, iPadding, canvas.getWidth() - iPadding, canvas.getHeight() - iPadding);
			// With useCenter and a full 360° sweep the whole oval is filled; on a non-square view
			// this is an ellipse, while the ring radius comes from the width only.
			canvas.drawArc(circleBounds, 0, 360, true, fillPaint);
			strokePaint.setStrokeWidth(strokeWidth);
			canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, (canvas.getWidth() / 2) - iPadding, strokePaint);

			icon.setBounds(iconBounds);
			icon.draw(canvas);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps iconSize unless an EXACTLY spec or a smaller AT_MOST spec overrides
		// it.
		setMeasuredDimension(resolveSize(iconSize, widthMeasureSpec), resolveSize(iconSize, heightMeasureSpec));
	}
}
