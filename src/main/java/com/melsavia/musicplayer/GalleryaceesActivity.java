/*
 * Queries MediaStore for all images, newest first, and groups their paths into Folder entries by
 * bucket name in the static al_images list. The grid shows each folder as "name (count)" in the
 * same order as al_images, so the tapped position is the index PhotosActivity receives. al_images
 * is static and rebuilt on each onCreate, so it holds the latest scan for the next screen.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Lists the phone's image folders; a folder opens PhotosActivity with its position in al_images.
 */
public class GalleryaceesActivity extends Activity {

    /**
     * The image folders, newest image first; PhotosActivity reads the folder at its "value" extra.
     */
    public static ArrayList<Folder> al_images = new ArrayList<Folder>();
    GridView gv_folder;

    /**
     * A bucket name and its image paths, in query order.
     */
    public static class Folder {
        public String name;
        public ArrayList<String> al_imagepath = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galleryacess);
        gv_folder = (GridView) findViewById(R.id.gv_folder);
        // This must run before the names are built, because they read al_images.
        fn_imagespath();

        ArrayList<String> names = new ArrayList<String>();
        for (Folder folder : al_images) {
            // A Camera folder with 42 images, for example, reads "Camera (42)".
            names.add(folder.name + " (" + folder.al_imagepath.size() + ")");
        }
        gv_folder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        gv_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryaceesActivity.this, PhotosActivity.class);
                // An index into al_images, which matches the grid order.
                intent.putExtra("value", position);
                startActivity(intent);
            }
        });
    }

    // Groups the images of MediaStore by folder
    public void fn_imagespath() {
        // Cleared first so a repeated onCreate does not add every folder twice.
        al_images.clear();
        // Column 0 is the file path and column 1 the bucket name, and both are read by index
        // below.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            // A null cursor leaves al_images empty and the grid blank.
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            Folder folder = null;
            // A linear search by name, so each image costs one pass over the folders found so far.
            for (Folder f : al_images) {
                if (f.name.equals(name)) {
                    folder = f;
                }
            }
            if (folder == null) {
                folder = new Folder();
                folder.name = name;
                al_images.add(folder);
            }
            folder.al_imagepath.add(path);
        }
        cursor.close();
    }
}
