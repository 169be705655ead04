/*
 * Prepares the device with Device.setUp, starts the app and checks that the home screen shows each
 * of its tiles, its about, rate and share images, and its ad view.
 */
package com.melsavia.musicplayer;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Device.setUp();
    }

    // J1
    @Test
    public void appStartsAndHomeShowsItsTiles() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalClass);
        // setupActivity runs create, start and resume, so the views are attached and visible when
        // isShown is checked.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        for (int id : new int[]{R.id.SongsLayout, R.id.videoLayout, R.id.ThemeLayout, R.id.WallpaperLayout,
                R.id.imageaboutus, R.id.imagerate, R.id.imageshare, R.id.adView}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }
}
