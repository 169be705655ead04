package com.melsavia.musicplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose path arrives in the "video" intent extra.
 */
public class Activity_galleryview extends Activity {


    VideoView vv_video;
    String str_video;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryview);
        init();
    }

    private void init() {
        vv_video=(VideoView)findViewById(R.id.vv_video);
//calling MediaController class
        MediaController mc = new MediaController (this);
        if (mc == null) {
            mc.setAnchorView(vv_video);}
        vv_video.setMediaController(mc);
        mc.show();
        str_video = getIntent().getStringExtra("video");
        // Set the videoView URI path
        vv_video.setVideoPath(str_video);
        vv_video.requestFocus();
// Start the movie
        vv_video.start();
// Pause the movie
        vv_video.pause();
// Resume the movie
        vv_video.resume();
        // Plays the path set above once the view has prepared it.
        vv_video.start();

    }
}
