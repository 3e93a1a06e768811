package com.dorvavo.magclonerbase.adapters.base;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;

import com.dorvavo.magclonerbase.adapters.BaseIssueAdapter;
import com.dorvavo.magclonerbase.adapters.callbacks.CardActionListener;
import com.dorvavo.magclonerbase.views.IssuePinProgress;

import java.util.ArrayList;

/**
 * A list of covers whose cards have an overflow button that reports to a CardActionListener.
 * Archived cards are drawn through layerPaint, which greys and dims them.
 */
public abstract class PopupMenuAdapter<T> extends BaseIssueAdapter {

    protected Context context;
    protected ArrayList<T> items;
    protected CardActionListener callback;
    /** Positions whose overflow button is hidden; no entry means shown. */
    protected SparseArray<Boolean> hiddenStates = new SparseArray<>();
    protected Paint layerPaint;

    public PopupMenuAdapter(Context context, @ColorInt int brandColour) {
        super(context, brandColour);
    }

    protected void setUpAdapter() {
        ColorMatrix greyDim = new ColorMatrix();
        greyDim.setSaturation(0);
        greyDim.postConcat(new ColorMatrix(new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.6f, 0, 0, 0,
                0, 0, 0.6f, 0, 0,
                0, 0, 0, 1, 0}));
        layerPaint = new Paint();
        layerPaint.setColorFilter(new ColorMatrixColorFilter(greyDim));
    }

    public void bindPopupButton(ImageButton button, final int position) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onActionClick(v, position);
            }
        });
    }

    /** New items start with every overflow button shown. */
    public void updateItems(ArrayList<T> items) {
        hiddenStates.clear();
    }

    /** Lists without download pins leave this empty. */
    public void updatePinProgress(int position, IssuePinProgress pin) {
    }
}
