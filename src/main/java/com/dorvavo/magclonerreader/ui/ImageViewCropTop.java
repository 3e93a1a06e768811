/*
 * Scales its image evenly so it covers the whole view, anchored at the top-left corner. Whatever
 * extends past the right or bottom edge is cut off.
 */
package com.dorvavo.magclonerreader.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image scaled to fill the view's width and shown from its top, the rest cut off below.
 */
public class ImageViewCropTop extends ImageView {

    public ImageViewCropTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size keep their last matrix, which also avoids dividing by
        // zero or a negative size.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The larger ratio makes both sides covered. A 200x100 view over a 100x100 image gives
            // max(2, 1) = 2, so the image becomes 200x200 and its lower 100 rows fall outside.
            float scale = Math.max((float) (r - l) / drawable.getIntrinsicWidth(),
                    (float) (b - t) / drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
