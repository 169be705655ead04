/*
 * Covers the video folder, the skin picker, the gallery background chooser and the two wallpaper
 * paths. Files made by Device are entered in the media store before each screen opens, and the
 * tests read results from views, from the app's shared preferences "mypref" and "setback", and
 * from the shadow WallpaperManager. open() follows the last activity a screen started, after
 * checking its class. Wallpaper work finishes on background threads, so those tests poll for a
 * toast with a real sleep while advancing the main looper's clock.
 */
package com.melsavia.musicplayer;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21-J26: videos, skins, the gallery background and wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * The order matters: onRequestPermissionsResult below gets this array with result arrays of
     * matching order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        Device.setUp();
    }

    /**
     * Builds the item view from the adapter and reads its name label.
     */
    private static String name(AdapterView<?> grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.name)).getText().toString();
    }

    /**
     * Unlike the library tests' helper, the main looper is not idled after setup here.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // J21, J22
    @Test
    public void videosShowNewestFirstAndATapPlaysOne() {
        // Both videos share a folder; the dates 1000 and 2000 set the order, so newer.mp4 is item
        // 0.
        File older = Device.file("older.mp4");
        Device.mediaStore.addVideo(older, "Camera", 1000);
        Device.mediaStore.addVideo(Device.file("newer.mp4"), "Camera", 2000);
        VideoFolder videos = Robolectric.setupActivity(VideoFolder.class);
        GridView grid = videos.findViewById(R.id.recycler_view1);
        assertEquals(2, grid.getNumColumns());
        assertEquals("newer.mp4", name(grid, 0));
        assertEquals("older.mp4", name(grid, 1));

        // Item 1 is the older video; its click opens the player screen, which must be set to that
        // file's path and started.
        grid.getAdapter().getView(1, null, grid).performClick();
        Activity_galleryview player = open(videos, Activity_galleryview.class);
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.vv_video));
        assertEquals(older.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void videosAskForStorageAndARefusalSaysWhy() {
        Device.mediaStore.addVideo(Device.file("clip.mp4"), "Camera", 1000);
        // With storage denied, the screen asks for it with request code 100 when it opens.
        shadowOf(Device.app()).denyPermissions(STORAGE);
        VideoFolder videos = Robolectric.setupActivity(VideoFolder.class);
        assertEquals(100, shadowOf(videos).getLastRequestedPermission().requestCode);
        GridView grid = videos.findViewById(R.id.recycler_view1);
        // A refusal gives a toast explaining why; a later grant loads the grid with the single
        // video.
        videos.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to read or write"));
        videos.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, grid.getAdapter().getCount());

        for (String permission : STORAGE) {
            // Once the system would show a rationale, a new screen asks again, and the latest
            // toast still begins with the refusal text.
            shadowOf(Device.app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        VideoFolder again = Robolectric.setupActivity(VideoFolder.class);
        assertEquals(100, shadowOf(again).getLastRequestedPermission().requestCode);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to read or write"));
    }

    // J23
    @Test
    public void aChosenSkinIsSavedShownAndPaintedBehindTheScreens() {
        SkinActivity skins = Robolectric.setupActivity(SkinActivity.class);
        GridView grid = skins.findViewById(R.id.recyclerView);
        // Fourteen items, of which item 0 is the gallery entry, opening GalleryaceesActivity.
        assertEquals(14, grid.getAdapter().getCount());
        assertEquals("Gallery Access", name(grid, 0));
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(GalleryaceesActivity.class.getName(),
                shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());

        // Item 3 saves 4 under "drawable" in "mypref" and empties the gallery path in "setback",
        // so the chosen skin is bn4, not a gallery picture.
        grid.getAdapter().getView(3, null, grid).performClick();
        assertEquals(4, Device.app().getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("drawable", 0));
        assertEquals("", Device.app().getSharedPreferences("setback", Context.MODE_PRIVATE).getString("imagepath", null));
        Intent shown = shadowOf(Device.app()).getNextStartedActivity();
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, shown).setup().get();
        // SecondActivity shows the skin as the first child of its content view.
        ImageView skin = (ImageView) ((android.view.ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.bn4, shadowOf(skin.getDrawable()).getCreatedFromResId());

        // Screens opened afterwards paint bn4 behind their root layouts, which shows the choice is
        // kept.
        assertEquals(R.drawable.bn4, ScreensTest.skin(Robolectric.setupActivity(SkinActivity.class).findViewById(R.id.ll_main)));
        assertEquals(R.drawable.bn4, ScreensTest.skin(Robolectric.setupActivity(VideoFolder.class).findViewById(R.id.rl_video)));
    }

    // J24
    @Test
    public void aGalleryImageBecomesTheBackground() {
        File beach = Device.image("beach.png");
        // Three pictures in two folders give two gallery entries; Camera holds beach at 3000 and
        // dog at 2000.
        Device.mediaStore.addImage(Device.image("old.png"), "Downloads", 1000);
        Device.mediaStore.addImage(beach, "Camera", 3000);
        Device.mediaStore.addImage(Device.image("dog.png"), "Camera", 2000);
        GalleryaceesActivity gallery = Robolectric.setupActivity(GalleryaceesActivity.class);
        assertEquals(2, GalleryaceesActivity.al_images.size());
        GridView folders = gallery.findViewById(R.id.gv_folder);
        assertEquals("Camera (2)", ((TextView) folders.getAdapter().getView(0, null, folders)).getText().toString());
        folders.performItemClick(null, 0, 0);

        PhotosActivity photos = open(gallery, PhotosActivity.class);
        GridView images = photos.findViewById(R.id.gv_folder);
        assertEquals(2, images.getAdapter().getCount());
        // Item 0 of Camera is beach, the newest; tapping it stores its file Uri as "imagepath" and
        // closes the screen.
        images.getAdapter().getView(0, null, images).performClick();
        assertEquals(Uri.fromFile(beach).toString(),
                Device.app().getSharedPreferences("setback", Context.MODE_PRIVATE).getString("imagepath", ""));
        assertTrue(photos.isFinishing());

        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Home now uses the stored picture as a bitmap background.
        assertTrue(home.findViewById(R.id.layoutmain).getBackground() instanceof BitmapDrawable);
    }

    // J25, J26
    private static void waitForToast(String text) throws InterruptedException {
        // At most 200 rounds of 25 ms real sleep plus 50 ms of looper time: the sleep gives
        // background threads time to work, the looper time delivers their results.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            // Picasso's dispatcher batches its results on the device clock
            shadowOf(Device.app().getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If the toast never came, this assert reports which toast was shown last.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void waitForWallpaper() throws InterruptedException {
        waitForToast("Wallpaper is Set ");
        // The system wallpaper bitmap is set only once the image has really been applied.
        assertNotNull(shadowOf(WallpaperManager.getInstance(Device.app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aBundledWallpaperIsSavedAndSet() throws Exception {
        FirstActivityWallpaper entry = Robolectric.setupActivity(FirstActivityWallpaper.class);
        entry.findViewById(R.id.b_api).performClick();
        MainActivityWallpaper wallpapers = open(entry, MainActivityWallpaper.class);
        GridView grid = wallpapers.findViewById(R.id.gv_folder);
        assertEquals(14, grid.getAdapter().getCount());
        // Position 3 selects the fourth bundled picture, saved as a file ending in wallpaper4.png.
        grid.performItemClick(null, 3, 3);
        waitForWallpaper();
        // The folder must hold exactly that one saved file.
        String[] saved = new File(Environment.getExternalStorageDirectory(), "My Photo Music App").list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith("wallpaper4.png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a missing file gives no picture
    public void aWallpaperThatCannotBeSavedIsNotSet() throws Exception {
        // a file where the wallpaper folder should be
        assertTrue(new File(Environment.getExternalStorageDirectory(), "My Photo Music App").createNewFile());
        MainActivityWallpaper wallpapers = Robolectric.setupActivity(MainActivityWallpaper.class);
        ((GridView) wallpapers.findViewById(R.id.gv_folder)).performItemClick(null, 0, 0);
        waitForToast("Error setting wallpaper");
        assertNull(shadowOf(WallpaperManager.getInstance(Device.app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aPickedPhotoIsSetAsWallpaper() throws Exception {
        FirstActivityWallpaper entry = Robolectric.setupActivity(FirstActivityWallpaper.class);
        entry.findViewById(R.id.b_photo).performClick();
        PhotoActivityWallpaper photo = open(entry, PhotoActivityWallpaper.class);
        // The photo screen asks for a picture with ACTION_GET_CONTENT for a result; replying
        // RESULT_OK with a PNG's file Uri must set it as the wallpaper.
        Intent picker = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(photo).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Device.image("me.png"))));
        waitForWallpaper();
    }
}
