/*
 * Shows a dialog-style screen that lists stored playlists and adds one song from the application's
 * Temporary list to the playlist the user taps. onCreate reads the song index and a caller tag
 * from the intent extras. It then loads playlist names and ids in matching order from DBManager
 * and binds the names to CustomAdapter_Playlist. A tap maps the row position back to its id and
 * writes the song row. The checkAudio flag separates exits the user chooses (a tap or a back
 * press) from the screen being left some other way. Only the latter, while MediaClass.mp is
 * playing, starts MyService with the current title and artist and closes the other listed screens.
 */
package com.melsavia.music.playlist;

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
import android.widget.Toast;

import com.melsavia.music.DB.DBManager;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MainActivity;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

import java.util.ArrayList;

public class AddToPlaylist_Dialog extends Activity
{	
	//----------------------- Define Variables ------------------//
	ListView Playlist_List;
	TextView Header_TV,noPlaylist_TV,Add_Playlist_TV;
	View Header_View;
	CustomAdapter_Playlist adapter;
	public static Activity add_to_playlist_activity;
	SharedPref session;
	/**
	 * Song fields are copied from the Temporary entry at songIndex just before the insert, and
	 * title and artist have apostrophes replaced with backticks.
	 */
	String songName,artistName,path,displayName="",coverart,sDuration;
	int songIndex=0,pos;
	/**
	 * playlistIds and playlistNames are filled together in populatePlaylistData, so index i in
	 * both refers to the same playlist row. The click handler relies on this to turn a list
	 * position into a pid.
	 */
	ArrayList<Integer> playlistIds = new ArrayList<Integer>();
	ArrayList<String> playlistNames = new ArrayList<String>();
	int pIds;
	String pNames,from="";
	Intent serviceIntent;
	/**
	 * Set to true on each exit the user chooses (item tap, back press), so onPause does not treat
	 * that exit as the screen being left otherwise.
	 */
	boolean checkAudio = false;
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.add_to_playlist_dialog);
		
		add_to_playlist_activity = this;
		session = new SharedPref(AddToPlaylist_Dialog.this);
		
		serviceIntent = new Intent(getApplicationContext(),MyService.class);
		serviceIntent.putExtra(MyService.START_PLAY, true);
			
		// index selects the song in the Temporary list, and from is compared in onPause to decide
		// whether other screens are finished too.
		songIndex = getIntent().getExtras().getInt("index");
		from = getIntent().getExtras().getString("from");
		
		Header_TV = (TextView) findViewById(R.id.Playlist_Heading_textView);
		Header_View = findViewById(R.id.header_view123);
		Playlist_List = (ListView) findViewById(R.id.playlist_list);
		noPlaylist_TV = (TextView) findViewById(R.id.no_playlist_textView);
		Add_Playlist_TV = (TextView) findViewById(R.id.add_playlist_textView);
		
		// Runs before the adapter is created, because the adapter keeps the same playlistNames
		// list that this call fills.
		populatePlaylistData();
		
		stylingLayout();
		
		adapter = new CustomAdapter_Playlist(AddToPlaylist_Dialog.this, playlistNames);
		Playlist_List.setAdapter(adapter);
		Playlist_List.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The flag is set before finish() so that the onPause caused by closing neither
				// starts the service nor closes other screens.
				checkAudio = true;
				pos = position;
				Add_to_Playlist(playlistIds.get(position));
				finish();
				
			}}); 
	}
		
	public void stylingLayout()
	{
		// Both gradient stops use the same colour, so the shader paints the header a single solid
		// orange from y 0 to 120.
		Shader textShader=new LinearGradient(0, 0, 0, 120,
		        new int[]{Color.parseColor("#F64F0B"), Color.parseColor("#F64F0B")},
		        new float[]{0, 1}, Shader.TileMode.CLAMP);
		Header_TV.getPaint().setShader(textShader);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		noPlaylist_TV.setTypeface(font);
		Add_Playlist_TV.setTypeface(font);
		font = Typeface.createFromAsset(getAssets(), "bira.ttf");
		Header_TV.setTypeface(font);
		
	}
	
	public void populatePlaylistData()
	{
		DBManager db = new DBManager(AddToPlaylist_Dialog.this);
    	db.open();
    	Cursor cr = db.GetAllPlaylists();
    	// moveToFirst returns false for an empty cursor, which skips the loop and leaves both
    	// lists empty.
    	if (cr.moveToFirst()) 
    	{
		    do 
		    { 
		    	pNames = cr.getString(cr.getColumnIndex("p_name"));	
		    	pIds = cr.getInt(cr.getColumnIndex("pid"));
		    	
		    	playlistNames.add(pNames);
		    	playlistIds.add(pIds);
		    	
		    } while (cr.moveToNext());
		}
    	cr.close();
    	db.close();
    	// With no playlists, the list is hidden and the empty message, the add-playlist text and
    	// the header view are shown; otherwise the reverse.
    	if(playlistNames.size()<=0)
    	{
    		noPlaylist_TV.setVisibility(View.VISIBLE);
    		Add_Playlist_TV.setVisibility(View.VISIBLE);
    		Header_View.setVisibility(View.VISIBLE);
    		Playlist_List.setVisibility(View.GONE);
    	}
    	else
    	{
    		noPlaylist_TV.setVisibility(View.GONE);
    		Add_Playlist_TV.setVisibility(View.GONE);
    		Header_View.setVisibility(View.GONE);
    		Playlist_List.setVisibility(View.VISIBLE);
    	}
	}
	
	public void Add_to_Playlist(int pid)
	{
		songName = ((GlobalClass)this.getApplication()).Temporary.get(songIndex).title;
		// Apostrophes become backticks, so "Don't Stop" is stored as "Don`t Stop". Path, cover
		// art, duration and display name are passed unchanged.
		songName = songName.replace("'","`");
		artistName = ((GlobalClass)this.getApplication()).Temporary.get(songIndex).artist;
		artistName = artistName.replace("'","`");
		path = ((GlobalClass)this.getApplication()).Temporary.get(songIndex).path;
		coverart = ((GlobalClass)this.getApplication()).Temporary.get(songIndex).coverArt;
		sDuration = ((GlobalClass)this.getApplication()).Temporary.get(songIndex).songDuration;
		displayName = ((GlobalClass)this.getApplication()).Temporary.get(songIndex).displayName;
	
		DBManager db = new DBManager(this);
		db.open();
		boolean x = db.Add_Song_Playlist(pid, songName, artistName, path, coverart,sDuration,displayName);
		if(x==false)
		{
			Toast.makeText(this,"Failed to add song",Toast.LENGTH_SHORT).show();
		}
		db.close();
	}
	
	
	/**
	 * Replaces this screen with New_Playlist_Dialog. checkAudio stays false, so the onPause caused
	 * by the switch still starts the service and closes screens if music is playing.
	 */
	public void openActivity(View v)
	{
		Intent i = new Intent(this, New_Playlist_Dialog.class);
		startActivity(i);
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		checkAudio = true;
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Reached when the screen loses focus without a user-chosen exit. With playback running,
		// the service is started with the title and artist found at the saved current song index
		// in mList.
		if(MediaClass.mp!=null && checkAudio==false)
		{
			if(MediaClass.mp.isPlaying())
			{
			 	serviceIntent.putExtra("sName",((GlobalClass) this.getApplication()).mList.get(session.getCurrent_Song_Index()).title);
				serviceIntent.putExtra("sArtist",((GlobalClass) this.getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
				this.startService(serviceIntent);
				
				// Unless the screen was launched with from equal to "tracksActivity", the four
				// screens held in static fields are also finished.
				if(!from.equals("tracksActivity"))
				{
					MainActivity.main_activity.finish();
					PlaylistActivity.playlist_activity.finish();
					Playlist_DetailPage.playlist_detail_page_activity.finish();
					Song_List_To_Add.song_list_to_add.finish();
				}
				finish();
			}
		}
	}
}
