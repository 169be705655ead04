package com.melsavia.musicplayer;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.melsavia.music.DB.DBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone under Robolectric, for the tests and the start: the MediaStore stand-in, filled with
 * files made here, an accelerometer, granted storage permissions, the durations MediaPlayer needs,
 * and the app's statics as a fresh process has them.
 */
public final class Device {
    public static MediaStoreProvider mediaStore;

    public static MediaStoreProvider setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the authority "media", the one MediaStore URIs use, so the app's
        // MediaStore queries reach it.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One accelerometer, so a lookup of TYPE_ACCELEROMETER finds a sensor.
        shadowOf(app.getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // background work of the screens runs at once, its results come with the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive a single test, so each is put back to the value a fresh process
        // starts with; a player or activity left from one test would otherwise carry into the
        // next.
        GlobalClass.refreshCheck = true;
        GlobalClass.serviceStarted = false;
        MediaClass.mp = null;
        MainActivity.main_activity = null;
        return mediaStore;
    }

    /** A song file of durationMs that MediaPlayer can play. */
    public static File song(String title, String artist, String album, long albumId, int durationMs) {
        File file = file(title + ".mp3");
        mediaStore.addAudio(file, title, artist, album, albumId, durationMs, true);
        // ShadowMediaPlayer looks media up by the path given to setDataSource, so the key must be
        // this file's path. The 0 is the preparation delay, so prepare completes at once with a
        // duration of durationMs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    public static File file(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The name is written as the content, so every file is non-empty and no two files are
            // alike.
            out.write(name.getBytes());
        } catch (IOException e) {
            // Unchecked, so tests need not declare IOException.
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The player as the Audio tile opens it, once its song list has loaded. */
    public static MainActivity player() {
        // setup() runs create, start and resume; the idle then runs what they posted to the main
        // looper.
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return player;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static GlobalClass app() {
        return (GlobalClass) RuntimeEnvironment.getApplication();
    }

    /** A small PNG picture. */
    public static File image(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 8 by 8 pixels. PNG is lossless, so the quality of 100 is ignored.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    public static DBManager db() {
        // Each call opens a new DBManager on the app context.
        return new DBManager(RuntimeEnvironment.getApplication()).open();
    }
}
