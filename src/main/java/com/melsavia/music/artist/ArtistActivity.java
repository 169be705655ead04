/*
 * Builds the artist list screen on the playlist layout. initializeData reads artist names through
 * DBManager into Artist_Names_List and binds them with the playlist adapter, then a banner ad is
 * requested. The checkAudio flag marks in-app navigation, such as opening an artist or going back,
 * so onPause can tell it apart from leaving the app. Only when the flag is false and the shared
 * player is playing does onPause start the playback service with the current song and finish the
 * screen.
 */
package com.melsavia.music.artist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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
import com.melsavia.music.playlist.CustomAdapter_Playlist;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

import java.util.ArrayList;

/**
 * Lists the distinct artists of the music database and opens Artist_DetailPage for the one
 * tapped.
 */
public class ArtistActivity extends Activity {

    ListView artist_listView;
    TextView Artist_Heading_TV, no_artists_msg_TV;
    ArrayList<String> Artist_Names_List = new ArrayList<String>();
    SharedPref session;
    Intent serviceIntent;
    AdView mAdView;
    /**
     * A static handle so Artist_DetailPage can finish this screen when a song is chosen or
     * playback moves to the service.
     */
    public static Activity artist_activity;
    /**
     * This is true while leaving for another in-app screen, and onPause then skips the service
     * handoff.
     */
    boolean checkAudio = false;
    AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playlist);
        artist_activity = this;
        mAdView = (AdView) findViewById(R.id.adView);
        session = new SharedPref(this);
        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        // START_PLAY is set once here. onPause only adds the song title and artist before starting
        // the service.
        serviceIntent.putExtra(MyService.START_PLAY, true);
        // This must run before the click listener is set, because it assigns artist_listView.
        initializeData();

        artist_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set before startActivity, so the onPause this triggers leaves
                // playback where it is instead of handing it to the service.
                checkAudio = true;
                Intent i = new Intent(ArtistActivity.this, Artist_DetailPage.class);
                // The tapped position indexes Artist_Names_List directly, because the adapter was
                // given that same list.
                i.putExtra("Artist_Name", Artist_Names_List.get(position));
                startActivity(i);
            }
        });

        Banner_ad();
    }

    public void Banner_ad() {
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.admob_id)).build();
        mAdView.loadAd(adRequest);
    }

    public void initializeData() {
        artist_listView = (ListView) findViewById(R.id.playlist_list);
        no_artists_msg_TV = (TextView) findViewById(R.id.no_playlist_textView);
        Artist_Heading_TV = (TextView) findViewById(R.id.Playlist_Heading_textView);
        // The playlist screen's layout, without its add button
        findViewById(R.id.add_imageView).setVisibility(View.GONE);
        Artist_Heading_TV.setText("Artists");
        no_artists_msg_TV.setText("No artists found.");
        // Both gradient stops are the same colour, so the 120-pixel vertical shader paints the
        // heading in one flat colour.
        Shader textShader = new LinearGradient(0, 0, 0, 120,
                new int[]{Color.parseColor("#01b0e9"), Color.parseColor("#01b0e9")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        Artist_Heading_TV.getPaint().setShader(textShader);
        Artist_Heading_TV.setTypeface(Typeface.createFromAsset(getAssets(), "bira.ttf"));
        no_artists_msg_TV.setTypeface(Typeface.createFromAsset(getAssets(), "helvetica.ttf"));

        DBManager access = new DBManager(this);
        access.open();
        Cursor cursor = access.GetAllArtists();
        // moveToFirst returns false on an empty cursor, so no names are added and the empty
        // message below stays visible.
        if (cursor.moveToFirst()) {
            do {
                Artist_Names_List.add(cursor.getString(cursor.getColumnIndex("song_artist")));
            } while (cursor.moveToNext());
        }
        // The names are copied out as plain strings, so the list stays usable after the database
        // is closed.
        access.close();

        // The empty message shows only when no artist name was read.
        no_artists_msg_TV.setVisibility(Artist_Names_List.size() > 0 ? View.GONE : View.VISIBLE);
        // The playlist adapter is reused because it shows a list of strings, in the same order the
        // click listener reads them.
        artist_listView.setAdapter(new CustomAdapter_Playlist(this, Artist_Names_List));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an artist page, leaving the app hands playback to the service again.
        checkAudio = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks this exit as in-app navigation, so the onPause that follows leaves playback alone.
        checkAudio = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the app while music plays: hand playback over to the service
        if (MediaClass.mp != null && !checkAudio && MediaClass.mp.isPlaying()) {
            // The song index stored in SharedPref selects the entry in the app's shared mList,
            // which supplies the title and artist extras for the service.
            serviceIntent.putExtra("sName", ((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
            serviceIntent.putExtra("sArtist", ((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
            startService(serviceIntent);
            // The screen closes once playback has moved to the service.
            finish();
        }
    }
}
