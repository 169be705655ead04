package com.melsavia.musicplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the skin just chosen on the skin screen; the "image" extra is its bn drawable.
 */
public class SecondActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView skin = new ImageView(this);
        skin.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without an "image" extra the id defaults to 0 and no skin drawable is given.
        skin.setImageResource(getIntent().getIntExtra("image", 0));
        setContentView(skin);
    }
}
