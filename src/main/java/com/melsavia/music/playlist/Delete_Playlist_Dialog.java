/*
 * Confirmation screen that either deletes a whole playlist or removes one song from it, depending
 * on whether the from extra equals "playlist". onCreate reads ids and names from the extras, binds
 * the views, and sets header and body text for the chosen mode. openDelete then runs the matching
 * DBManager call, resets the saved song index to 0, and stops playback and MyService. As in the
 * other dialogs, checkAudio marks user-chosen exits, so onPause starts the service only when the
 * screen is left another way while music plays.
 */
package com.melsavia.music.playlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsavia.music.DB.DBManager;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

public class Delete_Playlist_Dialog extends Activity
{
	TextView Header_TV,Delete_TV,Cancel_TV,Body_TV;
	String pName = "";
	int pid,id,songIndex;
	SharedPref session;
	public static Activity delete_playlist_activity;
	String from,songName;
	Intent serviceIntent;
	boolean checkAudio = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.delete_playlist_dialog);
		
		delete_playlist_activity = this;
		session = new SharedPref(Delete_Playlist_Dialog.this);
		
		serviceIntent=new Intent(getApplicationContext(),MyService.class);
		serviceIntent.putExtra(MyService.START_PLAY,true);
		
		// pid and from are used in both modes, pName for the header and the playing-playlist
		// check, and songName, ID and songIndex only when removing a song.
		pName = getIntent().getExtras().getString("pName");
		pid = getIntent().getExtras().getInt("pid");
		from = getIntent().getExtras().getString("from");
		songName = getIntent().getExtras().getString("songName");
		id = getIntent().getExtras().getInt("ID");
		songIndex = getIntent().getExtras().getInt("songIndex");
		
		initilizeData();
		stylingLayout();
		
	}
	
	public void initilizeData()
	{
		Header_TV = (TextView) findViewById(R.id.NewPlaylist_Heading_textView);
		Delete_TV = (TextView) findViewById(R.id.Delete_textView);
		Cancel_TV = (TextView) findViewById(R.id.Cancel_textView);
		Body_TV = (TextView) findViewById(R.id.Body_textView);
	}
	
	public void stylingLayout()
	{
		// Any value other than "playlist" selects the song-removal wording and shows the song name
		// as the header.
		if(from.equals("playlist"))
		{
			Header_TV.setText(pName);
			Body_TV.setText("Are you sure you want to delete this playlist?");
			Delete_TV.setText("Delete");
		}
		else
		{
			Header_TV.setText(songName);
			Body_TV.setText("Are you sure you want to remove this song from playlist?");
			Delete_TV.setText("Remove");
		}
		
		// Both stops are the same colour, giving a solid orange header across y 0 to 120.
		Shader textShader=new LinearGradient(0, 0, 0, 120,
		        new int[]{Color.parseColor("#F64F0B"), Color.parseColor("#F64F0B")},
		        new float[]{0, 1}, Shader.TileMode.CLAMP);
		Header_TV.getPaint().setShader(textShader);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		Delete_TV.setTypeface(font);
		Cancel_TV.setTypeface(font);
		Body_TV.setTypeface(font);
		font = Typeface.createFromAsset(getAssets(), "bira.ttf");
		Header_TV.setTypeface(font);
		
	}
	
	public void deletePlaylist(int playlist_id)
	{
		DBManager db = new DBManager(Delete_Playlist_Dialog.this);
		db.open();
		int x = db.DeletePlaylist(playlist_id);
		// A result of 1 counts as success. The playing-playlist preference is then reset to
		// "default" whenever it held any other name, not only this playlist's.
		if(x==1 && !session.getCurrent_Playing_Playlist().equals("default"))
		{
			session.setCurrent_Playing_Playlist("default");
		}
		
		
		db.close();
	}
	
	public void removeSong_FromPlaylist(int playlist_id,String song_name,int ID)
	{
		DBManager db = new DBManager(Delete_Playlist_Dialog.this);
		db.open();
		// ID is passed as a string, together with the playlist id and song name, to pick the row
		// to delete.
		int x = db.removeSongFromPlaylist(playlist_id,song_name,String.valueOf(ID));
		// The in-memory mList entry is dropped only when the row was deleted, the playing
		// playlist is this one and the song is in the queue (songs added after the playlist
		// started are not), so the list stays aligned with the stored rows.
		if(x==1 && session.getCurrent_Playing_Playlist().equals(pName)
				&& songIndex < ((GlobalClass)Delete_Playlist_Dialog.this.getApplication()).mList.size())
		{
			((GlobalClass)Delete_Playlist_Dialog.this.getApplication()).mList.remove(songIndex);
		}
		
		
		db.close();
	}
	
	public void openDelete(View v)
	{
		checkAudio =true;
		if(from.equals("playlist"))
			deletePlaylist(pid);
		else
		{
			removeSong_FromPlaylist(pid,songName,id);
		}
		// Playback is stopped and the index reset after both delete and remove, even when the
		// affected playlist is not the one playing.
		session.setCurrent_Song_Index(0);
		MediaClass.stopSong();
		this.stopService(serviceIntent);
		this.finish();
		
	}
	
	public void openCancel(View v)
	{
		checkAudio =true;
		finish();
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
		// Unlike the add dialog, only this screen is finished here, and other screens stay open.
		if(MediaClass.mp!=null && checkAudio==false)
		{
			if(MediaClass.mp.isPlaying())
			{
			 	serviceIntent.putExtra("sName",((GlobalClass) this.getApplication()).mList.get(session.getCurrent_Song_Index()).title);
				serviceIntent.putExtra("sArtist",((GlobalClass) this.getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
				this.startService(serviceIntent);
				
				finish();
			}
		}
	}
}
