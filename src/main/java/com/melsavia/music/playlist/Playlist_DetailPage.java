/*
 * Shows the songs of one playlist, whose id and name arrive as the "pid" and "pName" extras. On
 * every resume an AsyncTask reads the songs on a background thread into loadedSongs, and
 * onPostExecute copies them into playlist_Songs, the list behind the adapter. Tapping a song
 * replaces the global play queue with this playlist, records the index and playlist name in
 * SharedPref, finishes the earlier screens and relaunches MainActivity. A long press opens the
 * delete dialog for that one song. The checkAudio flag and onPause hand playback to MyService as
 * in the playlist list screen, and onPause also updates the global playlist_empty flag.
 */
package com.melsavia.music.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsavia.ads.GoogleInterstitialAds;
import com.melsavia.music.DB.DBManager;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MainActivity;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MediaData;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

import java.util.ArrayList;

public class Playlist_DetailPage extends Activity{
    Context context= this;
    TextView Header_TV,noPlaylist_song_TV;
    ListView Playlist_List;
    /**
     * Scratch fields overwritten for each row in populatePlaylistData; only the MediaData objects
     * built from them are kept.
     */
    String pName,sName,aName,path,songDuration,cover,displayName="";
    AdView mAdView;
    AdRequest adRequest;
    int pid,id;
    /**
     * playlist_Songs is what the adapter shows and what taps index into. loadedSongs is filled by
     * the background task and copied over on the UI thread.
     */
    ArrayList<MediaData> playlist_Songs=new ArrayList<MediaData>();
    ArrayList<MediaData> loadedSongs=new ArrayList<MediaData>();
    CustomAdapter_PlaylistDetailPage adapter;
    SharedPref session;
    ImageView add_IV;
    /**
     * Static handle that Song_List_To_Add uses to finish this screen during the service handoff.
     */
    public static Activity playlist_detail_page_activity;
    Intent serviceIntent;
    boolean checkAudio=false;
    ProgressBar pBar;
    GoogleInterstitialAds googleInterstitialAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the playlist list layout; stylingLayout puts the playlist name into its header.
        setContentView(R.layout.playlist);
        mAdView = (AdView) findViewById(R.id.adView);

        playlist_detail_page_activity=this;
        session=new SharedPref(this);

        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        serviceIntent.putExtra(MyService.START_PLAY, true);

        Header_TV=(TextView)findViewById(R.id.Playlist_Heading_textView);
        Playlist_List=(ListView)findViewById(R.id.playlist_list);
        noPlaylist_song_TV=(TextView)findViewById(R.id.no_playlist_textView);
        add_IV=(ImageView)findViewById(R.id.add_imageView);
        pBar=(ProgressBar)findViewById(R.id.progressBar1);


        // Both extras are read without a null check, so any caller must supply "pid" and "pName".
        pid=getIntent().getExtras().getInt("pid");
        pName=getIntent().getExtras().getString("pName");

        stylingLayout();

