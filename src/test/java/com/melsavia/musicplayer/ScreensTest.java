/*
 * Checks the Home tiles and buttons, the About screen and the shake, sleep and feedback screens
 * through Robolectric. Each test resets state with Device.setUp() and inspects started intents,
 * dialogs, toasts and saved settings. Store-link checks compare against one shared constant. The
 * sleep tests advance the main looper clock to reach the timer's deadline.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.melsavia.music.albums.AlbumsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2-J5 and J18-J20: Home's tiles and buttons, About, and the shake, sleep and feedback screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The store listing address that rating, sharing and feedback are all expected to use.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.melsavia.musicplayer";

    /**
     * Runs before every test, so no started intent, toast or saved setting carries over.
     */
    @Before
    public void setUp() {
        Device.setUp();
    }

    /**
     * Takes the next started intent off the activity's queue and returns its target class name.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Asserts that the latest dialog is the visible "Rate Us" prompt, then returns it so a button
     * can be pressed.
     */
    private static AlertDialog rateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate Us", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Idles after the click so the button's handler has run before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Device.idle();
    }

    // J2
    @Test
    public void tilesOpenTheirScreens() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Parallel arrays: tile i must start screen i.
        int[] tiles = {R.id.SongsLayout, R.id.videoLayout, R.id.ThemeLayout, R.id.WallpaperLayout};
        Class<?>[] screens = {MainActivity.class, VideoFolder.class, SkinActivity.class, MainActivityWallpaper.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
    }

    // J3
    @Test
    public void rateYesOpensTheStoreAndNoClosesTheDialog() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.imagerate).performClick();
        press(rateDialog(), DialogInterface.BUTTON_POSITIVE);
        // "Yes" opens the store listing with ACTION_VIEW.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // A second prompt is opened, and its "No" button only dismisses it, leaving Home open.
        home.findViewById(R.id.imagerate).performClick();
        AlertDialog dialog = rateDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backAsksForARatingAndNoLeaves() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Back does not leave at once; it shows the rate prompt first.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // "No" on the prompt raised by Back finishes Home.
        press(rateDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    // J4
    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.imageshare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared item is plain text that includes the store address.
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
    }

    // J5 and the background rule behind Home and About
    @Test
    public void aboutOpensOverTheSavedSkin() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // With no saved skin, Home's main layout has no background.
        assertNull(home.findViewById(R.id.layoutmain).getBackground());
        home.findViewById(R.id.imageaboutus).performClick();
        assertEquals(Aboutus.class.getName(), started(home));

        // Writes the skin choice straight into the "mypref" file with commit, so it is stored
        // before the next screens open.
        Device.app().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("drawable", 3).commit();
        Aboutus about = Robolectric.setupActivity(Aboutus.class);
        assertEquals(R.drawable.bn3, skin(about.findViewById(R.id.rl_about)));
        // A freshly built Home is expected to apply the same saved skin as About.
        ActivityController<HomeActivity> back = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(R.drawable.bn3, skin(back.get().findViewById(R.id.layoutmain)));
    }

    /**
     * Returns the resource id the view's background was created from. It assumes a background is
     * set.
     */
    static int skin(View view) {
        Drawable background = view.getBackground();
        return shadowOf(background).getCreatedFromResId();
    }

    // J18
    @Test
    public void shakeScreenSavesWhatThePlayerReads() {
        // Reads back what the shake screen saves, which is the same data the player uses.
        SharedPref session = new SharedPref(Device.app());
        ShakeActivity shake = Robolectric.setupActivity(ShakeActivity.class);
        SeekBar sensitivity = shake.findViewById(R.id.shakeSeekBar);
        // The sensitivity bar allows 0 to 70 and starts at 35.
        assertEquals(70, sensitivity.getMax());
        assertEquals(35, sensitivity.getProgress());
        // Save stores the bar's value, keeps shake on, and closes the screen.
        sensitivity.setProgress(50);
        shake.findViewById(R.id.Save_Shake_TextView).performClick();
        assertEquals(50, session.getShakeValue());
        assertTrue(session.getShakeCheck());
        assertTrue(shake.isFinishing());

        // A new screen is opened. Unchecking the box shows the disabling overlay.
        ActivityController<ShakeActivity> again = Robolectric.buildActivity(ShakeActivity.class).setup();
        ((CheckBox) again.get().findViewById(R.id.shakeCheckBox)).setChecked(false);
        assertTrue(again.get().findViewById(R.id.disable_view).isShown());
        // The unchecked state is saved when the screen pauses, without pressing Save.
        again.pause();
        assertFalse(session.getShakeCheck());
    }

    // J19
    private static void sleepFor(SleepActivity sleep, String minutes) {
        ((EditText) sleep.findViewById(R.id.sleepEditText)).setText(minutes);
        // Enters the minutes as text and presses Save.
        sleep.findViewById(R.id.Save_Sleep_TextView).performClick();
    }

    @Test
    public void sleepRefusesTimesOutsideOneTo120MinutesAndRunsOutWithNoSongs() {
        MainActivity player = Device.player();
        SleepActivity sleep = Robolectric.setupActivity(SleepActivity.class);
        // An empty entry and zero get the same message.
        for (String minutes : new String[]{"", "0"}) {
            sleepFor(sleep, minutes);
            assertEquals("Enter a timer value", ShadowToast.getTextOfLatestToast());
        }
        // 121 is over the 120-minute limit, and the screen stays open.
        sleepFor(sleep, "121");
        assertEquals("Enter a timer value within 120 mins", ShadowToast.getTextOfLatestToast());
        assertFalse(sleep.isFinishing());
        // A one-minute timer is expected to close the player after 61 s, even with no songs.
        sleepFor(sleep, "1");
        shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(player.isFinishing());
    }

    @Test
    public void whenSleepRunsOutPlaybackStopsAndTheScreensClose() {
        // The song lasts 600000 ms, which is 10 min, so it cannot end during the 2-minute wait.
        Device.song("Bravo", "Ann", "First", 1, 600000);
        MainActivity player = Device.player();
        player.getWindow().getDecorView().findViewWithTag(String.valueOf(MainActivity.Btn_Play)).performClick();
        AlbumsActivity albums = Robolectric.setupActivity(AlbumsActivity.class);
        SleepActivity sleep = Robolectric.setupActivity(SleepActivity.class);
        // The toast repeats the chosen number of minutes.
        sleepFor(sleep, "2");
        assertEquals("9music will shutdown after 2 mins", ShadowToast.getTextOfLatestToast());
        // At 119 s, which is before 2 min = 120 s, the song still plays.
        shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(MediaClass.mp.isPlaying());
        // By 121 s playback has stopped, and both the player and the albums screen are finishing.
        shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MediaClass.mp.isPlaying());
        assertTrue(player.isFinishing());
        assertTrue(albums.isFinishing());
    }

    // J20
    @Test
    public void feedbackNeedsSubjectAndBodyThenMailsThem() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        View send = feedback.findViewById(R.id.Send_Feedback_TextView);
        // Send checks the subject first, then the body, and shows a toast for the first empty
        // field.
        send.performClick();
        assertEquals("Enter a Subject", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_subject_editText)).setText("Hello");
        send.performClick();
        assertEquals("Enter a Body text", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_body_editText)).setText("Nice player");
        send.performClick();
        // The mail intent sits inside a chooser, so it is read from EXTRA_INTENT.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nice player", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());

        // A fresh screen is used because the first one has finished. Its rate button opens the
        // store listing.
        FeedbackActivity rate = Robolectric.setupActivity(FeedbackActivity.class);
        rate.findViewById(R.id.Rate_Feedback_TextView).performClick();
        assertEquals(STORE, shadowOf(rate).getNextStartedActivity().getDataString());
    }
}
