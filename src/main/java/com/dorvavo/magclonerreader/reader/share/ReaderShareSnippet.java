/*
 * An ImageView that lets the user drag out a rectangle over its image and darkens everything
 * outside it. onTouchEvent records the press point and the latest drag point. onDraw shades the
 * four bands around the box. clearSelection zeroes all four coordinates, which means no selection.
 * getSelectionRect maps those view coordinates into pixels of the drawable, assuming the image is
 * fitted and centred.
 */
package com.dorvavo.magclonerreader.reader.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ReaderShareSnippet extends ImageView {

    /**
     * Black with alpha 150 out of 255, so the shaded area stays partly visible.
     */
    private Paint paint;

    /**
     * These are in view coordinates. All four being 0 is the no-selection state.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    public ReaderShareSnippet(Context context) {
        super(context);
        initPaint();
    }

    public ReaderShareSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ReaderShareSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(150);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A press exactly at (0,0) with no move is also read as no selection.
        if (startX == 0 && startY == 0 && endX == 0 && endY == 0) {
            // No selection to draw
        } else {

            float left = Math.min(startX, endX);
            float top = Math.min(startY, endY);
            float right = Math.max(startX, endX);
            float bottom = Math.max(startY, endY);

            // The shading is four bands: full width above the box, strips to its left and right,
            // and full width below it. The box itself stays clear.
            canvas.drawRect(0, 0, canvas.getWidth(), top, this.paint);
            canvas.drawRect(0, top, left, bottom, this.paint);
            canvas.drawRect(right, top, canvas.getWidth(), bottom, this.paint);
            canvas.drawRect(0, bottom, canvas.getWidth(), canvas.getHeight(), this.paint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                startY = event.getY();
                // On press, the end point equals the start point, so the box has no size until a
                // move arrives.
                endX = startX;
                endY = startY;

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                endX = event.getX();
                endY = event.getY();
                break;
            }
        }

        invalidate();
        // Returning true keeps this view receiving the MOVE events of the gesture.
        return true;
    }

    public void clearSelection() {
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
        invalidate();
    }

    /**
     * Uses the smaller of the two view-to-drawable ratios, plus the centring offset. Example: a
     * 1000x800 view with a 500x500 drawable gives ratios 2.0 and 1.6, so ratio is 1.6 and offsetX
     * is (1000-800)/2 = 100. A touch at (300,160) then maps to (125,100).
     */
    public Rect getSelectionRect(){

        // Work out size of image within imageView
        int imageViewHeight = getHeight();
        int imageViewWidth = getWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();
        int drawableWidth = getDrawable().getIntrinsicWidth();
        float heightRatio = (float)imageViewHeight / (float)drawableHeight;
        float widthRatio = (float)imageViewWidth / (float)drawableWidth;
        float ratio = Math.min(heightRatio, widthRatio);

        // The image is fitted and centred, so view coordinates lose the centring offset and are
        // divided by the scale to give bitmap pixels.
        float offsetX = (imageViewWidth - drawableWidth * ratio) / 2;
        float offsetY = (imageViewHeight - drawableHeight * ratio) / 2;
        RectF rectF = new RectF((startX - offsetX) / ratio,
                (startY - offsetY) / ratio,
                (endX - offsetX) / ratio,
                (endY - offsetY) / ratio);
        // The selection may be dragged in any direction
        rectF.sort();

        // Translate to Rect and return
        Rect rect = new Rect();
        // round moves each edge to the nearest whole pixel. The result can fall outside the
        // bitmap, and the caller clips it.
        rectF.round(rect);
        return rect;

    }


}
