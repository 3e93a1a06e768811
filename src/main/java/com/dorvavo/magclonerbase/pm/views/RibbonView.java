/*
 * Draws a corner ribbon: a filled right triangle across the view's top-right half, with the
 * uppercased new-flag string drawn along a diagonal line. The background path, text path and text
 * size all depend on the view's size. They are rebuilt together in onSizeChanged, which has to run
 * before onDraw uses the paths.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorvavo.vanadvisor.R;

public class RibbonView extends View {

    private Paint backgroundPaint;
    private Paint textPaint;
    /**
     * Vertical offset passed to drawTextOnPath. It is set to half the text's height so the text
     * sits across the diagonal path instead of on top of it.
     */
    private float textOffset;
    private int viewHeight;
    private int viewWidth;
    private String text;
    private Path backgroundPath;
    private Path textPath;

    public RibbonView(Context mContext) {
        super(mContext);
        initPaints(mContext);
    }

    public RibbonView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        initPaints(mContext);
    }

    public RibbonView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        initPaints(mContext);
    }

    private void initPaints(Context mContext) {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(mContext.getResources().getColor(R.color.google_pm_orange));
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        text = mContext.getResources().getString(R.string.new_flag).toUpperCase();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(backgroundPath, backgroundPaint);
        // With centred alignment and a horizontal offset of 0, the text is centred along the
        // length of textPath.
        canvas.drawTextOnPath(text, textPath, 0F, textOffset, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        buildBackgroundPath();
        buildTextPath();
        scaleText();
    }

    private void scaleText() {
        // size the text to 45% of the triangle's hypotenuse, then work out
        // how far to offset it from the textPath
        double len = Math.hypot(viewWidth,viewHeight) * 0.45;
        Rect r = new Rect();
        // Text is measured at size 100 and scaled in proportion. For a 100x100 view the target is
        // about 141.4 * 0.45 = 63.6, so text 50 wide at size 100 gets size 100 * 63.6 / 50, about
        // 127.
        textPaint.setTextSize(100);
        textPaint.getTextBounds(text,0,text.length(),r);
        len = len / r.right;
        textPaint.setTextSize((float) (100 * len));
        textPaint.getTextBounds(text,0,text.length(),r);
        // r.top is negative because it lies above the baseline. Half its magnitude, used as a
        // positive offset, moves the text down so the path runs through the text.
        textOffset = Math.abs(r.top / 2);
    }

    private void buildBackgroundPath() {
        backgroundPath = new Path();
        backgroundPath.moveTo(0, 0);
        backgroundPath.lineTo(viewWidth, 0);
        backgroundPath.lineTo(viewWidth, viewHeight);
        // The points go top-left, top-right, bottom-right and back to the origin, which fills the
        // triangle above the top-left to bottom-right diagonal.
        backgroundPath.lineTo(0, 0);
    }

    private void buildTextPath() {
        textPath = new Path();
        // Integer division is used here: for 100x100 the line runs from (33, 0) to (100, 66).
        textPath.moveTo((viewWidth/3), 0);
        textPath.lineTo((viewWidth),(viewHeight/3) * 2);
    }
}
