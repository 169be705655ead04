/*
 * Walks the library screens reached from the player's slide menu: tracks, playlists, album and
 * artist pages. Setup adds three songs, two by Ann on album First and one by Ben on Second, then
 * builds the player and idles the main looper so its song list loads. The helpers open whatever
 * screen the last activity started, checking the intent's target class, and tap rows through views
 * built by each list's adapter. Each test checks its outcome in the database through Device.db(),
 * in the SharedPref session, in the app's queue mList and in the static player MediaClass.mp.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavia.music.DB.DBManager;
import com.melsavia.music.albums.Album_DetailPage;
import com.melsavia.music.albums.AlbumsActivity;
import com.melsavia.music.artist.ArtistActivity;
import com.melsavia.music.artist.Artist_DetailPage;
import com.melsavia.music.playlist.AddToPlaylist_Dialog;
import com.melsavia.music.playlist.Delete_Playlist_Dialog;
import com.melsavia.music.playlist.New_Playlist_Dialog;
import com.melsavia.music.playlist.PlaylistActivity;
import com.melsavia.music.playlist.Playlist_DetailPage;
import com.melsavia.music.playlist.Song_List_To_Add;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13-J17: tracks, playlists, albums and artists, opened from the player's slide menu. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * The controller is kept rather than the activity so a test can pause the player before a
     * screen opens over it and resume it after that screen has finished.
     */
    ActivityController<MainActivity> player;
    SharedPref session;

    @Before
    public void setUp() {
        Device.setUp();
        // Added in the order Bravo, alpha, Charlie; the tracks list keeps that order, so its row 2
        // is Charlie.
        Device.song("Bravo", "Ann", "First", 1, 4000);
        Device.song("alpha", "Ben", "Second", 2, 5000);
        Device.song("Charlie", "Ann", "First", 1, 3000);
        // The looper is idled after setup because the player's song list arrives through the main
        // looper.
        player = Robolectric.buildActivity(MainActivity.class).setup();
        Device.idle();
        // Gives the tests read and write access to the current playing playlist, which delete and
        // play actions reset or set.
        session = new SharedPref(Device.app());
    }

    /** Taps a slide menu item and opens the screen it starts, the player staying behind it. */
    private <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        // Pausing the player after the tap copies what it goes through when the new screen covers
        // it, so that a later resume of the player works as it would on a device.
        player.get().findViewById(item).performClick();
        player.pause();
        return open(shadowOf(player.get()).getNextStartedActivity(), screen);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        return start(intent, screen).get();
    }

    private static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> screen) {
        // A wrong navigation fails here with both class names, rather than later as a missing view
        // or a bad cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Idling after setup lets the screen's loading finish: Device.setUp runs background tasks
        // at once, but their results are delivered only by the main looper.
        ActivityController<T> activity = Robolectric.buildActivity(screen, intent).setup();
        Device.idle();
        return activity;
    }

    /** Back on a screen after the ones it opened closed. */
    private static void back(ActivityController<?> screen) {
        // The pause and resume pair replays what a screen gets when the one above it closes, so
        // anything it reloads on resume runs before the test reads its list.
        screen.pause().resume();
        Device.idle();
    }

    private static void tapRow(ListView list, int position, boolean longPress) {
        // The row view comes straight from the adapter, so no layout pass is needed for the row to
        // exist; long presses get the same view.
        View row = list.getAdapter().getView(position, null, list);
        if (longPress) {
            // The long-click listener is called directly with the position passed as the id as
            // well, as a real long press on that row would pass.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        } else {
            list.performItemClick(row, position, position);
        }
        // Idled so that dialogs started and lists reloaded by the tap have finished before the
        // test asserts.
        Device.idle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.songTitle)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    // J13
    @Test
    public void tappedTrackPlaysInThePlayer() {
        TracksActivity tracks = openFromMenu(R.id.Tracks_menu_textView, TracksActivity.class);
        ListView list = tracks.findViewById(R.id.track_list);
        assertEquals(3, list.getAdapter().getCount());
        // Row 2 is Charlie; the tracks screen answers with result code 100, which the next lines
        // pass back to the player.
        tapRow(list, 2, false);
        assertEquals(100, shadowOf(tracks).getResultCode());
        // receiveResult matches the player's own startActivityForResult intent, so the player's
        // result handler runs as if the tracks screen had just closed.
        shadowOf(player.get()).receiveResult(shadowOf(player.get()).getNextStartedActivityForResult().intent,
                100, shadowOf(tracks).getResultIntent());
        assertEquals("Charlie", title(player.get()));
        assertTrue(MediaClass.mp.isPlaying());
    }

    @Test
    public void searchFiltersAsTypedAndRefreshRescans() {
        // In the empty database this is the only playlist, and the test reads it back later as
        // playlist 1.
        Device.db().AddNewPlaylist("Road");
        TracksActivity tracks = openFromMenu(R.id.Tracks_menu_textView, TracksActivity.class);
        ListView list = tracks.findViewById(R.id.track_list);
        EditText search = tracks.findViewById(R.id.edit_search);
        // "RAV" keeps only Bravo, which shows the filter ignores case and matches anywhere inside
        // a title.
        search.setText("RAV");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bravo", row(list, 0, R.id.TitleTextView));
        // Long-pressing row 0 of the filtered list must act on Bravo, not on row 0 of the full
        // list; the saved song name checked below proves it.
        tapRow(list, 0, true);
        AddToPlaylist_Dialog dialog = open(shadowOf(tracks).getNextStartedActivity(), AddToPlaylist_Dialog.class);
        tapRow((ListView) dialog.findViewById(R.id.playlist_list), 0, false);
        Cursor saved = Device.db().GetPlaylistSongs(1);
        saved.moveToFirst();
        assertEquals("Bravo", saved.getString(saved.getColumnIndex("song_name")));
        search.setText("");
        // An empty search submitted with the keyboard's search action gives a toast instead of a
        // search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter a Song name", ShadowToast.getTextOfLatestToast());

        // Delta is added only after the screen has loaded, so it can appear only if the refresh
        // scans again; onClick(null) runs the refresh.
        Device.song("Delta", "Cy", "Third", 3, 3000);
        tracks.onClick(null);
        Device.idle();
        assertEquals("Refresh Complete", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Delta", row(list, 3, R.id.TitleTextView));
    }

    // J13-J15: a long press adds a track to a playlist
    @Test
    public void aTrackGoesIntoAPlaylist() {
        Device.db().AddNewPlaylist("Road");
        TracksActivity tracks = openFromMenu(R.id.Tracks_menu_textView, TracksActivity.class);
        // Row 1 is alpha; the long press opens the add dialog and tapping its first row stores
        // that one song in Road.
        tapRow((ListView) tracks.findViewById(R.id.track_list), 1, true);
        AddToPlaylist_Dialog dialog = open(shadowOf(tracks).getNextStartedActivity(), AddToPlaylist_Dialog.class);
        tapRow((ListView) dialog.findViewById(R.id.playlist_list), 0, false);
        assertEquals(1, Device.db().GetPlaylistSongs(1).getCount());
    }

    // J14
    @Test
    public void playlistsAreCreatedCheckedAndDeleted() {
        player.get().findViewById(R.id.Playlists_menu_textView).performClick();
        player.pause();
        // Started through start() instead of openFromMenu so the controller is kept for back()
        // further down.
        ActivityController<PlaylistActivity> screen =
                start(shadowOf(player.get()).getNextStartedActivity(), PlaylistActivity.class);
        PlaylistActivity playlists = screen.get();
        playlists.findViewById(R.id.add_imageView).performClick();
        New_Playlist_Dialog dialog = open(shadowOf(playlists).getNextStartedActivity(), New_Playlist_Dialog.class);
        // Saving with an empty name only gives a toast; the dialog stays open for the next
        // attempt.
        dialog.findViewById(R.id.Save_textView).performClick();
        assertEquals("Enter name of playlist", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.NewPlaylist_editText)).setText("Kid's songs");
        dialog.findViewById(R.id.Save_textView).performClick();
        assertTrue(dialog.isFinishing());
        // The apostrophe typed in "Kid's songs" is stored as a backquote, so it is looked up as
        // "Kid`s songs".
        assertTrue(Device.db().checkPlaylistExist("Kid`s songs"));

        New_Playlist_Dialog again = Robolectric.buildActivity(New_Playlist_Dialog.class).setup().get();
        ((EditText) again.findViewById(R.id.NewPlaylist_editText)).setText("Kid`s songs");
        // A second dialog given the stored spelling is refused as a duplicate.
        again.findViewById(R.id.Save_textView).performClick();
        assertEquals("Playlist already exists", ShadowToast.getTextOfLatestToast());

        // Making the playlist the one now playing checks that deleting it resets the session to
        // "default".
        session.setCurrent_Playing_Playlist("Kid`s songs");
        back(screen);
        ListView list = playlists.findViewById(R.id.playlist_list);
        assertEquals("Kid`s songs", row(list, 0, R.id.TitleTextView));
        tapRow(list, 0, true);
        Delete_Playlist_Dialog delete = open(shadowOf(playlists).getNextStartedActivity(), Delete_Playlist_Dialog.class);
        delete.findViewById(R.id.Delete_textView).performClick();
        assertEquals(0, Device.db().GetAllPlaylists().getCount());
        assertEquals("default", session.getCurrent_Playing_Playlist());
    }

    @Test
    public void aPlaylistIsDeletedWhenNoSongHasLoaded() {
        // With no player loaded, deleting still removes the playlist and closes the dialog.
        MediaClass.mp = null;
        Device.db().AddNewPlaylist("Road");
        PlaylistActivity playlists = Robolectric.setupActivity(PlaylistActivity.class);
        Device.idle();
        tapRow((ListView) playlists.findViewById(R.id.playlist_list), 0, true);
        Delete_Playlist_Dialog delete = open(shadowOf(playlists).getNextStartedActivity(), Delete_Playlist_Dialog.class);
        delete.findViewById(R.id.Delete_textView).performClick();
        assertEquals(0, Device.db().GetAllPlaylists().getCount());
        assertTrue(delete.isFinishing());
    }

    // J15
    @Test
    public void aPlaylistFilledFromItsPageBecomesTheQueue() {
        Device.db().AddNewPlaylist("Road");
        PlaylistActivity playlists = openFromMenu(R.id.Playlists_menu_textView, PlaylistActivity.class);
        tapRow((ListView) playlists.findViewById(R.id.playlist_list), 0, false);
        ActivityController<Playlist_DetailPage> screen =
                start(shadowOf(playlists).getNextStartedActivity(), Playlist_DetailPage.class);
        Playlist_DetailPage page = screen.get();
        // Road starts empty, so the page shows its empty message.
        assertTrue(page.findViewById(R.id.no_playlist_textView).isShown());

        // Each pass opens the song picker, taps one of its rows and adds that song to Road through
        // the dialog's first row: picker row 2 first, then row 0.
        for (int song : new int[]{2, 0}) {
            page.findViewById(R.id.add_imageView).performClick();
            Song_List_To_Add songs = open(shadowOf(page).getNextStartedActivity(), Song_List_To_Add.class);
            tapRow((ListView) songs.findViewById(R.id.track_list), song, false);
            AddToPlaylist_Dialog dialog = open(shadowOf(songs).getNextStartedActivity(), AddToPlaylist_Dialog.class);
            tapRow((ListView) dialog.findViewById(R.id.playlist_list), 0, false);
        }
        back(screen);
        ListView list = page.findViewById(R.id.playlist_list);
        assertEquals(2, list.getAdapter().getCount());
        // After back() the page reloads; Charlie, added first, is on row 0.
        assertEquals("Charlie", row(list, 0, R.id.Song_TitleTextView));

        // Tapping row 1 makes the playlist's two songs the queue and starts the player on that
        // song, alpha, so the index text reads "2/2".
        tapRow(list, 1, false);
        assertEquals(2, Device.app().mList.size());
        MainActivity queue = open(shadowOf(page).getNextStartedActivity(), MainActivity.class);
        assertEquals("alpha", title(queue));
        assertTrue(MediaClass.mp.isPlaying());
        assertEquals("2/2", ((TextView) queue.findViewById(R.id.Indexes_textView)).getText().toString());

        MediaData later = Device.app().Temporary.get(1);
        // A song is added straight to the database, so only the reloaded page shows it, as a third
        // row, while the queue built at the tap still holds two songs.
        Device.db().Add_Song_Playlist(1, later.title, later.artist, later.path, later.coverArt, later.songDuration, later.displayName);
        back(screen);
        tapRow(list, 2, true);
        // Deleting that third row leaves the queue at two entries.
        open(shadowOf(page).getNextStartedActivity(), Delete_Playlist_Dialog.class)
                .findViewById(R.id.Delete_textView).performClick();
        assertEquals(2, Device.app().mList.size());

        // Deleting row 0, Charlie, which is in the queue, removes it from both the playlist and
        // mList.
        tapRow(list, 0, true);
        Delete_Playlist_Dialog remove = open(shadowOf(page).getNextStartedActivity(), Delete_Playlist_Dialog.class);
        remove.findViewById(R.id.Delete_textView).performClick();
        assertEquals(1, Device.db().GetPlaylistSongs(1).getCount());
        assertEquals(1, Device.app().mList.size());
    }

    /** Back on a screen after one it opened, then the app is left while music plays. */
    private static void leaveAfterComingBack(ActivityController<?> screen) {
        back(screen);
        // Pausing the screen after it came back, with music playing, must start MyService; the
        // next started service is checked to prove it.
        screen.pause();
        assertEquals(MyService.class.getName(),
                shadowOf(Device.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void leavingTheAppAfterComingBackToAScreenHandsPlaybackToTheService() {
        Device.db().AddNewPlaylist("Road");
        // Starts playback so that music is playing each time a screen below is left.
        MediaClass.PlayPauseSong();
        ActivityController<PlaylistActivity> playlists =
                start(new Intent(Device.app(), PlaylistActivity.class), PlaylistActivity.class);
        tapRow((ListView) playlists.get().findViewById(R.id.playlist_list), 0, false);
        // The Road page intent is taken before leaving the playlists screen and is opened next.
        Intent road = shadowOf(playlists.get()).getNextStartedActivity();
        leaveAfterComingBack(playlists);

        ActivityController<Playlist_DetailPage> page = start(road, Playlist_DetailPage.class);
        page.get().findViewById(R.id.add_imageView).performClick();
        leaveAfterComingBack(page);

        ActivityController<AlbumsActivity> albums =
                start(new Intent(Device.app(), AlbumsActivity.class), AlbumsActivity.class);
        ((AdapterView<?>) albums.get().findViewById(R.id.album_gridView)).performItemClick(null, 0, 0);
        leaveAfterComingBack(albums);

        ActivityController<ArtistActivity> artists =
                start(new Intent(Device.app(), ArtistActivity.class), ArtistActivity.class);
        tapRow((ListView) artists.get().findViewById(R.id.playlist_list), 0, false);
        leaveAfterComingBack(artists);

        ActivityController<TracksActivity> tracks =
                start(new Intent(Device.app(), TracksActivity.class).putExtra("from", "MainActivity"), TracksActivity.class);
        tapRow((ListView) tracks.get().findViewById(R.id.track_list), 0, true);
        leaveAfterComingBack(tracks);
    }

    @Test
    public void removingFromAPlaylistThatIsNotPlayingLeavesTheQueue() {
        DBManager db = Device.db();
        // Gym and Rainy are read back as playlists 1 and 2; all the songs go into Rainy, while Gym
        // is marked as the one playing.
        db.AddNewPlaylist("Gym");
        db.AddNewPlaylist("Rainy");
        for (MediaData song : Device.app().Temporary) {
            db.Add_Song_Playlist(2, song.title, song.artist, song.path, song.coverArt, song.songDuration, song.displayName);
        }
        session.setCurrent_Playing_Playlist("Gym");
        // The queue is cut to its first two songs so that any change to it shows up in the
        // equality check below.
        ArrayList<MediaData> queue = new ArrayList<>(Device.app().mList.subList(0, 2));
        Device.app().mList.retainAll(queue);
        Intent intent = new Intent(Device.app(), Playlist_DetailPage.class).putExtra("pid", 2).putExtra("pName", "Rainy");
        Playlist_DetailPage page = open(intent, Playlist_DetailPage.class);
        tapRow((ListView) page.findViewById(R.id.playlist_list), 2, true);
        open(shadowOf(page).getNextStartedActivity(), Delete_Playlist_Dialog.class)
                .findViewById(R.id.Delete_textView).performClick();
        // Rainy held three songs, so two remain after row 2 is removed, while the queue, belonging
        // to Gym, is left unchanged.
        assertEquals(2, Device.db().GetPlaylistSongs(2).getCount());
        assertEquals(queue, Device.app().mList);
    }

    // J16
    @Test
    public void anAlbumPageShowsItsCoverAndSongsAndBecomesTheQueue() {
        // Album 1 is First, which gets a cover; row 0 then shows a drawable not made from a
        // resource (-1), and Second, with none, shows no_cover_art.
        Device.mediaStore.setAlbumArt(1, Device.image("cover.png"));
        AlbumsActivity albums = openFromMenu(R.id.Albums_menu_textView, AlbumsActivity.class);
        AdapterView<?> grid = albums.findViewById(R.id.album_gridView);
        // Three songs on two albums give two grid items.
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("First", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(-1, shadowOf(((ImageView) first.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals(R.drawable.no_cover_art,
                shadowOf(((ImageView) second.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        grid.performItemClick(first, 0, 0);

        Album_DetailPage page = open(shadowOf(albums).getNextStartedActivity(), Album_DetailPage.class);
        assertEquals("Ann", ((TextView) page.findViewById(R.id.Artist_Name_textView)).getText().toString());
        // First holds Bravo and Charlie, so the count reads "2 Tracks".
        assertEquals("2 Tracks", ((TextView) page.findViewById(R.id.Track_Count_textView)).getText().toString());
        ListView songs = page.findViewById(R.id.Album_songs_listView);
        assertEquals("Bravo", row(songs, 0, R.id.Song_TitleTextView));
        assertEquals("Ann", row(songs, 0, R.id.Artist_TextView));

        // Tapping Charlie makes the album the queue and closes the albums screen; resuming the
        // player lets it show Charlie as song 2 of 2.
        tapRow(songs, 1, false);
        assertTrue(albums.isFinishing());
        player.resume();
        Device.idle();
        assertEquals("Charlie", title(player.get()));
        assertEquals("2/2", ((TextView) player.get().findViewById(R.id.Indexes_textView)).getText().toString());
        assertTrue(MediaClass.mp.isPlaying());
    }

    @Test
    public void anAlbumPageOpensWithoutSongsOrCover() {
        // Echo has no album; refreshCheck and a new player make the song list load again with Echo
        // included.
        Device.song("Echo", "Cy", null, 4, 3000);
        GlobalClass.refreshCheck = true;
        Device.player();
        AlbumsActivity albums = Robolectric.setupActivity(AlbumsActivity.class);
        Device.idle();
        ((AdapterView<?>) albums.findViewById(R.id.album_gridView)).performItemClick(null, 0, 0);
        Album_DetailPage untagged = open(shadowOf(albums).getNextStartedActivity(), Album_DetailPage.class);
        // Row 0 of the grid is Echo's untagged album, whose page finds no songs and shows the
        // singular "0 Track".
        assertEquals("0 Track", ((TextView) untagged.findViewById(R.id.Track_Count_textView)).getText().toString());

        // Opening the page with only the Album_Name extra still fills in the count and the artist.
        Album_DetailPage noCover = open(new Intent(Device.app(), Album_DetailPage.class).putExtra("Album_Name", "First"),
                Album_DetailPage.class);
        assertEquals("2 Tracks", ((TextView) noCover.findViewById(R.id.Track_Count_textView)).getText().toString());
        assertEquals("Ann", ((TextView) noCover.findViewById(R.id.Artist_Name_textView)).getText().toString());
    }

    // J17
    @Test
    public void anArtistsSongsBecomeTheQueue() {
        ArtistActivity artists = openFromMenu(R.id.Artists_menu_textView, ArtistActivity.class);
        ListView list = artists.findViewById(R.id.playlist_list);
        // The three songs have two artists, Ann and Ben, and Ann is on row 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ann", row(list, 0, R.id.TitleTextView));
        tapRow(list, 0, false);

        Artist_DetailPage page = open(shadowOf(artists).getNextStartedActivity(), Artist_DetailPage.class);
        assertEquals("2 Tracks", ((TextView) page.findViewById(R.id.Track_Count_textView)).getText().toString());
        ListView songs = page.findViewById(R.id.Album_songs_listView);
        // On an artist's page this field shows each song's album, here First.
        assertEquals("First", row(songs, 0, R.id.Artist_TextView));
        tapRow(songs, 1, false);
        // Playing from an artist marks the current playlist as "Artists" and closes the artists
        // screen; the resumed player shows the tapped song, Charlie.
        assertEquals("Artists", session.getCurrent_Playing_Playlist());
        assertTrue(artists.isFinishing());
        player.resume();
        Device.idle();
        assertEquals("Charlie", title(player.get()));
        assertTrue(MediaClass.mp.isPlaying());
    }
}
