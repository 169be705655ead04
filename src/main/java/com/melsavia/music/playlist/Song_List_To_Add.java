/*
 * Lets the user pick a song to add to a playlist. The choices are taken from the GlobalClass
 * Temporary list and shown with the shared CustomAdapter. A tap opens AddToPlaylist_Dialog with
 * the row index and "from" set to "playlist". The same checkAudio handoff as the other playlist
 * screens applies. When it fires, onPause starts MyService and finishes MainActivity, both
 * playlist screens and this one through their static handles.
 */
package com.melsavia.music.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavia.ads.GoogleInterstitialAds;
import com.melsavia.musicplayer.CustomAdapter;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MainActivity;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MediaData;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

import java.util.ArrayList;

public class Song_List_To_Add extends Activity {
    Context context= this;
    ListView Song_List;
    /**
     * Filled from GlobalClass.Temporary only while it is empty, so later resumes keep the first
     * snapshot.
     */
    public ArrayList<MediaData> songsList=new ArrayList<MediaData>();
    TextView Track_Heading_TV;
    TextView no_song_msg_TV;
    ImageView Search_Btn;
    CustomAdapter adapter;
    SharedPref session;
    /**
     * Static handle to this screen, assigned in onCreate.
     */
    public static Activity song_list_to_add;
    Intent serviceIntent;
    boolean checkAudio=false;
    GoogleInterstitialAds googleInterstitialAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tracks);

        Song_List=(ListView)findViewById(R.id.track_list);
        Track_Heading_TV=(TextView)findViewById(R.id.Track_Heading_textView);
        no_song_msg_TV=(TextView)findViewById(R.id.no_tracks_textView);
        Search_Btn=(ImageView)findViewById(R.id.btn_search);
        // Hides the search button that the shared tracks layout includes.
        Search_Btn.setVisibility(View.GONE);

        song_list_to_add=this;
        session=new SharedPref(this);

        serviceIntent = new Intent(getApplicationContext(), MyService.class);
        serviceIntent.putExtra(MyService.START_PLAY, true);

        Shader textShader=new LinearGradient(0, 0, 0, 120,
                new int[]{Color.parseColor("#01b0e9"),Color.parseColor("#01b0e9")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        Track_Heading_TV.getPaint().setShader(textShader);

        Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
        Track_Heading_TV.setTypeface(font);

        Typeface font1 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
        no_song_msg_TV.setTypeface(font1);

        Song_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening the add dialog is in-app navigation, so the pause that follows must not
                // start the service.
                checkAudio = true;
                Intent i = new Intent(Song_List_To_Add.this, AddToPlaylist_Dialog.class);
                // The dialog receives only the row position, so that index must still match the
                // same song in the list it reads from.
                i.putExtra("index", position);
                i.putExtra("from", "playlist");
                startActivity(i);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkAudio = false;
        // The copy and the empty-message toggle run only when songsList is empty. Once filled, it
        // is never reloaded, and the message keeps its last state.
        if(songsList.size()<=0){
            songsList.addAll(((GlobalClass) getApplication()).Temporary);
            if (songsList.size() <= 0) {
                no_song_msg_TV.setVisibility(View.VISIBLE);
            } else {
                no_song_msg_TV.setVisibility(View.GONE);
            }
        }
        // The adapter is built once over songsList; later resumes just notify it.
        if(adapter==null){
            adapter = new CustomAdapter(this, songsList);
            Song_List.setAdapter(adapter);
        }
        else{
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onPause runs after super.onBackPressed finishes the screen, so the flag is already set
        // when the handoff check runs.
        checkAudio = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the app while music plays: hand playback over to the service
        if(MediaClass.mp!=null&&checkAudio==false&&MediaClass.mp.isPlaying()) {
            // Title and artist come from the global queue at the song index saved in SharedPref.
            serviceIntent.putExtra("sName", ((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
            serviceIntent.putExtra("sArtist",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
            startService(serviceIntent);
            // All three earlier screens are finished through their static handles before this one
            // closes, leaving playback to the service.
            MainActivity.main_activity.finish();
            PlaylistActivity.playlist_activity.finish();
            Playlist_DetailPage.playlist_detail_page_activity.finish();
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
