package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A turnable object over its picker's region: dragging sideways steps through the gallery's
 * frames, as if turning the object round.
 */
public class Gallery360View extends ImageView {

    private static final int PIXELS_PER_FRAME = 20;

    private final List<File> frames = new ArrayList<>();
    private int frame;
    private float lastX;

    public Gallery360View(Context context, List<File> frameFiles) {
        super(context);
        frames.addAll(frameFiles);
        showFrame(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            // a sideways drag turns the object, not the reader's page
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !frames.isEmpty()) {
            int steps = (int) ((event.getX() - lastX) / PIXELS_PER_FRAME);
            if (steps != 0) {
                lastX = event.getX();
                showFrame(Math.floorMod(frame + steps, frames.size()));
            }
        }
        return true;
    }

    /** Back to the first frame, with the others' images let go. */
    public void refreshData() {
        showFrame(0);
    }

    private void showFrame(int index) {
        frame = index;
        if (!frames.isEmpty()) setImageBitmap(BitmapFactory.decodeFile(frames.get(index).getPath()));
    }
}
