/*
 * Fills the upper-right half of the view with a triangle, in the brand colour by default, and
 * setColour recolours it. The path is built in onDraw from the canvas size, so the shape follows
 * the view's dimensions.
 */
package com.dorvavo.magclonerbase.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.dorvavo.vanadvisor.R;

public class ViewCornerTriangle extends View {

	private Paint fillPaint;
	private Path trianglePath;

	public ViewCornerTriangle(Context context) {
		super(context);
		init();
	}

	public ViewCornerTriangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewCornerTriangle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		fillPaint = new Paint();
		fillPaint.setColor(getContext().getResources().getColor(R.color.app_brand_colour));
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		trianglePath = new Path();
	}

	public void setColour(@ColorInt int colour) {
		// A fresh Paint is built with the same antialiasing and fill settings as init, so only the
		// colour differs.
		fillPaint = new Paint();
		fillPaint.setColor(colour);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Example: a 40x40 view gives vertices (0,0), (40,0) and (40,40), so the diagonal from the
		// top-left to the bottom-right corner bounds the filled half. The path is emptied first, so
		// each draw fills only the triangle of the present size.
		trianglePath.reset();
		trianglePath.moveTo(0, 0);
		trianglePath.lineTo(canvas.getWidth(), 0);
		trianglePath.lineTo(canvas.getWidth(), canvas.getHeight());
		trianglePath.close();

		canvas.drawPath(trianglePath, fillPaint);
	}
}
