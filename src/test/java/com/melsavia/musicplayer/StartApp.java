/*
 * Boots the app under Robolectric with native graphics after calling Device.setUp, then finds
 * every activity that answers a MAIN/LAUNCHER intent in the app's own package. Each activity is
 * driven through its lifecycle and its decor view is drawn into a bitmap saved as a PNG.
 * printTexts then walks that same view tree depth first.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does: the application (GlobalClass) first, then each launcher
 * activity of the manifest, saving a screenshot of each under target/screenshots and printing the
 * texts on its screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // setPackage keeps the query to this app's activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        for (ResolveInfo entry : entries) {
            Class<? extends Activity> type = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the window is
            // attached and laid out before it is drawn.
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Runs work posted to the main looper during setup, so the screenshot and the printed
            // texts include its result.
            shadowOf(app.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view has zero width or height.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File png = new File(dir, type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + type.getName() + " (" + png.getPath() + ")");
            printTexts(screen);
        }
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. TextView subclasses such as Button and EditText print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
