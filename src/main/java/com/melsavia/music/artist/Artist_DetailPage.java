/*
 * Shows the songs of the artist named in the "Artist_Name" extra. loadData fills artistSongs from
 * the database, and the list, track count and banner ad are set up from it. Choosing a song
 * finishes the artist list and stops the current song. It then replaces the app-wide mList with
 * this artist's songs and stores the index and playlist name in SharedPref before closing.
 * checkAudio separates back navigation from leaving the app. When the app is left while music
 * plays, onPause hands the song to the service and finishes the main, artist and detail screens.
 */
package com.melsavia.music.artist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsavia.music.DB.DBManager;
import com.melsavia.music.albums.Album_DetailPage;
import com.melsavia.music.albums.CustomAdapter_Albums;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MainActivity;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MediaData;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

import java.util.ArrayList;

/**
 * Lists one artist's songs; tapping a song makes them the play list ("Artists") and returns to
 * the player.
 */
public class Artist_DetailPage extends Activity {

    ListView Artist_Songs_LV;
    TextView Artist_Title_TV, Tracks_Count_TV;
    String Artist_Name;
    /**
     * Filled once in onCreate. Its order is the order copied into mList, so a list position is
     * also a song index.
     */
    public ArrayList<MediaData> artistSongs = new ArrayList<MediaData>();
    SharedPref session;
    AdView mAdView;
    public static Activity artist_detailpage_activity;
    Intent serviceIntent;
    boolean checkAudio = false;
    AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.albums_detailpage);
        artist_detailpage_activity = this;
        mAdView = (AdView) findViewById(R.id.adView);
        session = new SharedPref(this);
        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        serviceIntent.putExtra(MyService.START_PLAY, true);
        // ArtistActivity always supplies this extra; an intent started with no extras would throw
        // here.
        Artist_Name = getIntent().getExtras().getString("Artist_Name");
        Artist_Title_TV = (TextView) findViewById(R.id.Album_Title_textView);
        Tracks_Count_TV = (TextView) findViewById(R.id.Track_Count_textView);
        Artist_Songs_LV = (ListView) findViewById(R.id.Album_songs_listView);
        // The album detail layout is reused, and its progress bar is hidden because the songs load
        // synchronously below.
        findViewById(R.id.progressBar1).setVisibility(View.GONE);
        Artist_Title_TV.setText(Artist_Name);
        // Both stops share one colour, so the title is painted flat.
        Shader textShader = new LinearGradient(0, 0, 0, 120,
                new int[]{Color.parseColor("#F64F0B"), Color.parseColor("#F64F0B")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        Artist_Title_TV.getPaint().setShader(textShader);
        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        Artist_Title_TV.setTypeface(font);
        Tracks_Count_TV.setTypeface(font);

        // loadData must run before the adapter and count are set, because both read artistSongs.
        loadData();
        // The "Artist_DetailPage" tag makes each row show the song's album under its title.
        Artist_Songs_LV.setAdapter(new CustomAdapter_Albums(this, artistSongs, "Artist_DetailPage"));
        // The singular is used only when there is no more than one song: 1 gives "1 Track", 0
        // gives "0 Track" and 5 gives "5 Tracks".
        Tracks_Count_TV.setText(artistSongs.size() + (artistSongs.size() > 1 ? " Tracks" : " Track"));

        Artist_Songs_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The artist list is finished first, so closing this screen skips past it.
                // ArtistActivity must have been created, because artist_activity is read with no
                // null check.
                ArtistActivity.artist_activity.finish();
                // The playing song is stopped before the queue is replaced.
                MediaClass.stopSong();
                ((GlobalClass) getApplication()).mList.clear();
                ((GlobalClass) getApplication()).mList.addAll(artistSongs);
                ((GlobalClass) getApplication()).fromPlaylist = true;
                ((GlobalClass) getApplication()).playlist_empty = false;
                // The index refers to artistSongs, now copied into mList in the same order.
                session.setCurrent_Song_Index(position);
                session.setCurrent_Playing_Playlist("Artists");
                // checkAudio is not set on this path, so the onPause that follows still runs the
                // playback check.
                finish();
            }
        });

        Banner_ad();
    }

    public void Banner_ad() {
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.admob_id)).build();
        mAdView.loadAd(adRequest);
    }

    public void loadData() {
        DBManager access = new DBManager(this);
        access.open();
        // The database stays open only around this one query and is closed once readSongs returns.
        Album_DetailPage.readSongs(access.GetArtistSongs(Artist_Name), artistSongs);
        access.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks back navigation as in-app, so onPause does not hand playback to the service.
        checkAudio = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the app while music plays: hand playback over to the service
        if (MediaClass.mp != null && !checkAudio && MediaClass.mp.isPlaying()) {
            // The stored index selects the current song in mList for the title and artist extras.
            serviceIntent.putExtra("sName", ((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
            serviceIntent.putExtra("sArtist", ((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
            startService(serviceIntent);
            // The main and artist screens are finished along with this one, so all three close
            // when playback moves to the service. Both static handles must be set for this to
            // work.
            MainActivity.main_activity.finish();
            ArtistActivity.artist_activity.finish();
            finish();
        }
    }
}
