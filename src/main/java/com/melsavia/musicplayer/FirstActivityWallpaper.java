/*
 * Offers two wallpaper sources: one button opens MainActivityWallpaper and the other opens
 * PhotoActivityWallpaper.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class FirstActivityWallpaper extends Activity {

    Button bAPI,bPhoto;


    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_wallpaper);

        bAPI=(Button)findViewById(R.id.b_api);
        bPhoto=(Button)findViewById(R.id.b_photo);
        sharedpreferences = getSharedPreferences("mypref",
                Context.MODE_PRIVATE);
        bAPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            // Each tap starts a new activity on top of this one. This activity is not finished, so
            // Back returns here.
            startActivity(new Intent(FirstActivityWallpaper.this, MainActivityWallpaper.class));
            }
        });
        bPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivityWallpaper.this, PhotoActivityWallpaper.class));
            }
        });
    }
}
