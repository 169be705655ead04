/*
 * Shows the bundled wallpaper thumbnails in a grid, using the folder screen's layout and an inline
 * adapter over the thumbnails array. The two arrays are parallel: a tap at position i loads
 * wallpapers[i] through Picasso. The bitmap goes into a new PhotoLoaderWallpaper whose file name
 * comes from the 1-based position. The target field keeps the latest loader referenced.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * The bundled wallpapers; a tap loads the full image through Picasso into PhotoLoaderWallpaper,
 * which saves it and sets it as the system wallpaper.
 */
public class MainActivityWallpaper extends Activity {

    /**
     * Parallel to wallpapers: index i here is the preview of wallpapers[i], so both arrays must
     * keep the same length and order.
     */
    static final int[] thumbnails = {R.drawable.tn_1, R.drawable.tn_2, R.drawable.tn_3, R.drawable.tn_4,
            R.drawable.tn_5, R.drawable.tn_6, R.drawable.tn_7, R.drawable.tn_8, R.drawable.tn_9,
            R.drawable.tn_10, R.drawable.tn_11, R.drawable.tn_12, R.drawable.tn_13, R.drawable.tn_14};
    static final int[] wallpapers = {R.drawable.bn1, R.drawable.bn2, R.drawable.bn3, R.drawable.bn4,
            R.drawable.bn5, R.drawable.bn6, R.drawable.bn7, R.drawable.bn8, R.drawable.bn9,
            R.drawable.bn10, R.drawable.bn11, R.drawable.bn12, R.drawable.bn13, R.drawable.bn14};
    // Picasso keeps only a weak reference to its target, so the loading one is held here
    PhotoLoaderWallpaper target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the gallery folder layout for its gv_folder grid.
        setContentView(R.layout.activity_galleryacess);
        GridView gridView = (GridView) findViewById(R.id.gv_folder);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The grid's size comes from thumbnails, and a tap indexes wallpapers with the
                // same position.
                return thumbnails.length;
            }

            @Override
            public Object getItem(int position) {
                return thumbnails[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, and its size and image are reset on every call.
                ImageView image = convertView == null ? new ImageView(MainActivityWallpaper.this) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setImageResource(thumbnails[position]);
                return image;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is saved as wallpaper1.png and position 13 as wallpaper14.png. Each
                // tap replaces the field, so only the latest loader stays referenced.
                target = new PhotoLoaderWallpaper("wallpaper" + (position + 1) + ".png", MainActivityWallpaper.this);
                // Picasso loads the drawable resource asynchronously and hands the bitmap to the
                // target.
                Picasso.with(MainActivityWallpaper.this).load(wallpapers[position]).into(target);
            }
        });
    }
}
