/*
 * Drives the music player screen under Robolectric: it opens MainActivity over a seeded song
 * library and checks what buttons, the accelerometer, call states, the slide menu and the
 * background notification do to playback, labels and saved settings. Each test starts from
 * Device.setUp(), and the session field reads saved settings back after the player has written
 * them. Taps find buttons by their string tag and then idle the looper, so posted work has run
 * before any assertion. Playback is watched through the static MediaClass.mp, which a song change
 * can replace, as the wrap-around test shows when the old player reaches END.
 */
package com.melsavia.musicplayer;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsavia.music.DB.DBManager;
import com.melsavia.notification_receivers.AlarmReciever;
import com.melsavia.notification_receivers.BtnCancelReceiver;
import com.melsavia.notification_receivers.BtnPlayPauseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6-J12: the player, opened as the Audio tile opens it, over songs in the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * A second SharedPref over the app, used to read what the player saved and to preset repeat,
     * shuffle and shake settings before acting.
     */
    SharedPref session;

    /**
     * Runs before every test, so no library entry, setting or player carries over from an earlier
     * test.
     */
    @Before
    public void setUp() {
        Device.setUp();
        session = new SharedPref(Device.app());
    }

    /**
     * Adds three music entries and one non-music entry, then opens the player. The expected lists
     * below hold three titles, so the entry added with a final false is expected to stay out of
     * the library.
     */
    private MainActivity playerWithSongs() {
        // Two songs share the album "First", which the album query in the first test counts.
        Device.song("Bravo", "Ann", "First", 1, 4000);
        // The 185000 ms length gives the 3:05 total label and the clamping and seek-bar numbers
        // checked later.
        Device.song("alpha", "Ben", "Second", 2, 185000);
        Device.song("Charlie", "Ann", "First", 1, 3000);
        Device.mediaStore.addAudio(Device.file("ring.ogg"), "Aaa ringtone", "Phone", "Tones", 9, 1000, false);
        return Device.player();
    }

    /**
     * Reads a TextView's current text as a plain String, so it can be compared with equals.
     */
    private static String text(MainActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Buttons are looked up by a tag equal to the decimal string of their MainActivity constant.
     * Idling afterwards lets handler work posted by the click run before the caller asserts.
     */
    private static void tap(MainActivity player, int tag) {
        player.getWindow().getDecorView().findViewWithTag(String.valueOf(tag)).performClick();
        Device.idle();
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, so icon swaps can be
     * compared with R.drawable ids.
     */
    private static int image(MainActivity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Maps songs to titles in list order, so the assertions also check the sort order.
     */
    private static List<String> titles(List<MediaData> songs) {
        List<String> titles = new ArrayList<String>();
        for (MediaData song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    // J6
    @Test
    public void libraryLoadsTheMusicSortedByTitle() {
        MainActivity player = playerWithSongs();
        // Plain String.compareTo would put "alpha" after the capitalised titles. This order
        // therefore requires a comparison that ignores case: a < b < c.
        List<String> expected = List.of("alpha", "Bravo", "Charlie");
        // Both lists are expected to hold the same three titles in the same order. The non-music
        // entry is absent, so the lists have three elements and not four.
        assertEquals(expected, titles(Device.app().mList));
        assertEquals(expected, titles(Device.app().Temporary));
        assertEquals("alpha", text(player, R.id.songTitle));
        assertEquals("Ben", text(player, R.id.songArtist));
        // The index label is the 1-based position over the count: the first of three songs shows
        // "1/3".
        assertEquals("1/3", text(player, R.id.Indexes_textView));
        // "First" holds two of the three seeded songs, so the album query returns exactly 2 rows.
        Cursor rows = Device.db().GetAlbumSongs("First");
        assertEquals(2, rows.getCount());
    }

    @Test
    public void copiedDatabaseKeepsItsTablesAfterARestart() throws Exception {
        // The first run creates the database. Finishing the screen and calling createDataBase
        // again checks that a second run keeps the existing tables and rows.
        playerWithSongs().finish();
        new DBManager(Device.app()).createDataBase();
        DBManager db = Device.db();
        // The playlist tables exist but are empty. Querying a missing table would throw instead of
        // returning a count of 0.
        assertEquals(0, db.GetAllPlaylists().getCount());
        assertEquals(0, db.GetPlaylistSongs(1).getCount());
        // There are two distinct albums, "First" and "Second", among the three music entries.
        assertEquals(2, db.GetAllAlbums().getCount());
    }

    @Test
    public void emptyLibraryShowsTheMessageAndControlsDoNothing() {
        // No songs are seeded here, so the player opens over an empty library.
        MainActivity player = Device.player();
        assertEquals("Oh Snap! Tracks list is empty.", text(player, R.id.songTitle));
        for (int tag : new int[]{MainActivity.Btn_Play, MainActivity.Btn_Next, MainActivity.Btn_Previous,
                MainActivity.Btn_Forward, MainActivity.Btn_Backward}) {
            tap(player, tag);
        }
        // None of the five controls creates a player when the library is empty, so the static
        // player remains null.
        assertNull(MediaClass.mp);
    }

    // J7
    @Test
    public void playPauseAndTimeLabels() {
        MainActivity player = playerWithSongs();
        tap(player, MainActivity.Btn_Play);
        assertTrue(MediaClass.mp.isPlaying());
        assertEquals(R.drawable.btn_pause_hover_file, image(player, R.id.btnPlay));
        // Advancing the clock 1200 ms lets the periodic label update run. The 1.2 s position shows
        // as 0:01 because whole seconds are shown.
        shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // 185000 ms is 185 s, which is 3 min 5 s, so the label reads "3:05".
        assertEquals("3:05", text(player, R.id.songTotalDurationLabel));
        assertEquals("0:01", text(player, R.id.songCurrentDurationLabel));
        tap(player, MainActivity.Btn_Play);
        assertFalse(MediaClass.mp.isPlaying());
        assertEquals(R.drawable.btn_play_hover_file, image(player, R.id.btnPlay));
    }

    @Test
    public void aClosedPlayerStopsUpdatingTheTime() {
        Device.song("Bravo", "Ann", "First", 1, 4000);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Device.idle();
        tap(screen.get(), MainActivity.Btn_Play);
        // The label is read after destroy. Idling 2.5 s more must leave it unchanged, so any
        // periodic updater has to stop with the screen.
        screen.pause().stop().destroy();
        String shown = text(screen.get(), R.id.songCurrentDurationLabel);
        shadowOf(screen.get().getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(shown, text(screen.get(), R.id.songCurrentDurationLabel));
    }

    @Test
    public void nextAndPreviousWrapAround() {
        MainActivity player = playerWithSongs();
        MediaPlayer first = MediaClass.mp;
        // From the first song (index 0), Previous wraps to the last song (index 2).
        tap(player, MainActivity.Btn_Previous);
        // The replaced player must reach END, so each song change releases the old MediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("Charlie", text(player, R.id.songTitle));
        // Index 2 of 3 shows as "3/3" because the label is 1-based.
        assertEquals("3/3", text(player, R.id.Indexes_textView));
        assertTrue(MediaClass.mp.isPlaying());
        // From the last song, Next wraps back to index 0, "alpha".
        tap(player, MainActivity.Btn_Next);
        assertEquals("alpha", text(player, R.id.songTitle));
        tap(player, MainActivity.Btn_Next);
        assertEquals("Bravo", text(player, R.id.songTitle));
        // The saved index is 0-based: "Bravo" is second in the sorted list, so 1 is stored.
        assertEquals(1, session.getCurrent_Song_Index());
    }

    @Test
    public void forwardAndBackwardStayWithinTheSong() {
        MainActivity player = playerWithSongs();
        // Going back 5 s from position 0 clamps at 0 instead of going negative.
        tap(player, MainActivity.Btn_Backward);
        assertEquals(0, MediaClass.mp.getCurrentPosition());
        tap(player, MainActivity.Btn_Forward);
        // Forward adds 5000 ms: 0 + 5000 = 5000.
        assertEquals(5000, MediaClass.mp.getCurrentPosition());
        MediaClass.mp.seekTo(183000);
        Device.idle();
        // 183000 + 5000 = 188000 would pass the 185000 ms length, so the position clamps to
        // 185000.
        tap(player, MainActivity.Btn_Forward);
        assertEquals(185000, MediaClass.mp.getCurrentPosition());
        // 185000 - 5000 = 180000.
        tap(player, MainActivity.Btn_Backward);
        assertEquals(180000, MediaClass.mp.getCurrentPosition());
    }

    @Test
    public void seekBarSeeksToItsShareOfTheSong() {
        MainActivity player = playerWithSongs();
        SeekBar bar = player.findViewById(R.id.songProgressBar);
        // Calling setProgress does not end a touch, so the test calls onStopTrackingTouch itself
        // to trigger the seek.
        bar.setProgress(50);
        player.onStopTrackingTouch(bar);
        Device.idle();
        // A progress of 50 is taken as half the song: 185000 / 2 = 92500 ms.
        assertEquals(92500, MediaClass.mp.getCurrentPosition());
        // 3723000 ms = 1 h + 2 min + 3 s. Once hours appear, minutes and seconds are padded to two
        // digits.
        assertEquals("1:02:03", new Utilities().milliSecondsToTimer(3723000));
    }

    // J8
    @Test
    public void shuffleAndRepeatAreExclusiveAndSaved() {
        MainActivity player = playerWithSongs();
        // Repeat moves through 0, 1 and 2 and back to 0. Each value is saved and shown with its
        // own icon.
        tap(player, MainActivity.Btn_Repeat);
        assertEquals(1, session.getRepeat());
        assertEquals(R.drawable.btn_repeat_focused, image(player, R.id.btnRepeat));
        // Turning shuffle on resets repeat to 0 and restores the plain repeat icon, so the two
        // modes are never on together.
        tap(player, MainActivity.Btn_Shuffle);
        assertTrue(session.getShuffle());
        assertEquals(0, session.getRepeat());
        assertEquals(R.drawable.btn_repeat, image(player, R.id.btnRepeat));
        // Two taps move repeat from 0 to 2. Turning repeat on also clears shuffle and restores the
        // plain shuffle icon.
        tap(player, MainActivity.Btn_Repeat);
        tap(player, MainActivity.Btn_Repeat);
        assertFalse(session.getShuffle());
        assertEquals(2, session.getRepeat());
        assertEquals(R.drawable.btn_repeat_1_focused, image(player, R.id.btnRepeat));
        assertEquals(R.drawable.btn_shuffle, image(player, R.id.btnShuffle));
        // From 2 the next tap wraps repeat back to 0.
        tap(player, MainActivity.Btn_Repeat);
        assertEquals(0, session.getRepeat());
    }

    /**
     * Fires the shadow player's completion listener, as if playback reached the end, then idles so
     * the follow-up work runs.
     */
    private void songEnds() {
        shadowOf(MediaClass.mp).invokeCompletionListener();
        Device.idle();
    }

    @Test
    public void theNextSongPlaysWhenOneEndsAndTheScreenFollows() {
        MainActivity player = playerWithSongs();
        tap(player, MainActivity.Btn_Play);
        // With the default settings, the end of "alpha" starts the next song, and the title, index
        // label and saved index all follow it.
        songEnds();
        assertTrue(MediaClass.mp.isPlaying());
        assertEquals("Bravo", text(player, R.id.songTitle));
        assertEquals("2/3", text(player, R.id.Indexes_textView));
        assertEquals(1, session.getCurrent_Song_Index());
    }

    @Test
    public void completionRulesRepeatOneRepeatAllAndStopAtTheEnd() {
        MainActivity player = playerWithSongs();
        // Repeat 2 replays the same song: "alpha" ends and "alpha" plays again.
        session.setRepeat(2);
        tap(player, MainActivity.Btn_Play);
        songEnds();
        assertEquals("alpha", text(player, R.id.songTitle));
        assertTrue(MediaClass.mp.isPlaying());

        // Repeat 1 wraps the list. Previous moves to "Charlie", the last song, so its end
        // continues at "alpha".
        session.setRepeat(1);
        tap(player, MainActivity.Btn_Previous);
        songEnds();
        assertEquals("alpha", text(player, R.id.songTitle));
        assertTrue(MediaClass.mp.isPlaying());

        // With repeat off, the end of the last song leaves "alpha" shown but stopped, with the
        // play icon back.
        session.setRepeat(0);
        tap(player, MainActivity.Btn_Previous);
        songEnds();
        assertEquals("alpha", text(player, R.id.songTitle));
        assertFalse(MediaClass.mp.isPlaying());
        assertEquals(R.drawable.btn_play_hover_file, image(player, R.id.btnPlay));
    }

    @Test
    public void shuffleCompletionPicksASongOfTheList() {
        playerWithSongs();
        session.setShuffle(true);
        // Starts index 2 directly through MediaClass. The shuffled pick that follows is random, so
        // only its range and playback are asserted.
        MediaClass.playSong(Device.app(), 2, true);
        songEnds();
        int index = session.getCurrent_Song_Index();
        assertTrue(index >= 0 && index < 3);
        assertTrue(MediaClass.mp.isPlaying());
    }

    // J9
    private static void shake(MainActivity player, float x) {
        // Sends a resting reading first and then one whose x value is raised by the given amount,
        // so the listener sees a change along a single axis. Both carry 9.8 on z.
        SensorManager sensors = player.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 9.8f}).build());
        Device.idle();
    }

    @Test
    public void aShakePlaysTheNextSongAndVibrates() {
        MainActivity player = playerWithSongs();
        // A change of 40 is enough with the default sensitivity. It moves to the next song, starts
        // it, and runs the vibrator for 500 ms.
        shake(player, 40);
        assertEquals("Bravo", text(player, R.id.songTitle));
        assertTrue(MediaClass.mp.isPlaying());
        assertEquals(500, shadowOf(player.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void weakShakesAndShakesWithinOneAndAHalfSecondsAreIgnored() {
        MainActivity player = playerWithSongs();
        session.setShakeValue(30);
        // With the sensitivity saved as 30, a change of 29 does not change the song.
        shake(player, 29);
        assertEquals("alpha", text(player, R.id.songTitle));
        // Of these two shakes, sent without any clock advance between them, only one moves the
        // song on.
        shake(player, 30);
        shake(player, 60);
        assertEquals("Bravo", text(player, R.id.songTitle));
        // After 1500 ms the next strong shake counts again and moves from "Bravo" to "Charlie".
        shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(1500));
        shake(player, 60);
        assertEquals("Charlie", text(player, R.id.songTitle));
    }

    @Test
    public void shakeOffIgnoresShakesAndNoAccelerometerSaysOops() {
        // Set before the player opens, so the screen starts with shake handling off.
        session.setShakeCheck(false);
        MainActivity player = playerWithSongs();
        shake(player, 60);
        assertEquals("alpha", text(player, R.id.songTitle));

        SensorManager sensors = Device.app().getSystemService(SensorManager.class);
        // With the accelerometer removed, the next player to open must warn with a toast instead
        // of listening.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        Device.player();
        assertEquals("Oops! This Device does not Support this Functionality", ShadowToast.getTextOfLatestToast());
    }

    // J10
    @Test
    public void aCallPausesThePlayingSongAndItsEndResumesIt() {
        MainActivity player = playerWithSongs();
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        tap(player, MainActivity.Btn_Play);
        // A ringing call pauses the playing song.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MediaClass.mp.isPlaying());
        // Going off-hook and then idle resumes the song that the call paused.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(MediaClass.mp.isPlaying());

        // This time the user pauses before the call, and the call's end must not start playback.
        tap(player, MainActivity.Btn_Play);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(MediaClass.mp.isPlaying());
    }

    // J11
    @Test
    public void slideMenuOpensEachScreen() {
        // Parallel arrays: each menu item at position i must start the screen at the same
        // position.
        MainActivity player = playerWithSongs();
        Class<?>[] screens = {TracksActivity.class, com.melsavia.music.playlist.PlaylistActivity.class,
                com.melsavia.music.albums.AlbumsActivity.class, com.melsavia.music.artist.ArtistActivity.class,
                ShakeActivity.class, SleepActivity.class, FeedbackActivity.class};
        int[] items = {R.id.Tracks_menu_textView, R.id.Playlists_menu_textView, R.id.Albums_menu_textView,
                R.id.Artists_menu_textView, R.id.Shake_menu_textView, R.id.Sleep_menu_textView,
                R.id.Feedback_menu_textView};
        // getNextStartedActivity takes each intent off the queue, so every loop pass checks only
        // the click just made.
        for (int i = 0; i < items.length; i++) {
            player.findViewById(items[i]).performClick();
            Intent started = shadowOf(player).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void headerButtonOpensAndClosesTheMenu() {
        MainActivity player = playerWithSongs();
        View menu = player.findViewById(R.id.SlideMenu_Header_textView);
        // The menu header starts hidden. Each header tap toggles whether it is visible.
        assertFalse(menu.isShown());
        tap(player, MainActivity.Btn_Header_for_Menu);
        assertTrue(menu.isShown());
        tap(player, MainActivity.Btn_Header_for_Menu);
        assertFalse(menu.isShown());
    }

    @Test
    public void menuShareSendsTheStoreLinkAndExitStopsTheSong() {
        MainActivity player = playerWithSongs();
        player.findViewById(R.id.Share_menu_textView).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must include the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.melsavia.musicplayer"));

        tap(player, MainActivity.Btn_Play);
        // Exit stops the playing song and finishes the screen.
        player.findViewById(R.id.Exit_menu_textView).performClick();
        assertFalse(MediaClass.mp.isPlaying());
        assertTrue(player.isFinishing());
    }

    // J12
    @Test
    public void leavingWhilePlayingShowsTheNotificationAndComingBackStopsIt() {
        // The first screen from playerWithSongs is finished so that only the controller's screen
        // below is live.
        playerWithSongs().finish();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Device.idle();
        MainActivity player = controller.get();
        tap(player, MainActivity.Btn_Play);
        // Pausing the screen while a song plays starts MyService, which is taken from the app's
        // started-service queue.
        controller.pause();
        Intent started = shadowOf(Device.app()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        // The service is run from the exact intent the player sent and is expected to post a
        // foreground notification.
        MyService service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's RemoteViews are inflated into a real view tree so that its texts and
        // buttons can be read and clicked.
        View shown = notification.contentView.apply(Device.app(), new FrameLayout(Device.app()));
        assertEquals("alpha", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Ben", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());

        // Clicking the notification's next button advances the saved index from 0 to 1 and keeps
        // playing.
        shown.findViewById(R.id.btn_next_song).performClick();
        Device.idle();
        assertEquals(1, session.getCurrent_Song_Index());
        assertTrue(MediaClass.mp.isPlaying());

        // MyService is reported as a running service before resuming, and the screen is then
        // expected to stop it on resume.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(Device.app(), MyService.class);
        shadowOf(player.getSystemService(ActivityManager.class)).setServices(List.of(running));
        controller.resume();
        assertEquals(MyService.class.getName(),
                shadowOf(Device.app()).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Inflates the latest foreground notification and returns the icon resource of the view with
     * id btn_prev_song. That is the view the checks below compare with the play and pause icons.
     */
    private static int notificationButton(MyService service) {
        View shown = shadowOf(service).getLastForegroundNotification().contentView
                .apply(Device.app(), new FrameLayout(Device.app()));
        // The resource id is read from the drawable shadow because the inflated ImageView does not
        // expose which resource set it.
        return shadowOf(((ImageView) shown.findViewById(R.id.btn_prev_song)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theNotificationShowsPauseWhileASongPlays() {
        playerWithSongs().finish();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Device.idle();
        tap(controller.get(), MainActivity.Btn_Play);
        controller.pause();
        MyService service = Robolectric.buildService(MyService.class,
                shadowOf(Device.app()).getNextStartedService()).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(Device.app(), MyService.class);
        shadowOf(Device.app().getSystemService(ActivityManager.class)).setServices(List.of(running));
        // A song ending while the screen is paused starts the next song, and the notification is
        // expected to show the pause icon.
        songEnds();
        assertEquals(R.drawable.btn_pause_hover_file, notificationButton(service));

        // The play/pause receiver pauses the song, and the notification switches to the play icon.
        new BtnPlayPauseReceiver().onReceive(Device.app(), new Intent());
        Device.idle();
        assertEquals(R.drawable.btn_play_hover_file, notificationButton(service));
        controller.resume();
        Device.idle();
        // After returning, tapping Play resumes the song. Pausing the screen again starts a new
        // service whose notification shows pause.
        tap(controller.get(), MainActivity.Btn_Play);
        controller.pause();
        service = Robolectric.buildService(MyService.class,
                shadowOf(Device.app()).getNextStartedService()).create().startCommand(0, 1).get();
        // The fresh service reads the current playing state when it builds its notification.
        assertEquals(R.drawable.btn_pause_hover_file, notificationButton(service));
    }

    @Test
    public void playPauseAndCloseReceiversControlThePlayback() {
        MainActivity player = playerWithSongs();
        tap(player, MainActivity.Btn_Play);
        // Carries a notification id extra, and the same intent is reused for every receiver call
        // below.
        Intent button = new Intent().putExtra("notificationId", 1);
        new BtnPlayPauseReceiver().onReceive(Device.app(), button);
        assertFalse(MediaClass.mp.isPlaying());
        new BtnPlayPauseReceiver().onReceive(Device.app(), button);
        assertTrue(MediaClass.mp.isPlaying());

        // The cancel receiver pauses playback and starts MyService with START_PLAY false.
        new BtnCancelReceiver().onReceive(Device.app(), button);
        assertFalse(MediaClass.mp.isPlaying());
        Intent cancel = shadowOf(Device.app()).getNextStartedService();
        // true is passed as the default, so the assertion fails unless the extra is present and
        // false.
        assertFalse(cancel.getBooleanExtra(MyService.START_PLAY, true));
        MyService service = Robolectric.buildService(MyService.class, cancel).create().startCommand(0, 1).get();
        // A service started with START_PLAY false is expected to stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The flag is cleared before the alarm receiver runs, and with it false the receiver is
        // expected to start MyService.
        GlobalClass.serviceStarted = false;
        new AlarmReciever().onReceive(Device.app(), new Intent());
        assertEquals(MyService.class.getName(),
                shadowOf(Device.app()).getNextStartedService().getComponent().getClassName());
    }
}
