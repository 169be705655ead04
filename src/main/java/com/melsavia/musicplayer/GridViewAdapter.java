/*
 * A grid adapter over the image paths of one folder, picked by position from the folder list. Each
 * cell decodes its image at reduced size. A tap stores the file URI under "imagepath" in the
 * "setback" preferences and writes -1 as the skin number in HomeActivity's preferences. It then
 * shows a toast and closes the hosting activity.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of one gallery folder; a tap makes the image the background of the screens that
 * read the skin.
 */
public class GridViewAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> al_imagepath;

    /**
     * Keeps the folder's own path list, not a copy, and int_position must be a valid index into
     * al_images.
     */
    public GridViewAdapter(Context context, ArrayList<GalleryaceesActivity.Folder> al_images, int int_position) {
        this.context = context;
        this.al_imagepath = al_images.get(int_position).al_imagepath;
    }

    @Override
    public int getCount() {
        return al_imagepath.size();
    }

    @Override
    public Object getItem(int position) {
        return al_imagepath.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are plain ImageViews, so a recycled view can be cast back directly.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Cells are a fixed 300 pixels tall, fill the column width and are cropped to fill.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final String path = al_imagepath.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 4 decodes a quarter of the width and height, which is 1/16 of the
        // pixels: a 4000x3000 photo becomes 1000x750.
        options.inSampleSize = 4;
        // decodeFile returns null for an unreadable file, which leaves the cell empty.
        image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty imagepath wins over the skin number, which only has to be non-zero
                context.getSharedPreferences("setback", Context.MODE_PRIVATE).edit()
                        .putString("imagepath", Uri.fromFile(new File(path)).toString()).commit();
                // The skin number is written to HomeActivity's preference file alongside the path
                // saved above.
                context.getSharedPreferences(HomeActivity.mypreference, Context.MODE_PRIVATE).edit()
                        .putInt(HomeActivity.imagename, -1).commit();
                // The context must be an Activity, because it is cast and finished right after the
                // toast.
                Toast.makeText(context, "Background is Set", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            }
        });
        return image;
    }
}