        Playlist_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkAudio=true;
                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                // MainActivity and the playlist list are closed through their static handles
                // before the new MainActivity starts, so only one copy of each remains.
                MainActivity.main_activity.finish();
                PlaylistActivity.playlist_activity.finish();
                // The current song is stopped before the queue it belongs to is swapped out.
                MediaClass.stopSong();
                // Replace the current play queue with this playlist's songs
                ((GlobalClass) getApplication()).mList.clear();
                ((GlobalClass) getApplication()).mList.addAll(playlist_Songs);
                ((GlobalClass) getApplication()).fromPlaylist = true;
                ((GlobalClass) getApplication()).playlist_empty=false;
                // The tapped position becomes the queue index, which lines up because mList now
                // holds playlist_Songs in the same order.
                session.setCurrent_Song_Index(position);
                session.setCurrent_Playing_Playlist(pName);
                startActivity(in);
                finish();


            }
        });

        Playlist_List.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the dialog launch as in-app navigation; "from" tells the dialog that a
                // single song is being removed rather than a whole playlist.
                checkAudio=true;
                Intent i = new Intent(Playlist_DetailPage.this, Delete_Playlist_Dialog.class);
                // songIndex and ID identify the song.
                i.putExtra("pid", pid);
                i.putExtra("pName", pName);
                i.putExtra("from", "playlist_detailpage");
                i.putExtra("songName", playlist_Songs.get(position).title);
                i.putExtra("ID", playlist_Songs.get(position).ID);
                i.putExtra("songIndex", position);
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
        // Reloads the songs on every resume, so changes made in the delete dialog or the add
        // screen appear on return.
        startAsyncTask();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onPause runs after super.onBackPressed, so setting the flag here still blocks the
        // handoff.
        checkAudio=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records in GlobalClass whether this playlist had any songs when the screen was left.
        if(playlist_Songs.size() > 0){
            ((GlobalClass) getApplication()).playlist_empty=false;
        } else{
            ((GlobalClass) getApplication()).playlist_empty=true;
        }
        // Leaving the app while music plays: hand playback over to the service
        if(MediaClass.mp!=null&&checkAudio==false&&MediaClass.mp.isPlaying()) {
            // Title and artist come from the global queue at the index saved in SharedPref.
            serviceIntent.putExtra("sName",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
            serviceIntent.putExtra("sArtist",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
            startService(serviceIntent);
            // Besides itself, the handoff closes MainActivity and the playlist list through their
            // static handles.
            MainActivity.main_activity.finish();
            PlaylistActivity.playlist_activity.finish();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call starts a fresh task; the "s" argument is not read by doInBackground.
     */
    public void startAsyncTask(){
        AsyncTaskHandler task=new AsyncTaskHandler();
        task.execute("s");
    }

    public void stylingLayout(){

        // The header shows the playlist name. The single-colour gradient and asset fonts match the
        // playlist list screen.
        Header_TV.setText(pName);
        Shader textShader=new LinearGradient(0, 0, 0, 120,
                new int[]{Color.parseColor("#01b0e9"),Color.parseColor("#01b0e9")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        Header_TV.getPaint().setShader(textShader);

        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        noPlaylist_song_TV.setTypeface(font);

        Typeface font1 = Typeface.createFromAsset(getAssets(), "bira.ttf");
        Header_TV.setTypeface(font1);

        // Replaces the layout's default message with the one for a playlist that has no songs.
        noPlaylist_song_TV.setText(R.string.noplaylist_Songs_Msg);
    }

    /**
     * Appends one MediaData per song row to loadedSongs, copying each column into the shared fields
     * first; callers clear loadedSongs before calling.
     */
    public void populatePlaylistData(int playlistID) {
        DBManager access =new DBManager(this);
        access.open();
        // Rows come from the song table for the given playlist id; an empty cursor skips the loop
        // and adds nothing.
        Cursor cursor=access.GetPlaylistSongs(playlistID);
        if(cursor.moveToFirst()){
            do{
                id=cursor.getInt(cursor.getColumnIndex("id"));
                sName=cursor.getString(cursor.getColumnIndex("song_name"));
                aName=cursor.getString(cursor.getColumnIndex("artist_name"));
                path=cursor.getString(cursor.getColumnIndex("path"));
                songDuration=cursor.getString(cursor.getColumnIndex("song_duration"));
                cover=cursor.getString(cursor.getColumnIndex("cover_art"));
                displayName=cursor.getString(cursor.getColumnIndex("display_name"));
                MediaData sObj=new MediaData();
                sObj.title=sName;
                sObj.artist=aName;
                sObj.path=path;
                sObj.songDuration=songDuration;
                sObj.coverArt=cover;
                sObj.displayName=displayName;
                sObj.ID=id;
                loadedSongs.add(sObj);
            }while (cursor.moveToNext());

        }
        cursor.close();
        access.close();
    }

    public void openActivity(View v){
        checkAudio=true;
        Intent i=new Intent(this, Song_List_To_Add.class);
        startActivity(i);
    }

    /**
     * Loads the songs on a background thread and updates the list and its visibility on the UI
     * thread afterwards.
     */
    private class AsyncTaskHandler extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... values) {
            String response = "";
            try{
                // The songs are read off the UI thread into loadedSongs; onPostExecute hands them to
                // playlist_Songs, the list the adapter shows.
                loadedSongs.clear();
                populatePlaylistData(pid);
            }catch(Exception e){
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            // playlist_Songs is cleared and refilled in place because the adapter keeps a
            // reference to that exact list.
            playlist_Songs.clear();
            playlist_Songs.addAll(loadedSongs);
            // On the first load the adapter is created; after that, notifying it is enough since
            // its list object never changes.
            if(adapter==null){
                adapter = new CustomAdapter_PlaylistDetailPage(Playlist_DetailPage.this, playlist_Songs);
                Playlist_List.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

            if(playlist_Songs.size()<=0){
                noPlaylist_song_TV.setVisibility(View.VISIBLE);
                Playlist_List.setVisibility(View.GONE);
            }
            else{
                noPlaylist_song_TV.setVisibility(View.GONE);
                Playlist_List.setVisibility(View.VISIBLE);
            }

            // The progress bar is hidden once the first load finishes.
            pBar.setVisibility(View.GONE);
        }
    }
}
