/*
 * Shows every saved playlist from the DBManager database in a list and opens the detail screen on
 * tap or the delete dialog on long press. playlistNames and playlistIds are filled side by side
 * from the database on each resume, and the adapter shows the names list itself. The checkAudio
 * flag separates in-app navigation from leaving the app. Each handler that opens another screen
 * sets it to true first, and onResume clears it. When onPause sees it false while MediaClass.mp is
 * playing, it starts MyService with the current song's title and artist and finishes this screen.
 */
package com.melsavia.music.playlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

import java.util.ArrayList;

public class PlaylistActivity extends Activity{
    Context context= this;
    TextView Header_TV,noPlaylist_TV;
    ListView Playlist_List;
    /**
     * Scratch fields that hold only the most recently read row inside populatePlaylistData.
     */
    String pNames="";
    int pIds=0;
    /**
     * Parallel lists: index i in both refers to the same playlist, so a list position picks the
     * name from one and the id from the other.
     */
    ArrayList<String> playlistNames=new ArrayList<String>();
    ArrayList<Integer> playlistIds=new ArrayList<Integer>();
    AdView mAdView;
    AdRequest adRequest;
    CustomAdapter_Playlist adapter;
    String pName="";
    SharedPref session;
    /**
     * Static handle that the detail and song-picker screens use to finish this screen when
     * playback moves to the service.
     */
    public static Activity playlist_activity;
    Intent serviceIntent;
    /**
     * True while control moves to another screen of this app, so onPause skips the service
     * handoff.
     */
    boolean checkAudio=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playlist);
        mAdView = (AdView) findViewById(R.id.adView);

        Header_TV=(TextView)findViewById(R.id.Playlist_Heading_textView);
        Playlist_List=(ListView)findViewById(R.id.playlist_list);
        noPlaylist_TV=(TextView)findViewById(R.id.no_playlist_textView);
        session=new SharedPref(this);
        playlist_activity=this;
        // Built once here; onPause adds the song title and artist extras just before starting the
        // service.
        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        serviceIntent.putExtra(MyService.START_PLAY, true);

        stylingLayout();

        Playlist_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening the detail page is in-app navigation, so the pause that follows must not
                // start the service.
                checkAudio=true;
                Intent in = new Intent(getApplicationContext(), Playlist_DetailPage.class);
                in.putExtra("pid", playlistIds.get(position));
                in.putExtra("pName", playlistNames.get(position));
                startActivity(in);
            }
        });

        Playlist_List.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the dialog launch as in-app navigation. The extras leave songName empty
                // and ID at 0, since a whole playlist is being deleted.
                checkAudio=true;
                Intent i = new Intent(PlaylistActivity.this, Delete_Playlist_Dialog.class);
                i.putExtra("pid", playlistIds.get(position));
                i.putExtra("from", "playlist");
                i.putExtra("songName", "");
                i.putExtra("ID", 0);
                i.putExtra("pName", playlistNames.get(position));
                startActivity(i);
                return true;
            }
        });

        Banner_ad();
    }

    public void Banner_ad(){
        // Builds a request with two registered test devices, one of them read from string
        // resources, and loads it into the banner view.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.admob_id))
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a screen this one opened, leaving the app hands playback to the service again.
        checkAudio=false;
        // populatePlaylistData only appends, so both lists are cleared first; otherwise every
        // resume would repeat the playlists.
        playlistNames.clear();
        playlistIds.clear();
        populatePlaylistData();
        // The adapter is created once over the playlistNames object. Later resumes refill that
        // same list in place and only need notifyDataSetChanged.
        if(adapter==null) {
            adapter = new CustomAdapter_Playlist(this, playlistNames);
            Playlist_List.setAdapter(adapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, but onPause runs afterwards, so setting the
        // flag here still prevents the handoff.
        checkAudio=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves how many playlists were shown into SharedPref on every pause.
        session.setPlaylist_Size(playlistNames.size());

        // Leaving the app while music plays: hand playback over to the service
        if(MediaClass.mp!=null&&checkAudio==false&&MediaClass.mp.isPlaying()) {
            // The title and artist come from the global queue at the song index stored in
            // SharedPref.
            serviceIntent.putExtra("sName",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
            serviceIntent.putExtra("sArtist",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
            startService(serviceIntent);
            // After playback passes to the service, this screen is closed.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void stylingLayout(){

        // The gradient runs vertically over 120 pixels with the same colour at both stops, so the
        // header text is drawn in one solid colour.
        Shader textShader=new LinearGradient(0, 0, 0, 120,
                new int[]{Color.parseColor("#01b0e9"),Color.parseColor("#01b0e9")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        Header_TV.getPaint().setShader(textShader);

        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        noPlaylist_TV.setTypeface(font);
        Typeface font1 = Typeface.createFromAsset(getAssets(), "bira.ttf");
        Header_TV.setTypeface(font1);
    }

    /**
     * Appends one name and one id per playlist row to the two lists, then shows either the list or
     * the empty message. Callers clear the lists first.
     */
    public void populatePlaylistData() {
        DBManager access =new DBManager(this);
        access.open();
        Cursor cursor=access.GetAllPlaylists();
        // moveToFirst returns false on an empty result, so the loop is skipped and the lists stay
        // empty.
        if(cursor.moveToFirst()){
            do{
                pNames=cursor.getString(cursor.getColumnIndex("p_name"));
                pIds=cursor.getInt(cursor.getColumnIndex("pid"));
                playlistNames.add(pNames);
                playlistIds.add(pIds);
            }while (cursor.moveToNext());

        }
        cursor.close();
        access.close();
        // With no playlists, the "no playlist" text replaces the list view.
        if(playlistNames.size()<=0){
            noPlaylist_TV.setVisibility(View.VISIBLE);
            Playlist_List.setVisibility(View.GONE);
        }
        else{
            noPlaylist_TV.setVisibility(View.GONE);
            Playlist_List.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result code is 101, the same number openActivity passes as its
        // request code. By then onResume has already created the adapter, so notifying it
        // refreshes the rows.
        if(resultCode==101){
            playlistNames.clear();
            playlistIds.clear();
            populatePlaylistData();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Takes a View so it can act as a click handler. It flags in-app navigation and opens the
     * new-playlist dialog for a result.
     */
    public void openActivity(View v){
        checkAudio=true;
        Intent i=new Intent(this, New_Playlist_Dialog.class);
        startActivityForResult(i, 101);
    }
}
