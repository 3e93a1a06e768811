/*
 * Draws one picker as a tappable overlay and reports taps to a PickerCallback. configure must run
 * first: it stores the picker and listener and builds the four paints from the picker's RGB
 * colour. In onDraw, audio pickers draw nothing, hotspot activators with a usable hyperlink draw
 * that image, loaded once and fitted centred, and other pickers draw their shape unless the
 * background is transparent. A touch sets the pressed flag, which switches to the dimmed fill or
 * thick stroke, and a release close to the press point calls onPickerClick.
 */
package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;

/**
 * <p>
 *   A custom view for representing a shape-based picker.
 * </p>
 */
public class PickerShapeView extends View {
    private Picker picker;
    private PickerCallback listener;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint selectedStrokePaint;
    /**
     * Fill in the picker colour scaled by DARKEN_FACTOR, used for a pressed rectangle.
     */
    private Paint dimmedFillPaint;
    public boolean pressed = false;
    private float touchDownX;
    private float touchDownY;
    private Bitmap bitmap;
    /**
     * Largest move in pixels, on either axis, between down and up that still counts as a tap.
     */
    private static final float TAP_SLOP = 2;
    private View hostView;
    /**
     * Set on the first load request so later draws do not ask again.
     */
    private boolean loadRequested;
    /**
     * Cached drawing area, computed on the first draw that needs it and shared by the image and
     * circle cases.
     */
    private RectF bounds;

    /**
     * Out of 255: strokes are mostly opaque, while fills at 70 let the page show through.
     */
    private static final int STROKE_ALPHA = 200;
    private static final int FILL_ALPHA = 70;
    private static final int THIN_STROKE_WIDTH = 2;
    private static final int THICK_STROKE_WIDTH = 4;

    public PickerShapeView(Context context) {
        super(context);
    }

    public void configure(Picker picker, PickerCallback listener) {
        this.picker = picker;
        this.listener = listener;

        fillPaint = new Paint();
        fillPaint.setARGB(FILL_ALPHA, picker.getRed(), picker.getGreen(), picker.getBlue());

        dimmedFillPaint = new Paint();
        // Each scaled channel is capped at 255, the top of the channel range.
        dimmedFillPaint.setARGB(FILL_ALPHA, Math.min((int) (picker.getRed() * PickerLayer.ClickPoint.DARKEN_FACTOR), 255), Math.min((int) (picker.getGreen() * PickerLayer.ClickPoint.DARKEN_FACTOR), 255),
                Math.min((int) (picker.getBlue() * PickerLayer.ClickPoint.DARKEN_FACTOR), 255));

        strokePaint = new Paint();
        strokePaint.setARGB(STROKE_ALPHA, picker.getRed(), picker.getGreen(), picker.getBlue());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(THIN_STROKE_WIDTH);

        selectedStrokePaint = new Paint();
        selectedStrokePaint.setARGB(STROKE_ALPHA, picker.getRed(), picker.getGreen(), picker.getBlue());
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setStrokeWidth(THICK_STROKE_WIDTH);
    }

    public Picker getPicker() {
        return picker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // picker is null until configure runs, and the paints are built there too, so this check
        // also keeps unbuilt paints from being used.
        if (picker != null && !picker.getType().isAudio()) {
            if (picker.getType().IsHotSpotActivator()) {
                // Needs a non-empty hyperlink other than "local"; otherwise a hotspot activator
                // draws nothing.
                if (picker.getHyperlink() != null && !picker.getHyperlink().equals("") && !picker.getHyperlink().equals("local")) {
                    if(bitmap == null){
                        loadBitmap();
                    } else {
                        if (bounds == null) {
                            // calculate a scale factor so that we can get a
                            // centered bitmap
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            float xRatio = (float) imageWidth / canvas.getWidth();
                            float yRatio = (float) imageHeight / canvas.getHeight();
                            // Dividing by the larger ratio fits the whole bitmap inside the
                            // canvas: a 400x200 bitmap on a 200x200 canvas gives ratios 2 and 1,
                            // so it is drawn 200x100 at left 0, top 50.
                            float scaleVal = Math.max(xRatio, yRatio);
                            float w = (bitmap.getWidth() / scaleVal);
                            float h = (bitmap.getHeight() / scaleVal);
                            float left = (canvas.getWidth() - w) / 2;
                            float top = (canvas.getHeight() - h) / 2;
                            bounds = new RectF(left, top, left + w, top + h);
                        }
                        canvas.drawBitmap(bitmap, null, bounds, null);
                    }
                }
            } else if (!picker.getSettings().isTransparentBackground()){
                switch (picker.getShape().get()) {
                    case RECTANGLE:
                        // Rectangles show a press by darkening the fill; circle and outline shapes
                        // thicken their stroke instead.
                        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), pressed ? dimmedFillPaint : fillPaint);
                        break;
                    case CIRCLE:
                        if (bounds == null) {
                            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                        }
                        canvas.drawOval(bounds, pressed ? selectedStrokePaint : strokePaint);
                        break;
                    case OUTLINE:
                        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), pressed ? selectedStrokePaint : strokePaint);
                        break;
                    case UNDERLINE:
                        canvas.drawRect(0, canvas.getHeight(), canvas.getWidth(), canvas.getHeight(), pressed ? selectedStrokePaint :strokePaint);
                    default:
                        break;
                }
            }
        }
    }

    private void loadBitmap() {
        if (!loadRequested) {
            loadRequested = true;
            ImageLoader loader = ImageLoader.getInstance(getContext());
            loader.loadImage(picker.getHyperlink(), new ImageLoader.CoverImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    PickerShapeView.this.setBitmap(bitmap);
                }
                // loadRequested stays true after a failure, so the image is not requested again
                // and nothing is drawn for it.
                @Override
                public void onImageFailed() {}
            });
        }
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Redraws so onDraw picks up the new bitmap.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // ACTION_MASK strips the pointer index bits so multi-touch actions match these cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                handleTap(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handleTap(event);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the press without a tap.
                pressed = false;
        }
        // Every event redraws so the look follows the pressed flag; returning true keeps the rest
        // of the gesture coming to this view.
        invalidate();
        return true;
    }

    private void handleTap(MotionEvent event) {
        // A press at (10, 10) released at (11, 13) moves 3 on y, more than TAP_SLOP, so it is not
        // a tap.
        float xDiff = Math.abs(event.getX() - touchDownX);
        float yDiff = Math.abs(event.getY() - touchDownY);

        // see if they were 'close enough' to be counted as registered
        float amountMoved = Math.max(xDiff, yDiff);
        // Only the first finger up of a press counts, so one press is one tap.
        boolean wasPressed = pressed;
        pressed = false;
        if (wasPressed && amountMoved <= TAP_SLOP) {
            if (listener != null) {
                // The picker is reported with 0, 0 rather than the touch position.
                listener.onPickerClick(picker, 0, 0, this);
            }
        }
    }
}
