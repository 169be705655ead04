/*
 * Asks for a playlist name and stores it as a new playlist when no playlist with that name exists
 * yet. onCreate binds the views, requests the soft keyboard for the name field, then styles the
 * header and buttons. openSave rewrites apostrophes, rejects an empty name and calls addPlaylist,
 * which checks for an existing name before inserting; only success closes the screen. checkAudio
 * works as in the other dialogs, so onPause starts MyService and closes MainActivity and
 * PlaylistActivity only when the screen is left another way while music plays.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavia.music.DB.DBManager;
import com.melsavia.musicplayer.GlobalClass;
import com.melsavia.musicplayer.MainActivity;
import com.melsavia.musicplayer.MediaClass;
import com.melsavia.musicplayer.MyService;
import com.melsavia.musicplayer.R;
import com.melsavia.musicplayer.SharedPref;

public class New_Playlist_Dialog extends Activity
{
	TextView Header_TV,Save_TV,Cancel_TV;
	String newName = "";
	EditText name_ET;
	public static Activity new_playlist_activity;
	boolean checkAudio = false;
	Intent serviceIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.new_playlist_dialog);
		
		new_playlist_activity = this;
		session = new SharedPref(New_Playlist_Dialog.this);
		
		serviceIntent=new Intent(getApplicationContext(),MyService.class);
		serviceIntent.putExtra(MyService.START_PLAY,true);
		
		initilizeData();
		stylingLayout();
		
	}
	
	public void initilizeData()
	{
		Header_TV = (TextView) findViewById(R.id.NewPlaylist_Heading_textView);
		Save_TV = (TextView) findViewById(R.id.Save_textView);
		Cancel_TV = (TextView) findViewById(R.id.Cancel_textView);
		name_ET = (EditText) findViewById(R.id.NewPlaylist_editText);
		
		// Called after name_ET is assigned, because the keyboard request targets that view.
		showSoftKeyboard();
	}
	
	public void stylingLayout()
	{
		// Both stops share one colour, so the header is painted a solid blue.
		Shader textShader=new LinearGradient(0, 0, 0, 120,
		        new int[]{Color.parseColor("#01b0e9"), Color.parseColor("#01b0e9")},
		        new float[]{0, 1}, Shader.TileMode.CLAMP);
		Header_TV.getPaint().setShader(textShader);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		Save_TV.setTypeface(font);
		Cancel_TV.setTypeface(font);
		font = Typeface.createFromAsset(getAssets(), "bira.ttf");
		Header_TV.setTypeface(font);
		
		
	}
	
	public boolean addPlaylist(String p_name)
	{
		DBManager db = new DBManager(New_Playlist_Dialog.this);
		db.open();
		// The insert happens only when the name is not found, and the database is closed on both
		// branches before returning.
		if(!db.checkPlaylistExist(p_name))
		{
			db.AddNewPlaylist(p_name);
			db.close();
			return true;
		}
		else
		{
			db.close();
			return false;
		}
		
	}
	
	/**
	 * Assigned in onCreate and read in onPause to look up the current song index.
	 */
	SharedPref session;
	public void openSave(View v)
	{
		newName = name_ET.getText().toString();	
		// Backticks replace apostrophes before both the empty check and the existence check, so
		// "Rock'n" is compared and stored as "Rock`n".
		newName = newName.replace("'","`");
		
		// Only an exactly empty string is rejected, so a name made of spaces passes.
		if(newName.equals(""))
		{
			Toast.makeText(this, "Enter name of playlist",Toast.LENGTH_SHORT).show();
		}
		else 
		{	
			if(addPlaylist(newName))
			{
				// Set only on success; after an empty or duplicate name the screen stays open and
				// shows a toast.
				checkAudio = true;
				finish();
				
			}
			else
			{
				Toast.makeText(this,"Playlist already exists",Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}
	
	
	public void openCancel(View v)
	{
		checkAudio = true;
		finish();
	}
	
	public void showSoftKeyboard() 
	{

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(name_ET, 0);
		}

	public void hideSoftKeyboard() 
	{

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(name_ET.getWindowToken(), 0);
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
		// Reached when the screen is left without Save, Cancel or back. With music playing, the
		// current song's title and artist go to the service before the two other screens and this
		// one are finished.
		if(MediaClass.mp!=null && checkAudio==false)
		{
			if(MediaClass.mp.isPlaying())
			{
			 	serviceIntent.putExtra("sName",((GlobalClass) this.getApplication()).mList.get(session.getCurrent_Song_Index()).title);
				serviceIntent.putExtra("sArtist",((GlobalClass) this.getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
				this.startService(serviceIntent);
				
				MainActivity.main_activity.finish();
				PlaylistActivity.playlist_activity.finish();
				finish();
			}
		}
	}
}
