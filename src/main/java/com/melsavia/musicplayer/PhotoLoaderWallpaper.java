/*
 * Acts as a Picasso Target that, once an image loads, saves it as a PNG in a folder on external
 * storage, shows it in the given ImageView, and sets the saved file as the device wallpaper. Only
 * onBitmapLoaded does work; the prepare and failure callbacks are empty, so a failed load shows no
 * message.
 */
package com.melsavia.musicplayer;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoLoaderWallpaper implements Target {

    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    /**
     * Path of the most recently written file, set in onBitmapLoaded.
     */
    String filepath;
    public static final String imagepath = "random";
    Runnable r;
    Handler handler;
    Runnable runnable;
    private String name;
    private ImageView imageView;
    Context context;

    public PhotoLoaderWallpaper(String name, ImageView imageView) {
        this.name = name;
        this.imageView = imageView;
        this.context = imageView.getContext();
    }

    public PhotoLoaderWallpaper(String s) {
    }

    /**
     * With this constructor imageView stays null, so the setImageBitmap call after saving throws
     * and is caught. By then the file is already written, and the wallpaper step still runs.
     */
    public PhotoLoaderWallpaper(String name, Context mContext) {
        this.name = name;
        this.context = mContext;
    }

    @Override
    public void onPrepareLoad(Drawable arg0) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {

        // Needs a non-null context, which the (String, Context) and (String, ImageView)
        // constructors provide.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Your message..");
        dialog.show();
        String dir = Environment.getExternalStorageDirectory().toString();
        // mkdir creates only this last folder and does nothing if it already exists.
        File fileDir = new File(dir + "/My Photo Music App");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        // The time prefix gives each save its own name; for example, 12345 plus cat.jpg gives
        // 12345cat.jpg.
        File file = new File(fileDir, System.currentTimeMillis() + name);
        try {
            file.createNewFile();

            filepath = String.valueOf(file);
            FileOutputStream ostream = new FileOutputStream(file);
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();

            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Decodes the saved file again; if writing failed, bitmap1 is null and the wallpaper is
        // left as it was.
        Bitmap bitmap1 = BitmapFactory.decodeFile(file.getAbsolutePath());

        WallpaperManager myWallpaperManager
                = WallpaperManager.getInstance(context);
        try {
            if (bitmap1 == null) throw new IOException("Could not save " + file);
            myWallpaperManager.setBitmap(bitmap1);
            Toast.makeText(context, "Wallpaper is Set ", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(context, "Error setting wallpaper", Toast.LENGTH_SHORT).show();
        }
        // Dismissed after either wallpaper outcome, since both the success and the IOException
        // path reach this line.
        dialog.dismiss();
    }

    @Override
    public void onBitmapFailed(Drawable arg0) {

    }
}
