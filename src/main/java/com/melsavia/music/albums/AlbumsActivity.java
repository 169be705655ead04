/*
 * Shows a grid of albums read from the song catalogue and opens an album's detail page on a tap.
 * onCreate binds the views and starts an AsyncTask whose background step refills Album_Names_List
 * from DBManager.GetAllAlbums. onPostExecute then sets a fresh GridViewAdapter and shows either
 * the grid or the no-albums message. checkAudio decides what onPause does: Back and opening a
 * detail page set it, and onResume clears it. While it is clear, a pause during playback starts
 * MyService with the current title and artist and finishes this screen.
 */
package com.melsavia.music.albums;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsavia.music.DB.DBManager;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MediaData;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

import java.util.ArrayList;

public class AlbumsActivity extends Activity {

    EditText album_editText;
    GridView album_gridView;
    TextView no_albums_msg_TV,Album_Heading_TV;
    Context context = this;
    /**
     * This screen's albums; it is cleared before each reload.
     */
    ArrayList<MediaData> Album_Names_List=new ArrayList<MediaData>();
    String sTitle,sArtist,sPath,sDisplayname,sSongDuration,sCoverArt = "";
    ProgressBar pBar;
    SharedPref session;
    Intent serviceIntent;
    AdView mAdView;
    /**
     * Static handle set in onCreate; Album_DetailPage finishes this screen through it.
     */
    public static Activity albums_activity;
    /**
     * When true, onPause leaves playback where it is instead of starting the service.
     */
    boolean checkAudio = false;
    AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.albums);
        albums_activity = this;
        mAdView = (AdView) findViewById(R.id.adView);
        session = new SharedPref(this);
        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        serviceIntent.putExtra(MyService.START_PLAY, true);
        // initializeData binds album_gridView, which the listener below needs, and starts the
        // load.
        initializeData();

            album_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Keeps onPause from moving playback to the service while the detail page
                    // covers this screen.
                    checkAudio = true;
                    Intent i=new Intent(AlbumsActivity.this,Album_DetailPage.class);
                    i.putExtra("Album_Name",Album_Names_List.get(position).Album);
                    // The detail page parses coverArt as a long album id to find its artwork.
                    i.putExtra("Cover_Art",Album_Names_List.get(position).coverArt);
                    startActivity(i);

                }
            });


        Banner_ad();

    }

    public void Banner_ad(){

        // Marks two device ids as test devices before loading the banner.
        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.admob_id)).build();
        mAdView.loadAd(adRequest);
    }


    public void initializeData() {
        album_gridView=(GridView)findViewById(R.id.album_gridView);
        no_albums_msg_TV=(TextView)findViewById(R.id.no_albums_textView);
        Album_Heading_TV=(TextView)findViewById(R.id.Album_Heading_textView);
        pBar = (ProgressBar) findViewById(R.id.progressBar1234);
        album_editText=(EditText)findViewById(R.id.edit_search_albums);
        // Both gradient stops use the same colour, so the heading is drawn in one solid colour.
        Shader textShader=new LinearGradient(0, 0, 0, 120,
                new int[]{Color.parseColor("#01b0e9"),Color.parseColor("#01b0e9")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        Album_Heading_TV.getPaint().setShader(textShader);
        Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
        Album_Heading_TV.setTypeface(font);
        Typeface no_font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        no_albums_msg_TV.setTypeface(no_font);

        pBar.setVisibility(View.VISIBLE);
        // Called only from onCreate, so the grid loads once per creation, not on each resume.
        startAsyncTask();}





    public void startAsyncTask(){
        AlbumsActivity.AsyncTaskHandler task = new AlbumsActivity.AsyncTaskHandler();
        task.execute("s");
    }

    private class AsyncTaskHandler extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... values) {
            String response="";
            // Filled off the UI thread before any adapter of this screen reads the list.
            Album_Names_List.clear();
            // The list is complete before onPostExecute builds an adapter over it.
            loadGridViewData();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {



            // A new adapter is built each time, over the finished list.
            GridViewAdapter listAdapter = new GridViewAdapter(AlbumsActivity.this,Album_Names_List);
            album_gridView.setAdapter(listAdapter);
            pBar.setVisibility(View.GONE);

            // An empty catalogue shows the message in place of the grid.
            if(Album_Names_List.size()>0){
                no_albums_msg_TV.setVisibility(View.GONE);
                album_gridView.setVisibility(View.VISIBLE);
            }
            else{
                no_albums_msg_TV.setVisibility(View.VISIBLE);
                album_gridView.setVisibility(View.GONE);

            }
        }
    }

    public void loadGridViewData() {

        DBManager access = new DBManager(this);
        access.open();
        // One row per distinct album and cover pair, in album order.
        Cursor cursor = access.GetAllAlbums();
        if (cursor.moveToFirst())
        {
            do
            {
                MediaData mObj = new MediaData();
                mObj.coverArt = cursor.getString(cursor.getColumnIndex("song_coverart"));
                mObj.Album = cursor.getString(cursor.getColumnIndex("song_album"));
                Album_Names_List.add(mObj);
            } while (cursor.moveToNext());
        }
        // The cursor closes before the connection does.
        cursor.close();
        access.close();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkAudio = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an album page, leaving the app hands playback to the service again.
        checkAudio = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(MediaClass.mp != null){
            if(!checkAudio){
                // Unlike the detail page, only this screen is finished after the service starts.
                if(MediaClass.mp.isPlaying()){
                    serviceIntent.putExtra("sName",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
                    serviceIntent.putExtra("sArtist",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
                    startService(serviceIntent);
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
