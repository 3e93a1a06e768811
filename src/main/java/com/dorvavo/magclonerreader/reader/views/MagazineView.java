/*
 * Draws one reader position's page bitmaps in slots fitted to the view, under a single matrix of
 * scale and pan that drawing, picker placement and touch handling all share. placePickers rebuilds
 * the picker regions in unzoomed coordinates whenever the pickers, the bitmaps or the size change,
 * and touches go to the PickerLayer together with the current matrix. Zoom stays between 1 and
 * MAX_ZOOM, and pan is clamped so the scaled page always covers the view. pageView is asked to
 * keep the pager out while the page is zoomed or pinched.
 */
package com.dorvavo.magclonerreader.reader.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.preferences.ReaderPreferences;
import com.dorvavo.magclonerreader.reader.interfaces.PageClickListener;
import com.dorvavo.magclonerreader.reader.picker.PickerLayer;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.reader.utils.PageSize;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

import java.util.ArrayList;

/**
 * Draws the page, or the two facing pages, of one reader position, fitted into the view, with
 * their pickers through a PickerLayer. A pinch or a double tap zooms; while zoomed a drag pans and
 * the pager is kept from turning the page. A single tap goes to the picker under it, else to the
 * reader as a page touch. A picker's corners are fractions of its page.
 */
public class MagazineView extends View {

    /**
     * Written only by zoomTo, which keeps it between 1 (unzoomed) and MAX_ZOOM.
     */
    public float zoomScale = 1f;
    /**
     * These three are filled by the app component's inject call in the constructor; placePickers
     * uses orientationUtil without the null check that isSpread makes.
     */
    DeviceInfo deviceInfo;
    ReaderPreferences readerPreferences;
    OrientationUtil orientationUtil;

