package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A video playing in place over its picker's region of the page.
 */
public class PickerVideoView extends ZoomableFrameLayout {

    private final VideoView videoView;

    public PickerVideoView(Context context, String url) {
        super(context);
        videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        videoView.setVideoURI(Uri.parse(url));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.start();
    }

    /** Stops the video; the page removes the view afterwards. */
    public void releasePlayer() {
        videoView.stopPlayback();
    }
}
