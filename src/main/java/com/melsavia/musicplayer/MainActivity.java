package com.melsavia.musicplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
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
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.AccelerometerListener;
import com.quadarex.AccelerometerManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melsavia.ads.GoogleInterstitialAds;
import com.melsavia.music.DB.DBManager;
import com.melsavia.music.albums.AlbumsActivity;
import com.melsavia.music.artist.ArtistActivity;
import com.melsavia.music.playlist.PlaylistActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Registered with MediaClass.setListener in onCreate, so afterSongCompletion receives the index
 * and play state to show after a song ends. It also takes seek bar events for scrubbing and
 * accelerometer shakes for skipping.
 */
public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
		SongCompletionInterface, AccelerometerListener {
	// Button tags used by onClick
	public static final int Btn_Albums = 12;
	/**
	 * Each value must equal the tag text of its view, because onClick parses v.getTag() as an
	 * integer and switches on it. Values must stay distinct, since duplicate case labels do not
	 * compile.
	 */
	public static final int Btn_Artists = 13;
	public static final int Btn_Backward = 5;
	public static final int Btn_Exit = 14;
	public static final int Btn_Feedback = 17;
	public static final int Btn_Forward = 4;
	public static final int Btn_Header_for_Menu = 11;
	public static final int Btn_Next = 2;
	public static final int Btn_Play = 1;
	public static final int Btn_Playlist = 9;
	public static final int Btn_Previous = 3;
	public static final int Btn_Repeat = 6;
	public static final int Btn_Shake = 15;
	public static final int Btn_Share = 10;
	public static final int Btn_Shuffle = 7;
	public static final int Btn_Sleep = 16;
	public static final int Btn_Tracks = 8;

	/**
	 * Left-side menu attached over the activity content in onCreate. Most menu cases in onClick
	 * toggle it after acting, which closes the open menu.
	 */
	SlidingMenu slideMenu;
	//TextView
	private TextView TV_1, TV_2, Main_Header_TV, Indexes_TV, SlideMenu_Header_TV,
			SlideMenu_Albums_TV, SlideMenu_Playlists_TV, SlideMenu_Tracks_TV,
			SlideMenu_Artist_TV, SlideMenu_Share_TV, SlideMenu_Shake_TV,
			SlideMenu_Sleep_TV, SlideMenu_Feedback_TV,
			SlideMenu_Exit_TV;
	private ImageButton btnPlay, btnNext,
			btnPrevious, btnShuffle, btnRepeat;
	private SeekBar songProgressBar;
	private TextView songTitleLabel, songArtist_TV, songCurrentDurationLabel,
			songTotalDurationLabel;
	RelativeLayout invisibleView;
	/**
	 * Persistent settings read and written across this screen: current song index, last library
	 * size, shuffle, repeat, shake enable and threshold, and the name of the playing playlist.
	 */
	SharedPref session;
	// Handler to update UI timer, progress bar etc,.
	private Handler mHandler = new Handler();
	private Utilities utils;
	/**
	 * Used by the Btn_Forward and Btn_Backward cases, which clamp the target to the range 0 to the
	 * song duration.
	 */
	private int seekForwardTime = 5000; // 5000 milliseconds
	private int seekBackwardTime = 5000; // 5000 milliseconds

	ProgressBar pBar;

	private ImageView Cover_IV;
	/**
	 * Holds the most recently decoded cover; each Cover_Art call that finds art replaces it.
	 */
	Bitmap Album_Cover;

	Handler handler;
	Runnable runnable;
	/**
	 * Index into GlobalClass.mList of the song shown. Most changes are also written with
	 * session.setCurrent_Song_Index so that onResume can restore it.
	 */
	private int currentSongIndex = 0;
	/**
	 * pauseCheck is true when the screen treats the song as playing, and the play button then
	 * shows the pause image. asyncFinish turns true once a song is ready, and onShake ignores
	 * shakes until it does.
	 */
	boolean pauseCheck, asyncFinish;
	
	/**
	 * Static reference to the live instance, set in onCreate.
	 */
	public static Activity main_activity = null;
	/**
	 * Built once in onCreate with START_PLAY set to true. onPause adds the title and artist extras
	 * before starting it.
	 */
	Intent serviceIntent;
	/**
	 * False when the song list is empty. Playback buttons, seeking and progress updates then do
	 * nothing.
	 */
	boolean enableButtonCheck = true;
	Handler shakeHandler;
	/**
	 * Shake cooldown flag: onShake sets it and the runnable r clears it 1500 ms later.
	 */
	boolean shkCheck = false;
	PhoneStateListener phoneStateListener;
	TelephonyManager telephonyManager;

	int currentPosition;
	int totalDuration = 0;
	/**
	 * True when the user opened another screen of this app from the menu, so onPause does not
	 * start MyService. onResume and the playback buttons reset it.
	 */
	boolean checkAudio = false;

	//Ads
	AdView mAdView;
	InterstitialAd mInterstitialAd;
	AdRequest adRequest;

	GoogleInterstitialAds googleInterstitialAds;

	AnalyticsClass analyticsClass;

	@SuppressLint("NewApi")
	MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
	Context context = this;
	File path;
	Uri selectedAudio;
	boolean fromPlaylist = false;
	/**
	 * Filled by getAllPlaylistNames on the background thread and read right after by
	 * initializeSongs_Data on that same thread.
	 */
	ArrayList<String> playlistNames = new ArrayList<String>();

	boolean check_ad = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		mAdView = (AdView) findViewById(R.id.adView);

		analyticsClass = new AnalyticsClass(MainActivity.this);
		analyticsClass.sendScreenAnalytics(MainActivity.this, "Song_Activity");
		main_activity = MainActivity.this;

		//Create Db Instance and copy Songs data from it
		DBManager dbObj = new DBManager(MainActivity.this);
		// createDataBase runs on every onCreate. An IOException is only printed, so the screen
		// still opens.
		try {
			dbObj.createDataBase();
			dbObj.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sliding Menu
		slideMenu = new SlidingMenu(this);
		slideMenu.setMode(SlidingMenu.LEFT);
		slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slideMenu.setBehindOffsetRes(R.dimen._160sdp);
		slideMenu.setFadeDegree(0.50f);
		slideMenu.attachToActivity(MainActivity.this,
				SlidingMenu.SLIDING_CONTENT);
		slideMenu.setMenu(R.layout.slide_menu_customlist);
		//Set Shared Prefrences methods Instnce
		session = new SharedPref(MainActivity.this);

		utils = new Utilities();

		// Must run before the next line, which uses songProgressBar looked up in initialize_data;
		// before that call the field is null.
		initialize_data();
		telephonyCheck();
		songProgressBar.setOnSeekBarChangeListener(this); // Important
		// After this call, afterSongCompletion redraws the screen with the index that MediaClass
		// reports.
		MediaClass.setListener(this);

		//Simple Service Inittializtion
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		// The service is not started here. onPause starts it and onResume stops it.
		serviceIntent.putExtra(MyService.START_PLAY, true);
		
		// Banner Ads
		Banner_ad();
	}

	/**
	 * Builds one ad request that registers two test devices and loads it into the banner. mAdView
	 * must already be looked up, which onCreate does first.
	 */
	public void Banner_ad() {
		adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getString(R.string.admob_id)).build();
		mAdView.loadAd(adRequest);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning here clears the flag set when another screen was opened, so a later pause can
		// start the service again.
		checkAudio = false;
		// Restores the saved index, which updateUI or the background task read below.
		currentSongIndex = session.getCurrent_Song_Index();
		// Shake listening starts here and stops in onStop, so shakes count only while the screen
		// is visible.
		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.startListening(this);
		} else {
			Toast.makeText(this,"Oops! This Device does not Support this Functionality"
					,Toast.LENGTH_SHORT).show();
		}
		// If a song is already playing, it is shown without reloading the list: the background
		// service is stopped because the screen now controls playback, and shake handling is
		// enabled. Otherwise the overlay and spinner cover the screen while the list loads and a
		// song starts.
		if(MediaClass.mp != null && MediaClass.mp.isPlaying()){
			if(isServiceRunning()){
				stopService(serviceIntent);
			}
			pauseCheck = true;
			updateUI();
			asyncFinish = true;
		}else{
			pauseCheck = false;
			invisibleView.setVisibility(View.VISIBLE);
			pBar.setVisibility(View.VISIBLE);
			startAsyncTask();
		}
	}

	/**
	 * Walks the services returned by getRunningServices, with no count limit, and matches
	 * MyService by class name. Returns false when none matches.
	 */
	public boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (MyService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when an active network exists and reports both connected and available. Returns
	 * false when there is no active network.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
	}

	public void telephonyCheck() {
		phoneStateListener = new PhoneStateListener() {
			// Records that this listener paused the player, so only playback it interrupted is
			// resumed when the call ends.
			private boolean callCheck=false;
			@Override
			public void onCallStateChanged(int state, String incomingNumber){
				// Ringing and off-hook pause a playing song, and idle restarts the song only if
				// one of those states paused it. Example: music plays, a call rings (pause, flag
				// set), the user answers (off-hook, already paused, flag kept), then hangs up
				// (idle, start, flag cleared).
				if(state == TelephonyManager.CALL_STATE_RINGING){
					if (MediaClass.mp != null && MediaClass.mp.isPlaying()) {
						callCheck=true;
						MediaClass.mp.pause();
					}
				}else if(state==TelephonyManager.CALL_STATE_IDLE){
					if(callCheck){
						if(MediaClass.mp!=null){
							callCheck=false;
							MediaClass.mp.start();
						}
					}
				}else if(state==TelephonyManager.CALL_STATE_OFFHOOK){
					if (MediaClass.mp != null && MediaClass.mp.isPlaying()) {
						callCheck=true;
						MediaClass.mp.pause();
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		telephonyManager= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Without a telephony service the listener is never registered, and calls do not affect
		// playback.
		if(telephonyManager != null){
			telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
	
	public void initialize_data() {
		// Created on the main thread during onCreate, so the delayed runnable r runs there too.
		shakeHandler = new Handler();
		invisibleView = (RelativeLayout) findViewById(R.id.invisible_view);
		// The overlay starts visible. updateUI hides it once a song is shown, and onPostExecute
		// hides it when the list is empty.
		invisibleView.setVisibility(View.VISIBLE);
		pBar = (ProgressBar) findViewById(R.id.progressBar1);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
		btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songTitleLabel = (TextView) findViewById(R.id.songTitle);
		songArtist_TV = (TextView) findViewById(R.id.songArtist);
		Cover_IV = (ImageView) findViewById(R.id.Cover_imageView);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		
		SlideMenu_Header_TV = (TextView) findViewById(R.id.SlideMenu_Header_textView);
		SlideMenu_Tracks_TV = (TextView) findViewById(R.id.Tracks_menu_textView);
		SlideMenu_Playlists_TV = (TextView) findViewById(R.id.Playlists_menu_textView);
		SlideMenu_Albums_TV = (TextView) findViewById(R.id.Albums_menu_textView);
		SlideMenu_Artist_TV = (TextView) findViewById(R.id.Artists_menu_textView);
		SlideMenu_Share_TV = (TextView) findViewById(R.id.Share_menu_textView);
		SlideMenu_Shake_TV = (TextView) findViewById(R.id.Shake_menu_textView);
		SlideMenu_Sleep_TV = (TextView) findViewById(R.id.Sleep_menu_textView);
		SlideMenu_Feedback_TV = (TextView) findViewById(R.id.Feedback_menu_textView);
		SlideMenu_Exit_TV = (TextView) findViewById(R.id.Exit_menu_textView);

		Main_Header_TV = (TextView) findViewById(R.id.Main_Header_textView);
		Indexes_TV = (TextView) findViewById(R.id.Indexes_textView);
		TV_1 = (TextView) findViewById(R.id.textView1);
		TV_2 = (TextView) findViewById(R.id.textView2);

		// Fonts come from the app's assets; createFromAsset throws if a file is missing.
		Typeface Helvetica_Font = Typeface.createFromAsset(getAssets(),
				"helvetica.ttf");

		songArtist_TV.setTypeface(Helvetica_Font);
		songTitleLabel.setTypeface(Helvetica_Font);
		songCurrentDurationLabel.setTypeface(Helvetica_Font);
		songTotalDurationLabel.setTypeface(Helvetica_Font);

		SlideMenu_Tracks_TV.setTypeface(Helvetica_Font);
		SlideMenu_Playlists_TV.setTypeface(Helvetica_Font);
		SlideMenu_Albums_TV.setTypeface(Helvetica_Font);
		SlideMenu_Artist_TV.setTypeface(Helvetica_Font);
		SlideMenu_Share_TV.setTypeface(Helvetica_Font);
		SlideMenu_Shake_TV.setTypeface(Helvetica_Font);
		SlideMenu_Sleep_TV.setTypeface(Helvetica_Font);
		SlideMenu_Feedback_TV.setTypeface(Helvetica_Font);
		SlideMenu_Exit_TV.setTypeface(Helvetica_Font);

		Indexes_TV.setTypeface(Helvetica_Font);

		TV_1.setTypeface(Helvetica_Font);
		TV_2.setTypeface(Helvetica_Font);

		Typeface Main_Header_Font = Typeface.createFromAsset(getAssets(),
				"bira.ttf");

		Main_Header_TV.setTypeface(Main_Header_Font);
		SlideMenu_Header_TV.setTypeface(Main_Header_Font);

		// Both colour stops are the same, so the vertical gradient over 0 to 120 px paints the
		// headers in one solid colour, and CLAMP keeps that colour past 120 px.
		Shader textShader = new LinearGradient(0, 0, 0, 120, new int[] {
				Color.parseColor("#01b0e9"), Color.parseColor("#01b0e9") },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP);

		SlideMenu_Header_TV.getPaint().setShader(textShader);
		Main_Header_TV.getPaint().setShader(textShader);

	}

	// Reload the song list unless a playlist, album or artist is being played
	private void initializeSongs_Data() {
		// playingSelection is true when a playlist, album or artist selection is playing; then mList
		// already holds that selection and must not be overwritten by the full library.
		boolean playingSelection = false;
		// A selection counts only when playback came from a list flagged as not empty. The saved
		// playlist name must then match a stored playlist or be one of the Album and Artists
		// markers.
		if (((GlobalClass) getApplication()).fromPlaylist) {
			if (!((GlobalClass) getApplication()).playlist_empty) {

				for (int g = 0; g < playlistNames.size(); g++) {
					if (session.getCurrent_Playing_Playlist().equals(
							playlistNames.get(g))) {
						playingSelection = true;
					}
				}
				if (session.getCurrent_Playing_Playlist().equals("Album")
						|| session.getCurrent_Playing_Playlist()
								.equals("Artists"))
					playingSelection = true;
			}
		}
		//fetch list data from MediaStore
		if (!playingSelection) {
			// refreshCheck limits rescans: the library is read once and the flag is cleared, so
			// later resumes reuse mList until the flag is set again.
			if (GlobalClass.refreshCheck) {
				fetchSongData();
				GlobalClass.refreshCheck = false;
			}
		}

	}

	//Fetching Path data
	public void fetchSongData() {

		// The size saved after the previous scan is compared with the new count below to detect a
		// changed library.
		int oldSize = session.getGlobal_Song_Arr_Size();
		((GlobalClass) getApplication()).mList.clear();
		((GlobalClass) getApplication()).Temporary.clear();
		// Only rows that MediaStore flags as music are read, which skips other audio files.
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

		// Column order matters because the loop reads columns by position 0 to 6. Inserting a
		// column here would shift every getString index.
		String[] projection = { MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, // 1
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME, // 3
				MediaStore.Audio.Media.DURATION, // 4
				MediaStore.Audio.Media.ALBUM_ID, // 5
				MediaStore.Audio.Media.ALBUM };

		Cursor cursor = null;

		DBManager access = new DBManager(MainActivity.this);
		// The database stays open for the whole scan and is closed in finally, even if a row
		// throws.
		access.open();

		try {

			Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// Sorted by title in locale-aware order, so list indexes follow alphabetical titles.
			cursor = getBaseContext()
					.getContentResolver()
					.query(uri, projection, selection, null,
							android.provider.MediaStore.Audio.Media.TITLE
									+ " COLLATE LOCALIZED ASC");
			// A null cursor leaves both lists empty, since they were cleared above.
			if (cursor != null) {

				// On an empty cursor isAfterLast is already true, so the loop is skipped.
				cursor.moveToFirst();

				// Save to songList
				while (!cursor.isAfterLast()) {

					MediaData audioModel = new MediaData();
					String songTitle = cursor.getString(0);
					String songArtist = cursor.getString(1);
					String songPath = cursor.getString(2);
					String songName = cursor.getString(3);
					String songDuration = cursor.getString(4);
					// The album id is stored twice, as the int ID and as the string coverArt.
					// Cover_Art later parses coverArt back into a long.
					int ID = cursor.getInt(5);
					String cover_Art = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

					String songAlbum = cursor.getString(6);

					audioModel.title = songTitle;
					audioModel.artist = songArtist;
					audioModel.path = songPath;
					audioModel.displayName = songName;
					audioModel.songDuration = songDuration;
					audioModel.ID = ID;
					audioModel.coverArt = cover_Art;
					audioModel.Album = songAlbum;
					//Insert Data in Db
					access.AddSongs(audioModel.title,
							audioModel.artist, audioModel.path,
							audioModel.displayName,
							audioModel.songDuration,
							audioModel.coverArt, audioModel.Album,
							audioModel.Genre);
					((GlobalClass) getApplication()).mList.add(audioModel);
					((GlobalClass) getApplication()).Temporary.add(audioModel);
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			// Any failure is only logged, and the lists keep the rows read before it.
			Log.e("fetchSongData", e.toString());
		} finally {
			if (access != null)
				access.close();
			if (cursor != null) {
				cursor.close();
			}
		}

		int newSize = ((GlobalClass) getApplication()).mList.size();

		// Example: the saved index was 12 and the scan found 10 songs, so the index becomes 0 and
		// is saved.
		if (currentSongIndex >= ((GlobalClass) getApplication()).mList.size()) {
			currentSongIndex = 0;
			session.setCurrent_Song_Index(currentSongIndex);
		}
		// Any change in song count also resets to the first song, because old indexes may now
		// point at other titles. Example: 50 songs saved and 51 found gives index 0, and 51 is
		// saved as the new size.
		if (oldSize != newSize) {
			currentSongIndex = 0;
			session.setCurrent_Song_Index(currentSongIndex);
			session.setGlobal_Song_Arr_Size(newSize);
		}

	}

	//Fetch All Playlist data from Db
	public void getAllPlaylistNames() {
		// Clearing first keeps names from an earlier run from piling up. Each row's p_name is then
		// added in cursor order, and an empty table leaves the list empty.
		playlistNames.clear();
		DBManager access = new DBManager(MainActivity.this);
		access.open();
		Cursor crs = access.GetAllPlaylists();
		if (crs.moveToFirst()) {
			do {
				String pNames = crs.getString(crs
						.getColumnIndex("p_name"));
				playlistNames.add(pNames);
			} while (crs.moveToNext());
		}
		crs.close();
		access.close();
	}

	//Playing Cover Art
	public void Cover_Art(long cPath) {
		// URI to fetch Album Art from the media store
		Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");
		// Album art Uri with the album id appended
		Uri uri = ContentUris.withAppendedId(sArtworkUri, cPath);
		ContentResolver res = getContentResolver();

		// openInputStream throws FileNotFoundException when the album has no art. The stream then
		// stays null, which selects the default image below.
		InputStream in = null;
		try {
			in = res.openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// show the default image if the song has no cover art
		if (in == null)
		{
			Cover_IV.setImageResource(R.drawable.no_cover_art);
		} else {
			// Decodes the full image into Album_Cover before showing it; the stream is closed
			// afterwards.
			Album_Cover = BitmapFactory.decodeStream(in);
			Cover_IV.setImageBitmap(Album_Cover);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		//Starting Simple Service if song is playing
		if (MediaClass.mp != null && !checkAudio) {
			// Only a playing song hands over to the service. The title and artist come from mList
			// at currentSongIndex, so the index must be valid for the list.
			if (MediaClass.mp.isPlaying()) {
				serviceIntent.putExtra("sName",((GlobalClass) getApplication()).mList.get(currentSongIndex).title);
				serviceIntent.putExtra("sArtist",((GlobalClass) getApplication()).mList.get(currentSongIndex).artist);
				startService(serviceIntent);
				
			}
		}
	}

	//Disable AccelerometerListener
	@Override
	protected void onStop() {
		super.onStop();
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//disable telephony listener
		if(telephonyManager!=null){
			// LISTEN_NONE unregisters the call listener, so later calls no longer pause or restart
			// the shared player through this screen.
			telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		}
		
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		// The progress loop would otherwise keep updating this screen after it is gone.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * Loads the song list off the main thread, then plays and fills the UI on the main thread in
	 * onPostExecute. The String result carries no data, and onPostExecute reads GlobalClass
	 * instead.
	 */
	private class AsyncTaskHandler extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... values) {
			String response = "";
			// Playlist names must be read first, because initializeSongs_Data compares the saved
			// playlist name against them.
			getAllPlaylistNames();
			initializeSongs_Data();
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty list disables the controls and shows a message instead of playing.
			if (((GlobalClass) getApplication()).mList.size() > 0) {
				asyncFinish = true;
				// Both branches play the saved index, but only the playlist branch sets
				// pauseCheck. Otherwise updateUI draws the play button.
				if (((GlobalClass) getApplication()).fromPlaylist) {
					MediaClass.playSong(MainActivity.this, currentSongIndex,true);
					pauseCheck = true;
				} else {
					MediaClass.playSong(MainActivity.this, currentSongIndex,false);
				}

				updateUI();
				// The bar uses a 0 to 100 scale, and mUpdateTimeTask writes its progress value
				// into it.
				songProgressBar.setProgress(0);
				songProgressBar.setMax(100);

				songTitleLabel
						.setText(((GlobalClass) getApplication()).mList.get(
								currentSongIndex).title);

				songArtist_TV
						.setText(((GlobalClass) getApplication()).mList.get(
								currentSongIndex).artist);

				Cover_Art(Long
						.parseLong(((GlobalClass) getApplication()).mList.get(
								currentSongIndex).coverArt));

				enableButtonCheck = true;

			} else {
				invisibleView.setVisibility(View.INVISIBLE);
				pBar.setVisibility(View.INVISIBLE);
				songProgressBar.setVisibility(View.GONE);
				enableButtonCheck = false;
				songTitleLabel.setText("Oh Snap! Tracks list is empty.");
			}

		}

	}

	public void startAsyncTask() {
		// A new task is made on each call, because an AsyncTask instance can be executed only
		// once.
		new AsyncTaskHandler().execute("s");
	}

	//result from sub-activity
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// A result code of 100 carries the chosen song's title in the songTitle extra. That title
		// is matched against mList to find the index.
		if (resultCode == 100) {
			String stitle = intent.getExtras().getString("songTitle");
			// The loop continues after a match. With duplicate titles each match is played in
			// turn, and the last one remains.
			for (int z = 0; z < ((GlobalClass) getApplication()).mList.size(); z++) {
				if (((GlobalClass) getApplication()).mList.get(z).title
						.equals(stitle)) {
					currentSongIndex = z;
					session.setCurrent_Song_Index(currentSongIndex);
					MediaClass.playSong(MainActivity.this, currentSongIndex,true);
					pauseCheck = true;
					updateUI();
				}
			}
		}

	}

	//Update UI According to current Song State
	public void updateUI() {
		// Progress updates start only when a list is loaded.
		if (enableButtonCheck) {
			updateProgressBar();
		}

		// Needs mList to hold currentSongIndex, so callers set a valid index before calling.
		songTitleLabel.setText(((GlobalClass) getApplication()).mList.get(
				currentSongIndex).title);

		songArtist_TV.setText(((GlobalClass) getApplication()).mList.get(
				currentSongIndex).artist);

		Cover_Art(Long.parseLong(((GlobalClass) getApplication()).mList.get(
				currentSongIndex).coverArt));

		if (!pauseCheck) {
			btnPlay.setImageResource(R.drawable.btn_play_hover_file);
		} else {
			btnPlay.setImageResource(R.drawable.btn_pause_hover_file);
		}

		// Song Queue Options
		// Repeat values: 0 off, 1 repeat all, 2 repeat one. Shuffle and repeat are shown as
		// exclusive; when shuffle is on the repeat button is drawn as off.
		if (session.getRepeat() == 0) {
			btnRepeat.setImageResource(R.drawable.btn_repeat);

		} else if (session.getRepeat() == 1) {
			btnRepeat.setImageResource(R.drawable.btn_repeat_focused);
			btnShuffle.setImageResource(R.drawable.btn_shuffle);
		} else if (session.getRepeat() == 2) {
			btnRepeat.setImageResource(R.drawable.btn_repeat_1_focused);
			btnShuffle.setImageResource(R.drawable.btn_shuffle);
		}
		// Checked after the repeat branches, so when shuffle is on its images override those set
		// just above.
		if (session.getShuffle()) {
			btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
			btnRepeat.setImageResource(R.drawable.btn_repeat);
		}

		// Show DataSet
		Indexes_TV.setText((currentSongIndex + 1) + "/"
				+ ((GlobalClass) getApplication()).mList.size());

		// Hiding the overlay ends the loading state started by onResume, Btn_Next and
		// Btn_Previous.
		invisibleView.setVisibility(View.INVISIBLE);
		pBar.setVisibility(View.INVISIBLE);
	}

	//Update Progressbar according to Song duration
	public void updateProgressBar() {
		// Removing first ensures only one update loop runs, whichever path calls this. The loop
		// then starts 100 ms later.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Reads the duration and position from the shared player and reschedules itself every 10 ms
	 * while mp exists. It stops when mp is null or when its callbacks are removed.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if (MediaClass.mp != null) {
				long totalDuration = MediaClass.mp.getDuration();
				long currentDuration = MediaClass.mp.getCurrentPosition();

				//Displaying total time
				songTotalDurationLabel.setText(""
						+ utils.milliSecondsToTimer(totalDuration));

				//Displaying Selected time
				songCurrentDurationLabel.setText(""
						+ utils.milliSecondsToTimer(currentDuration));

				// The value is written straight to the bar, whose max is set to 100 in
				// onPostExecute.
				int progress = utils.getProgressPercentage(
						currentDuration, totalDuration);

				songProgressBar.setProgress(progress);

				mHandler.postDelayed(this, 10);
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeking happens only when the finger lifts, not on every progress change. The bar
		// position is converted to milliseconds through utils.progressToTimer against the song
		// duration.
		int totalDuration = MediaClass.mp.getDuration();

		// calculting the current song duration in milliseconds
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);
		
		if(enableButtonCheck){
			// forward or backward to certain seconds
			MediaClass.mp.seekTo(currentPosition);
		}
		
	}

	/**
	 * Every view that calls this must carry an integer tag equal to one of the Btn_ constants,
	 * because the tag is parsed before any case runs.
	 */
	public void onClick(View v) {
		Integer btnClick = Integer.parseInt(v.getTag().toString());
		if (btnClick != null) {
			switch (btnClick) {
			case Btn_Play:
				checkAudio = false; // Song Activity Status if it is true on on-pause it will not run service
				analyticsClass.sendEventAnalytics("Play Button ", "Tapped");
				if (enableButtonCheck) {
					// check for already playing
					if (pauseCheck) {
						mHandler.removeCallbacks(mUpdateTimeTask);
						// Changing button image to play button
						btnPlay.setImageResource(R.drawable.btn_play_hover_file);
						pauseCheck = false;
					} else {
						// Resume song
						updateProgressBar();
						// Changing button image to pause button
						btnPlay.setImageResource(R.drawable.btn_pause_hover_file);
						pauseCheck = true;
					}
					// The flag and image are flipped before PlayPauseSong toggles the player, so
					// they rely on pauseCheck having matched the player's state.
					MediaClass.PlayPauseSong(); // Playing and Pausing the Song
				}
				break;
			case Btn_Shuffle:
				checkAudio = false;
				analyticsClass.sendEventAnalytics("Shuffle Button ", "Tapped");
				// Turning shuffle on also sets repeat to 0, which keeps the two modes exclusive.
				// Turning it off leaves repeat unchanged.
				if (session.getShuffle()) {
					session.setShuffle(false);
					btnShuffle.setImageResource(R.drawable.btn_shuffle);

				} else {
					session.setRepeat(0);
					session.setShuffle(true);
					btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
					btnRepeat.setImageResource(R.drawable.btn_repeat);
				}
				break;
			case Btn_Next:
				// Move to Next Song
				checkAudio = false;
				if (enableButtonCheck) {
					invisibleView.setVisibility(View.VISIBLE);
					pBar.setVisibility(View.VISIBLE);
					if (session.getShuffle()) {
						// shuffle is on - play a random song
						if (((GlobalClass) getApplicationContext()).mList
								.size() > 1) {
							// With a single song shuffle picks nothing, and the current song keeps
							// playing while updateUI hides the overlay.
							Random rand = new Random();
							// nextInt(size - 1 - 0 + 1) + 0 reduces to nextInt(size), a uniform
							// index from 0 to size - 1 that can repeat the current song. Example:
							// 8 songs gives 0 to 7.
							currentSongIndex = rand
									.nextInt((((GlobalClass) getApplicationContext()).mList
											.size() - 1) - 0 + 1) + 0;
							session.setCurrent_Song_Index(currentSongIndex);
							//Play Random Songs
							MediaClass.playSong(MainActivity.this, currentSongIndex,true);
							pauseCheck = true;
						}
					} else {
						
						// Wraps around: from the last index, such as 9 of 10 songs, Next goes to
						// 0.
						if (currentSongIndex < (((GlobalClass) getApplication()).mList
								.size() - 1)) {
							//Play next Song
							currentSongIndex = currentSongIndex + 1;
							session.setCurrent_Song_Index(currentSongIndex);
							MediaClass.playSong(MainActivity.this, currentSongIndex,true);
							pauseCheck = true;
						} else {
							// play first song
							currentSongIndex = 0;
							session.setCurrent_Song_Index(currentSongIndex);
							MediaClass.playSong(MainActivity.this, currentSongIndex,true);
							pauseCheck = true;
						}
					}
					
					updateUI();
				}
				break;
			case Btn_Previous:
				checkAudio = false;
				if (enableButtonCheck) {
					invisibleView.setVisibility(View.VISIBLE);
					pBar.setVisibility(View.VISIBLE);
					if (session.getShuffle()) {
						// shuffle is on - play a random song
						Random rand = new Random();
						// Same random pick as Next, but without the single-song check.
						currentSongIndex = rand
								.nextInt((((GlobalClass) getApplicationContext()).mList
										.size() - 1) - 0 + 1) + 0;
						session.setCurrent_Song_Index(currentSongIndex);
						MediaClass.playSong(MainActivity.this, currentSongIndex,true);
						pauseCheck = true;
					} else {
						// Previous from index 0 wraps to the last song. Example: size 10 gives
						// index 9.
						if (currentSongIndex > 0) {
							currentSongIndex = currentSongIndex - 1;
							session.setCurrent_Song_Index(currentSongIndex);
							MediaClass.playSong(MainActivity.this, currentSongIndex,true);
							pauseCheck = true;
						} else {
							// play last song
							currentSongIndex = (((GlobalClass) getApplication()).mList
									.size() - 1);
							session.setCurrent_Song_Index(currentSongIndex);
							MediaClass.playSong(MainActivity.this, currentSongIndex,true);
							pauseCheck = true;
						}
					}
					updateUI();
				}
				break;
			case Btn_Forward:
				// get current song position
				checkAudio = false;
				// Like the other playback buttons, nothing to do without a loaded song list
				if (!enableButtonCheck) break;
				analyticsClass.sendEventAnalytics("Forward Button ", "Tapped");
				int currentPosition = MediaClass.mp.getCurrentPosition();
				// Example: at 58000 ms of 60000 ms, 58000 + 5000 exceeds the duration, so it seeks
				// to 60000.
				if (currentPosition + seekForwardTime <= MediaClass.mp
						.getDuration()) {
					// forward song by 5 sec if it stays within the duration
					MediaClass.mp.seekTo(currentPosition + seekForwardTime);
				} else {
					// forward to end position
					MediaClass.mp.seekTo(MediaClass.mp.getDuration());
				}
				break;
			case Btn_Backward:
				// get current song position
				checkAudio = false;
				// Like the other playback buttons, nothing to do without a loaded song list
				if (!enableButtonCheck) break;
				analyticsClass.sendEventAnalytics("Backward  Button ", "Tapped");
				int currentPosition2 = MediaClass.mp.getCurrentPosition();
				// Example: at 3000 ms, 3000 - 5000 is negative, so it seeks to 0.
				if (currentPosition2 - seekBackwardTime >= 0) {
					// backward song
					MediaClass.mp.seekTo(currentPosition2 - seekBackwardTime);
				} else {
					// backward to starting position
					MediaClass.mp.seekTo(0);
				}
				break;
			case Btn_Repeat:
				checkAudio = false;
				analyticsClass.sendEventAnalytics("Repeat Button ", "Tapped");
				// Cycles repeat from 0 to 1 to 2 and back to 0, and clears shuffle each time, so
				// the shuffle image is reset below.
				if (session.getRepeat() == 0) {
					session.setRepeat(1);
					session.setShuffle(false);
					btnRepeat.setImageResource(R.drawable.btn_repeat_focused);
				} else if (session.getRepeat() == 1) {
					session.setRepeat(2);
					session.setShuffle(false);
					btnRepeat
							.setImageResource(R.drawable.btn_repeat_1_focused);
				} else {
					session.setRepeat(0);
					session.setShuffle(false);
					btnRepeat.setImageResource(R.drawable.btn_repeat);
				}
				btnShuffle.setImageResource(R.drawable.btn_shuffle);
				break;
			case Btn_Tracks:
				//Start Tracks Activity
				checkAudio = true;
				Intent in1 = new Intent(getApplicationContext(),TracksActivity.class);
				in1.putExtra("from", "MainActivity");
				analyticsClass.sendEventAnalytics("Tracks Button ", "Tapped");
				// Started for a result, so a chosen song comes back through onActivityResult with
				// result code 100.
				startActivityForResult(in1, 100);
				slideMenu.toggle();
				break;
			case Btn_Playlist:
				//Start Playlist Activity
				checkAudio = true;
				Intent in2 = new Intent(getApplicationContext(),PlaylistActivity.class);
				analyticsClass.sendEventAnalytics("PlayList Button ", "Tapped");
				startActivityForResult(in2, 100);
				slideMenu.toggle();
				break;
			case Btn_Albums:
				//Start Albums Activity
				checkAudio = true;
				Intent in4 = new Intent(getApplicationContext(),AlbumsActivity.class);
				analyticsClass.sendEventAnalytics("Album Button ", "Tapped");
				// Started without a result, so nothing comes back through onActivityResult.
				startActivity(in4);
				slideMenu.toggle();
				break;
			case Btn_Artists:
				//Start Artist Activity
				checkAudio = true;
				Intent in3 = new Intent(getApplicationContext(),ArtistActivity.class);
				analyticsClass.sendEventAnalytics("Artists Button ", "Tapped");
				startActivity(in3);
				slideMenu.toggle();
				break;
			case Btn_Shake:
				//Start Shake Activity
				checkAudio = true;
				Intent in5 = new Intent(getApplicationContext(),ShakeActivity.class);
				analyticsClass.sendEventAnalytics("Shake Button ", "Tapped");
				startActivity(in5);
				slideMenu.toggle();
				break;
			case Btn_Sleep:
				//Start Sleep Activity
				checkAudio = true;
				Intent in6 = new Intent(getApplicationContext(),SleepActivity.class);
				analyticsClass.sendEventAnalytics("Sleep Button ", "Tapped");
				startActivity(in6);
				slideMenu.toggle();
				break;
			case Btn_Feedback:
				//Start Feedback Activity
				checkAudio = true;
				Intent in7 = new Intent(getApplicationContext(),FeedbackActivity.class);
				analyticsClass.sendEventAnalytics("Feedback Button ", "Tapped");
				startActivity(in7);
				slideMenu.toggle();
				break;
			case Btn_Share:
				checkAudio = true;
				analyticsClass.sendEventAnalytics("Share Button ", "Tapped");
				new RandomMethods(MainActivity.this).shareApp();
				slideMenu.toggle();
				break;
			case Btn_Exit:
				// Stops the song and closes the player
				checkAudio = true;
				analyticsClass.sendEventAnalytics("Exit Button ", "Tapped");
				// Exit stops the song before finishing. checkAudio true keeps onPause from
				// starting the service while the screen closes.
				if (MediaClass.mp != null) {
					MediaClass.stopSong();
				}
				finish();
				break;
			case Btn_Header_for_Menu:
				slideMenu.toggle();
				break;
			}
		}
	}

	//SongCompletion Interface Implementation
	@Override
	public void afterSongCompletion(int songIndex, boolean pauseChck) {
		// Adopts the index and play state passed by the caller and redraws. updateUI needs that
		// index to be valid in mList.
		currentSongIndex = songIndex;
		pauseCheck = pauseChck;
		updateUI();
	}

	// AccelerometerListener Interface Implementation
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	@Override
	public void onShake(float force) {

		// Three gates apply: no shake within the last 1500 ms (shkCheck), a ready song
		// (asyncFinish), and shake enabled in settings. The force must then reach the saved
		// threshold.
		boolean shakeCheck = session.getShakeCheck();
		if (!shkCheck && asyncFinish && shakeCheck) {
			int shakeValue = session.getShakeValue();
			if (force >= shakeValue) {
				// Arms the cooldown: r clears shkCheck after 1500 ms, so a burst of shake events
				// skips only one song.
				shakeHandler.postDelayed(r, 1500);
				shkCheck = true;

				// The current song is stopped before the next one is chosen.
				if (MediaClass.mp.isPlaying()) {
					MediaClass.stopSong();
				}

				// Get instance of Vibrator from current Context
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrate for 500 milliseconds
				v.vibrate(500);

				// With shuffle on and more than one song, a random index is picked as in Btn_Next.
				// Otherwise shuffle is cleared and the next index is used, wrapping to 0 after the
				// last song.
				if (session.getShuffle()
						&& ((GlobalClass) getApplication()).mList.size() > 1) {
					// shuffle is on - play a random song
					session.setRepeat(0);
					if (((GlobalClass) getApplicationContext()).mList.size() > 1) {
						Random rand = new Random();
						currentSongIndex = rand
								.nextInt((((GlobalClass) getApplicationContext()).mList
										.size() - 1) - 0 + 1) + 0;
						session.setCurrent_Song_Index(currentSongIndex);
						MediaClass.playSong(MainActivity.this, currentSongIndex,true);
						pauseCheck = true;
					}
				} else {
					session.setShuffle(false);
					if (currentSongIndex < ((GlobalClass) getApplication()).mList
							.size() - 1) {
						currentSongIndex = currentSongIndex + 1;
						session.setCurrent_Song_Index(currentSongIndex);
						MediaClass.playSong(MainActivity.this, currentSongIndex,true);
						pauseCheck = true;
						
					} else {
						// play first song
						currentSongIndex = 0;
						session.setCurrent_Song_Index(currentSongIndex);
						MediaClass.playSong(MainActivity.this, currentSongIndex,true);
						pauseCheck = true;
					}
				}
				// Redraws the title, cover, button images and index for the newly chosen song.
				updateUI();
			}
		}
	}
	
	/**
	 * Ends the shake cooldown; onShake posts it on shakeHandler.
	 */
	final Runnable r = new Runnable() {
		@Override
		public void run() {
			shkCheck = false;
		}
	};
}
