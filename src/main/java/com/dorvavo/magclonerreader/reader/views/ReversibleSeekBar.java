/*
 * A SeekBar that can run right to left. When rtl is set, onDraw mirrors the canvas about the
 * vertical centre line, and onTouchEvent mirrors each touch's x before the base class handles it.
 * The bar's look and its touch handling therefore stay consistent. setTint colours the thumb and
 * the progress track on Lollipop and later.
 */
package com.dorvavo.magclonerreader.reader.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ReversibleSeekBar extends SeekBar {

    private boolean rtl = false;

    public ReversibleSeekBar(Context context) {
        super(context);
    }

    public ReversibleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReversibleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRtl(boolean isRtl) {
        rtl = isRtl;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (rtl) {
            // A horizontal scale of -1 about the centre draws the bar flipped, so progress fills
            // from the right.
            c.scale(-1, 1, getWidth() / 2.0F, getHeight() / 2.0F);
        }
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rtl) {
            // Mirrors x to match the flipped drawing. With a width of 400, a touch at x=100
            // becomes x=300, so the thumb follows the finger.
            event.setLocation(getWidth() - event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    public void setTint(@ColorInt int color){
        // Below Lollipop the call has no effect, and the default colours stay.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ColorStateList colorStateList = ColorStateList.valueOf(color);
            setThumbTintList(colorStateList);
            getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }
}
