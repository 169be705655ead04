package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.squareup.picasso.Picasso;

/**
 * Lets the user pick a photo and sets it as the system wallpaper through PhotoLoaderWallpaper.
 */
public class PhotoActivityWallpaper extends Activity {
    private static final int PICK_PHOTO = 1;
    // Picasso keeps only a weak reference to its target, so the loading one is held here
    PhotoLoaderWallpaper target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pick = new Button(this);
        pick.setText("Pick a Photo");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto();
            }
        });
        setContentView(pick);
        // The picker opens at once; the button opens it again after a cancel.
        pickPhoto();
    }

    void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the screen on its button.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            // Every picked photo is passed on under the same file name.
            target = new PhotoLoaderWallpaper("photo.png", this);
            Picasso.with(this).load(data.getData()).into(target);
        }
    }
}
