/*
 * Plays a picker's hyperlink full screen. start puts the URL and a start offset in seconds into
 * the intent, and onCreate builds a VideoView with media controls, seeks to that offset and plays.
 * Pausing the activity pauses the video.
 */
package com.dorvavo.magclonerreader.reader.picker.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.ui.BaseActivity;

/**
 * Plays a picker's video or audio full screen, from the given second.
 */
public class VideoPlayer extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SECONDS = "seconds";

    private VideoView videoView;

    public static void start(Context context, Issue issue, Picker picker, int seconds) {
        Intent intent = new Intent(context, VideoPlayer.class)
                .putExtra(EXTRA_URL, picker.getHyperlink())
                .putExtra(EXTRA_SECONDS, seconds);
        // Starting an activity from a context that is not an activity needs the new-task flag, or
        // Android refuses the start.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        // seekTo takes milliseconds: 30 seconds becomes 30000. A missing extra gives 0, the start.
        videoView.seekTo(getIntent().getIntExtra(EXTRA_SECONDS, 0) * 1000);
        videoView.start();
    }

    @Override
    protected void onPause() {
        // Pauses before super, so playback stops as soon as the screen leaves the foreground.
        videoView.pause();
        super.onPause();
    }
}