    private final int position;
    private final PageClickListener clickCallback;
    private final MagazinePageView pageView;
    private final Issue issue;
    private ArrayList<Picker> pickers;
    private Bitmap left;
    private Bitmap right;
    /**
     * Screen offset of the zoomed content; after clampPan, panX lies between width * (1 -
     * zoomScale) and 0, and panY likewise with the height.
     */
    private float panX;
    private float panY;
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch array handed to the picker layer along with the zoom matrix.
     */
    private final float[] matrixValues = new float[9];
    private final PickerLayer pickerLayer;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MagazineView(Context context, int position, PageClickListener clickCallback, ArrayList<Picker> pickers,
                        MagazinePageView pageView, Tracker2 tracker, Issue issue) {
        super(context);
        ((ReaderApplication) context.getApplicationContext()).getAppComponent().inject(this);
        this.position = position;
        this.clickCallback = clickCallback;
        this.pickers = pickers;
        this.pageView = pageView;
        this.issue = issue;
        pickerLayer = new PickerLayer(context, pageView, clickCallback, tracker, issue);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the current scale, so steps compound: 1.5 and then
                // 1.2 gives 1.8.
                zoomTo(zoomScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Acts as a toggle: on a zoomed page a double tap returns to 1, otherwise it zooms
                // to DOUBLE_TAP_ZOOM around the tap.
                zoomTo(zoomScale > 1f ? 1f : ReaderPreferences.DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Visible part of the page in unzoomed coordinates, from its left-top corner.
                // Example: panX -300 at zoom 2 gives a left edge of 150; right and bottom stay the
                // full view size.
                Rect drawingRect = new Rect((int) (-panX / zoomScale), (int) (-panY / zoomScale), getWidth(), getHeight());
                if (!pickerLayer.handleTouch(e, getWidth(), getHeight(), drawingRect, getZoomMatrix(), matrixValues, MagazineView.this, false)) {
                    placePickers(); // a hot spot opened or closed
                }
                return true;
            }

            /** A long press also finds the regions the EPUB maps to its articles. */
            @Override
            public void onLongPress(MotionEvent e) {
                Rect drawingRect = new Rect((int) (-panX / zoomScale), (int) (-panY / zoomScale), getWidth(), getHeight());
                pickerLayer.handleTouch(e, getWidth(), getHeight(), drawingRect, getZoomMatrix(), matrixValues, MagazineView.this, true);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Unzoomed, the page already fills the view and there is nothing to pan.
                if (zoomScale <= 1f) return false;
                // Scroll distances are the finger's last move reversed, so subtracting them moves
                // the content with the finger.
                panX -= dx;
                panY -= dy;
                clampPan();
                invalidate();
                return true;
            }
        });
    }

    public void setPickers(ArrayList<Picker> pickers) {
        this.pickers = pickers;
        placePickers();
    }

    /** Back to the whole page, unzoomed. */
    public void refreshPages() {
        // When the target is 1 the focus does not matter: clampPan then forces both pans to 0.
        zoomTo(1f, 0, 0);
    }

    public void release() {
        pickerLayer.clearPoints();
        // The page bitmaps are only dropped here, not recycled.
        pickerLayer.recycleBitmaps();
        left = null;
        right = null;
    }

    public void setBitmaps(Bitmap left, Bitmap right) {
        this.left = left;
        this.right = right;
        placePickers();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        placePickers();
    }

    /** Puts each picker's region on its page as drawn, and its view, if it has one, over it. */
    private void placePickers() {
        // Old regions are always cleared first, so a view with no pickers, no size yet or no
        // bitmaps keeps none.
        pickerLayer.clearPoints();
        if (pickers != null && getWidth() > 0 && hasPages()) {
            OrientationUtil.Orientation orientation = orientationUtil.getOrientation(new PageSize(getWidth(), getHeight()), issue);
            int[] pages = orientationUtil.getPages(issue, orientation, position);
            boolean spread = orientation == OrientationUtil.Orientation.LANDSCAPE_SPREAD;
            RectF leftRect = left == null ? null : getPageRect(left, true, spread);
            RectF rightRect = right == null ? null : getPageRect(right, false, spread);
            for (Picker picker : pickers) {
                // Pickers are matched to a side by page number, and pickers of pages not shown are
                // skipped. Example: position 3 of a left-to-right spread shows pages 5 and 6.
                RectF page = picker.getPageNumber() == pages[0] ? leftRect : picker.getPageNumber() == pages[1] ? rightRect : null;
                if (page == null) continue;
                // Corners go from page fractions to view pixels: on a page rect starting at x 40
                // with width 400, topLeftX 0.25 gives 140.
                pickerLayer.addClickPoint(picker, page.left + picker.getTopLeftX() * page.width(), page.top + picker.getTopLeftY() * page.height(),
                        page.left + picker.getBottomRightX() * page.width(), page.top + picker.getBottomRightY() * page.height());
            }
            // first cannot be null, because hasPages guarantees a bitmap and each rect is built
            // exactly when its bitmap exists; the right page number is passed only when a left
            // page exists, otherwise NO_PAGE.
            RectF first = leftRect != null ? leftRect : rightRect;
            pickerLayer.addPointViews(1f, first.left, first.top, (int) first.width(), (int) first.height(),
                    leftRect != null ? pages[1] : OrientationUtil.NO_PAGE, orientation);
        }
        invalidate();
    }

    /** The same pages at a higher resolution; the zoom stays. */
    public void setNextBitmaps(Bitmap left, Bitmap right) {
        // A null keeps the current side, so one side can be upgraded alone. Picker regions are not
        // rebuilt, and they stay right only because getPageRect depends on the bitmap's aspect,
        // not its resolution.
        if (left != null) this.left = left;
        if (right != null) this.right = right;
        invalidate();
    }

    public boolean hasPages() {
        return left != null || right != null;
    }

    /** The matrix from unzoomed view coordinates to the screen. */
    public Matrix getZoomMatrix() {
        // Scale first, then translate: an unzoomed x maps to x * zoomScale + panX.
        zoomMatrix.setScale(zoomScale, zoomScale);
        zoomMatrix.postTranslate(panX, panY);
        return zoomMatrix;
    }

    /** Where a page's image is drawn, unzoomed: the left or only page in the left half, or the whole. */
    public RectF getPageRect(Bitmap bitmap, boolean leftSide, boolean spread) {
        // In a spread each page gets half the width. Example: a 1000x600 view and a 400x600 left
        // bitmap give slot 500 and scale min(1.25, 1) = 1, drawn at x = 0 + 500 - 400 = 100, so
        // the left page meets the centre line and a right page starts at 500.
        float slotWidth = spread ? getWidth() / 2f : getWidth();
        float slotLeft = spread && !leftSide ? slotWidth : 0;
        float scale = Math.min(slotWidth / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float x = spread ? (leftSide ? slotLeft + slotWidth - width : slotLeft) : (slotWidth - width) / 2;
        float y = (getHeight() - height) / 2;
        return new RectF(x, y, x + width, y + height);
    }

    private boolean isSpread() {
        // Decided anew from the current size on each draw, so after a rotation the drawing follows
        // the new layout.
        return orientationUtil != null && orientationUtil.getOrientation(new PageSize(getWidth(), getHeight()), issue)
                == OrientationUtil.Orientation.LANDSCAPE_SPREAD;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Pages and picker regions are both drawn in unzoomed coordinates, and the matrix applies
        // zoom and pan to them together.
        canvas.concat(getZoomMatrix());
        boolean spread = isSpread();
        if (left != null) canvas.drawBitmap(left, null, getPageRect(left, true, spread), paint);
        if (right != null) canvas.drawBitmap(right, null, getPageRect(right, false, spread), paint);
        pickerLayer.drawClickPoints(canvas, true);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // a second finger pinches: the pager does not take the touch
        pageView.setDisallowIntercept(zoomScale > 1f || event.getPointerCount() > 1);
        return true;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Clamped, so pinching in below the full page stops at 1 and zooming stops at MAX_ZOOM.
        float target = Math.max(1f, Math.min(ReaderPreferences.MAX_ZOOM, scale));
        // keep the point under the focus where it is
        panX = focusX - (focusX - panX) * target / zoomScale;
        // Example: focus 400, panX 0, zoom going from 1 to 2 gives panX = 400 - 400 * 2 = -400, so
        // content x 400 stays at screen x 400.
        panY = focusY - (focusY - panY) * target / zoomScale;
        zoomScale = target;
        clampPan();
        // Once back at scale 1, the pager may take drags again.
        pageView.setDisallowIntercept(zoomScale > 1f);
        invalidate();
    }

    private void clampPan() {
        // Example: a width of 1000 at zoom 2 allows panX from -1000 to 0, so no page edge comes
        // inside the view.
        panX = Math.min(0, Math.max(getWidth() - getWidth() * zoomScale, panX));
        panY = Math.min(0, Math.max(getHeight() - getHeight() * zoomScale, panY));
    }
}
