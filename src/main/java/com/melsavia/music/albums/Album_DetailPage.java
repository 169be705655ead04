/*
 * Shows one album's tracks, cover and artist, and hands a chosen track's album to the player.
 * onCreate takes the album name and cover id from the launching intent. Each onResume starts an
 * AsyncTask that reads the songs into loadedSongs and opens the cover stream off the UI thread;
 * onPostExecute then copies the songs into albumSongs, decodes the cover and refreshes the list.
 * Tapping a track puts albumSongs into the application's shared list, records the index and source
 * in SharedPref, and closes both album screens. Leaving by any route other than Back while a song
 * plays starts MyService with the current title and artist, then finishes the screens.
 */
package com.melsavia.music.albums;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.melsavia.music.DB.DBManager;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MainActivity;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MediaData;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Album_DetailPage extends Activity {
    Context context = this;

    ListView Album_Songs_LV;
    ImageView Cover_IV;
    TextView Album_Title_TV,Tracks_Count_TV,Artist_TV;
    /**
     * Cover_Art holds the album id as text; it is parsed to a long to build the artwork uri.
     */
    String Album_Name,Cover_Art = "";
    CustomAdapter_Albums adapter;

    ProgressBar pBar;
    /**
     * The list the adapter shows; it changes only in onPostExecute and is copied into the shared
     * play list on a tap.
     */
    public ArrayList<MediaData> albumSongs = new ArrayList<MediaData>();
    /**
     * Filled on the background thread so that the adapter's own list is changed only on the UI
     * thread.
     */
    ArrayList<MediaData> loadedSongs = new ArrayList<MediaData>();
    SharedPref session;
    AdView mAdView;
    /**
     * Static handle to the latest instance, set in onCreate.
     */
    public static Activity album_detailpage_activity;
    Intent serviceIntent;
    /**
     * Set by Back so that onPause does not hand playback to the service.
     */
    boolean checkAudio = false;
    AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.albums_detailpage);
        album_detailpage_activity = this;
        mAdView = (AdView) findViewById(R.id.adView);
        session = new SharedPref(this);
        // Built once with START_PLAY; onPause adds the title and artist before starting the
        // service.
        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        serviceIntent.putExtra(MyService.START_PLAY, true);
        // getExtras is read without a null check, so the launching intent must carry these extras,
        // as the tap in AlbumsActivity does.
        Album_Name = getIntent().getExtras().getString("Album_Name");
        Cover_Art = getIntent().getExtras().getString("Cover_Art");
        Album_Title_TV = (TextView) findViewById(R.id.Album_Title_textView);
        Artist_TV = (TextView) findViewById(R.id.Artist_Name_textView);
        Tracks_Count_TV = (TextView) findViewById(R.id.Track_Count_textView);
        Cover_IV = (ImageView) findViewById(R.id.Cover_ImageView_Albums);
        Album_Songs_LV = (ListView) findViewById(R.id.Album_songs_listView);
        pBar = (ProgressBar) findViewById(R.id.progressBar1);
        Album_Title_TV.setText(Album_Name);
        // Both gradient stops use the same colour, so the title is drawn in one solid colour.
        Shader textShader=new LinearGradient(0, 0, 0, 120,
                new int[]{Color.parseColor("#F64F0B"),Color.parseColor("#F64F0B")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        Album_Title_TV.getPaint().setShader(textShader);
        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        Album_Title_TV.setTypeface(font);
        Artist_TV.setTypeface(font);
        Tracks_Count_TV.setTypeface(font);

        Album_Songs_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // albums_activity is the static handle set in AlbumsActivity.onCreate, so neither
                // album screen remains once a track is picked.
                AlbumsActivity.albums_activity.finish();
                // The current song stops and the shared list is replaced wholesale, so positions
                // in it match this page's rows.
                MediaClass.stopSong();
                ((GlobalClass) getApplication()).mList.clear();
                ((GlobalClass) getApplication()).mList.addAll(albumSongs);
                ((GlobalClass) getApplication()).fromPlaylist = true;
                ((GlobalClass) getApplication()).playlist_empty = false;

                // position indexes albumSongs, which now equals mList, so it also serves as the
                // play index; tapping the third row stores 2.
                session.setCurrent_Song_Index(position);
                session.setCurrent_Playing_Playlist("Album");
                finish();

            }
        });



        Banner_ad();

    }

    public void Banner_ad(){

        // Marks two device ids as test devices before loading the banner.
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.admob_id)).build();
        mAdView.loadAd(adRequest);
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the page reloads whenever it is shown again; the bar becomes
        // visible before the result can arrive on the UI thread.
        startAsyncTask("first");
        pBar.setVisibility(View.VISIBLE);
    }

    public void startAsyncTask(String val){
        AsyncTaskHandler task = new AsyncTaskHandler();
        task.execute(val);
    }

    private class AsyncTaskHandler extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... values) {

            // The argument passes straight through as the task's result.
            String response = values[0];
            try
            {
                // The songs load first; a Cover_Art that does not parse as a long album id only
                // leaves the default cover.
                loadData();
                Cover_Art(Long.parseLong(Cover_Art));
            }catch(Exception e)
            {
                e.printStackTrace();
            }


            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // The songs read in the background take the place of the shown ones here, on the UI
            // thread.
            albumSongs.clear();
            albumSongs.addAll(loadedSongs);

            // The stream opened in the background is decoded and closed here on the UI thread.
            if(in!=null){
                // decodeStream returns null for unreadable data, which leaves the view without an
                // image.
                Bitmap artwork = BitmapFactory.decodeStream(in);
                Cover_IV.setImageBitmap(artwork);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else{
                Cover_IV.setImageResource(R.drawable.no_cover_art);

            }

            // The adapter wraps albumSongs itself, so later loads only need notifyDataSetChanged.
            if(adapter==null){
                adapter = new CustomAdapter_Albums(Album_DetailPage.this, albumSongs, "Album_DetailPage");
                Album_Songs_LV.setAdapter(adapter);
            }
            else{
                adapter.notifyDataSetChanged();
            }

            // Worked cases: 3 songs give "3 Tracks", 1 gives "1 Track", and 0 gives "0 Track".
            if(albumSongs.size()>1)
                Tracks_Count_TV.setText(albumSongs.size()+" Tracks");
            else
                Tracks_Count_TV.setText(albumSongs.size()+" Track");

            // An album without songs leaves the artist empty.
            if(albumSongs.size()>0)
                Artist_TV.setText(albumSongs.get(0).artist);


            // Hidden only after the list, cover and labels are updated.
            pBar.setVisibility(View.GONE);


        }
    }


    /**
     * Reads the album's songs from the database into loadedSongs on the background thread;
     * onPostExecute hands them to albumSongs, the list the adapter shows.
     */
    public void loadData() {

        // Cleared first because the task runs on every resume and would otherwise append
        // duplicates.
        loadedSongs.clear();
        DBManager access = new DBManager(this);
        access.open();
        readSongs(access.GetAlbumSongs(Album_Name), loadedSongs);
        access.close();
    }

    /**
     * One MediaData per row of GetAlbumSongs or GetArtistSongs, which share their columns; the
     * cursor is closed afterwards.
     */
    public static void readSongs(Cursor cursor, ArrayList<MediaData> songs) {
        // An empty cursor skips the loop and leaves songs unchanged.
        if (cursor.moveToFirst())
        {
            do
            {
                MediaData mObj = new MediaData();
                mObj.title = cursor.getString(cursor.getColumnIndex("song_title"));
                mObj.artist = cursor.getString(cursor.getColumnIndex("song_artist"));
                // AddSongs stores the song's file path in cover_art_path, so path is read from
                // that column.
                mObj.path = cursor.getString(cursor.getColumnIndex("cover_art_path"));
                mObj.displayName = cursor.getString(cursor.getColumnIndex("song_display_name"));
                mObj.songDuration = cursor.getString(cursor.getColumnIndex("song_duration"));
                mObj.Album = cursor.getString(cursor.getColumnIndex("song_album"));
                mObj.coverArt = cursor.getString(cursor.getColumnIndex("song_coverart"));
                songs.add(mObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }




    /**
     * Written on the background thread by Cover_Art, then read and closed in onPostExecute.
     */
    InputStream in;
    public void Cover_Art(long cPath){

        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri uri = ContentUris.withAppendedId(sArtworkUri, cPath);
        ContentResolver res = getContentResolver();
        in = null;
        try {
            in = res.openInputStream(uri);
        } catch (FileNotFoundException e) {
            // Missing artwork leaves in null, and onPostExecute then shows no_cover_art.
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already asked to finish the activity; the flag is set before the resulting
        // onPause runs.
        checkAudio = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(MediaClass.mp != null){
            if(!checkAudio){
                // Any other pause while the player is playing, such as leaving the app, moves
                // playback into MyService; the song named is the mList entry at the stored index.
                if(MediaClass.mp.isPlaying()){
                    serviceIntent.putExtra("sName",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
                    serviceIntent.putExtra("sArtist",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
                    startService(serviceIntent);
                    // MainActivity.main_activity and albums_activity are static handles; all three
                    // screens close once the service has started.
                    MainActivity.main_activity.finish();
                    AlbumsActivity.albums_activity.finish();
                    finish();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }




}
