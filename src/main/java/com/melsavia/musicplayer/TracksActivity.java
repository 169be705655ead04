/*
 * Lists the device's music tracks, filters them by title, and either starts playback from a chosen
 * track or opens the add-to-playlist dialog, depending on the "from" extra. Track data moves from
 * the application's Temporary list into loadedData on a background task, then on the UI thread
 * into dataList (the full list) and songsTracksData (the filtered list the adapter shows). A
 * refresh re-queries MediaStore into Temporary and then reruns that copy. A track tap copies
 * Temporary into mList and returns result code 100 to the caller. The checkAudio flag decides in
 * onPause whether leaving this screen hands current playback to MyService and closes the activity.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsavia.ads.GoogleInterstitialAds;
import com.melsavia.music.playlist.AddToPlaylist_Dialog;

import java.util.ArrayList;
import java.util.Locale;

public class TracksActivity extends Activity {

	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static Activity tracks_activity;
	Context context = this;

	ListView Track_List;
	TextView Track_Heading_TV;
	TextView no_song_msg_TV;
	EditText myFilter;
	ProgressBar pBar;
	ImageView Search_Btn;
	/**
	 * False while the heading is shown, true while the search box is shown; onSearchClick flips
	 * it.
	 */
	Boolean searchClick = false;
	/**
	 * Position of the last tapped row in songsTracksData.
	 */
	int songIndex = 0;
	/**
	 * Value of the "from" extra; "playlist" sends taps to the playlist dialog and turns
	 * long-presses off.
	 */
	String from = "";
	/**
	 * When true, onPause does not hand playback to the service. Taps, long-presses and back set
	 * it, and onResume clears it.
	 */
	boolean checkAudio = false;

	GoogleInterstitialAds googleInterstitialAds;
	AdView mAdView;
	AdRequest adRequest;
	CustomAdapter adapter;
	
	/**
	 * Full, unfiltered list that the title filter reads from each time the search text changes.
	 */
	ArrayList<MediaData> dataList = new ArrayList<MediaData>();

	/**
	 * Cleared and refilled in place rather than replaced, because the adapter was built on this
	 * same list object.
	 */
	public ArrayList<MediaData> songsTracksData = new ArrayList<MediaData>();
	/**
	 * Filled on the background thread and read only after the task has finished, in onPostExecute.
	 */
	ArrayList<MediaData> loadedData = new ArrayList<MediaData>();
	Intent serviceIntent;
	SharedPref session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tracks);

		tracks_activity = this;

		mAdView = (AdView) findViewById(R.id.adView);
		
		Track_List = (ListView) findViewById(R.id.track_list);
		Track_Heading_TV = (TextView) findViewById(R.id.Track_Heading_textView);
		myFilter = (EditText) findViewById(R.id.edit_search);
		pBar = (ProgressBar) findViewById(R.id.progressBar1);
		Search_Btn = (ImageView) findViewById(R.id.btn_search);
		no_song_msg_TV = (TextView) findViewById(R.id.no_tracks_textView);

		session = new SharedPref(this);
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		// START_PLAY is set once here; onPause adds the song name and artist before each
		// startService.
		serviceIntent.putExtra(MyService.START_PLAY, true);

		// The launching intent must carry a "from" string, because the equals calls below read it
		// with no null check.
		from = getIntent().getExtras().getString("from");

		// In playlist mode, search is hidden.
		if (from.equals("playlist")) {
			Search_Btn.setVisibility(View.INVISIBLE);
		}

		// Changing font of Heading TextView
		Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
		Track_Heading_TV.setTypeface(font);

		// Both gradient stops use the same colour, so the heading is painted in one flat colour,
		// and CLAMP extends it past the 120-pixel span.
		Shader textShader = new LinearGradient(0, 0, 0, 120, new int[] { Color.parseColor("#01b0e9"),
				Color.parseColor("#01b0e9") }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		Track_Heading_TV.getPaint().setShader(textShader);

		// Changing typeface of No_song_msg textView
		Typeface font1 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");
		no_song_msg_TV.setTypeface(font1);

		Track_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				checkAudio = true;

				// The position is an index into songsTracksData; the playlist dialog gets the
				// song's index in the full list, which dataList keeps in Temporary's order.
				songIndex = position;

				if (from.equals("playlist")) {

					Intent i = new Intent(TracksActivity.this, AddToPlaylist_Dialog.class);
					i.putExtra("index", dataList.indexOf(songsTracksData.get(position)));
					startActivity(i);

				} else {

					startAsyncTask("tracksClick");
					pBar.setVisibility(View.VISIBLE);

					Intent in = new Intent(getApplicationContext(), MainActivity.class);
					in.putExtra("songTitle", songsTracksData.get(songIndex).title);
					((GlobalClass) getApplication()).fromPlaylist = false;
					session.setCurrent_Playing_Playlist("default");
					// setResult has to come before finish so that the caller receives code 100 and
					// the songTitle extra.
					setResult(100, in);

					finish();

				}

			}

		});

		Track_List.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				checkAudio = true;

				if (from.equals("playlist")) {
					return false;
				} else {

					Intent i = new Intent(TracksActivity.this, AddToPlaylist_Dialog.class);
					i.putExtra("index", dataList.indexOf(songsTracksData.get(arg2)));
					i.putExtra("from", "tracksActivity");
					startActivity(i);

					return true;
				}
			}

		});

		myFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Abstract filter text from Edit text
				String searchText = myFilter.getText().toString();
				int textlength = searchText.length();

				// With empty text every title contains "", so clearing the box restores the full
				// list.
				songsTracksData.clear();

				for (int i = 0; i < dataList.size(); i++) {
					String value = dataList.get(i).title;
					value = value.toLowerCase(Locale.US).trim();

					if (textlength <= value.length()) {
						if (value.contains(searchText.toLowerCase(Locale.US))) {
							songsTracksData.add(dataList.get(i));
						}
					}
				}

				// The adapter stays null until a load finds at least one track.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

		});

		myFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key is always consumed. An empty query only shows a toast, because
				// filtering already happens as the text changes.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (myFilter.getText().toString().equals("")) {
						Toast.makeText(TracksActivity.this, "Enter a Song name", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});



		Banner_ad();
	}

	/**
	 * Builds a request that marks two test devices, one of them taken from a string resource, and
	 * loads it into the banner view.
	 */
	public void Banner_ad() {
		// Banner Ads
		adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getString(R.string.admob_id)).build();
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from a screen this one opened, leaving the app hands playback to the service again.
		checkAudio = false;

		// Each resume reloads the lists from Temporary, so changes that other screens made to it
		// show up here.
		startAsyncTask("first");

		pBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		checkAudio = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This runs only while something is playing and the user left without a tap, long-press or
		// back. It passes the title and artist at the saved current index of mList to the service,
		// then closes this screen.
		if (null != MediaClass.mp && !checkAudio) {
			if (MediaClass.mp.isPlaying()) {

				serviceIntent.putExtra("sName",
						((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
				serviceIntent.putExtra("sArtist",
						((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
				startService(serviceIntent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * A new task is created for each call, because an AsyncTask instance can execute only once.
	 */
	public void startAsyncTask(String val) {
		AsyncTaskHandler task = new AsyncTaskHandler();
		task.execute(val);
	}

	/**
	 * mList becomes a copy of the full, title-sorted Temporary list, not of the filtered view.
	 */
	public void populateGlobalArray() {
		((GlobalClass) getApplication()).mList.clear();
		((GlobalClass) getApplication()).mList.addAll(((GlobalClass) getApplication()).Temporary);
	}

	/**
	 * Rebuilds Temporary from MediaStore with only rows flagged as music, sorted by title using
	 * localized collation. It runs on the background thread. An exception is logged, and Temporary
	 * keeps whatever rows were added before it.
	 */
	public void refreshSongs() {

		((GlobalClass) getApplication()).Temporary.clear();

		String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";

		String[] projection = { MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DATA,
				MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DURATION,
				MediaStore.Audio.AudioColumns.ALBUM_ID };

		Cursor cursor = null;

		try {

			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			String order = MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC";
			cursor = getBaseContext().getContentResolver().query(uri, projection, selection, null, order);

			if (cursor != null) {

				// On an empty cursor, moveToFirst leaves it after the last row, so the loop body
				// never runs.
				cursor.moveToFirst();

				while (cursor.isAfterLast() == false) {

					MediaData media = new MediaData();
					media.title = cursor.getString(0);
					media.artist = cursor.getString(1);
					media.path = cursor.getString(2);
					media.displayName = cursor.getString(3);
					media.songDuration = cursor.getString(4);
					// Reads the album id by column name; it is the sixth projected column.
					media.coverArt = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

					((GlobalClass) getApplication()).Temporary.add(media);

					cursor.moveToNext();
				}
			}
		}

		catch (Exception e)

		{
			Log.e("refreshSongs", e.toString());
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Starts a MediaStore rescan in the background. Its onPostExecute then reloads the lists
	 * through the "first" step.
	 */
	public void onClick(View v) {
		startAsyncTask("refresh");
		pBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Closing the search clears its text, and through the text watcher that restores the full
	 * list.
	 */
	public void onSearchClick(View view) {

		if (searchClick) {
			Track_Heading_TV.setVisibility(View.VISIBLE);
			myFilter.setVisibility(View.INVISIBLE);
			myFilter.setText("");
			hideSoftKeyboard();
			searchClick = false;
		} else {
			Track_Heading_TV.setVisibility(View.INVISIBLE);
			myFilter.setVisibility(View.VISIBLE);
			myFilter.requestFocus();
			showSoftKeyboard();
			searchClick = true;
		}

	}

	public void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(myFilter, 0);
	}

	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myFilter.getWindowToken(), 0);

	}

	/**
	 * doInBackground does the work for the key it is given and returns the key unchanged, so
	 * onPostExecute can branch on it. An exception is printed and the key is still returned, so
	 * the spinner is still hidden.
	 */
	private class AsyncTaskHandler extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... values) {

			String response = values[0];

			try {
				if (response.equals("first")) {
					// The copy is made off the main thread into loadedData; onPostExecute hands it
					// to dataList and songsTracksData, which the UI thread and the adapter read.
					loadedData.clear();

					for (int j = 0; j < ((GlobalClass) getApplication()).Temporary.size(); j++) {
						MediaData mData = new MediaData();
						// Only title, artist, coverArt and CoverImage are copied. A null title,
						// artist or coverArt throws here, and the catch below leaves loadedData
						// holding only the rows copied so far.
						mData.title = ((GlobalClass) getApplication()).Temporary.get(j).title.toString();
						mData.artist = ((GlobalClass) getApplication()).Temporary.get(j).artist.toString();
						mData.coverArt = ((GlobalClass) getApplication()).Temporary.get(j).coverArt.toString();
						mData.CoverImage = ((GlobalClass) getApplication()).Temporary.get(j).CoverImage;

						loadedData.add(mData);
					}
				} else if (response.equals("refresh")) {

					refreshSongs();
				} else if (response.equals("tracksClick")) {

					populateGlobalArray();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {

			// Both lists are reset to the whole loaded data, so any filter text still in the box
			// is not reapplied.
			if (result.equals("first")) {
				dataList.clear();
				dataList.addAll(loadedData);
				songsTracksData.clear();
				songsTracksData.addAll(loadedData);
				// With no tracks, the list is hidden and the no-songs message is shown instead.
				if (songsTracksData.size() <= 0) {
					Track_List.setVisibility(View.INVISIBLE);
					no_song_msg_TV.setVisibility(View.VISIBLE);
				} else {
					Track_List.setVisibility(View.VISIBLE);
					no_song_msg_TV.setVisibility(View.INVISIBLE);
					if (adapter == null) {
						adapter = new CustomAdapter(TracksActivity.this,
								songsTracksData);
						Track_List.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} else if (result.equals("refresh")) {

				Toast.makeText(TracksActivity.this, "Refresh Complete", Toast.LENGTH_SHORT).show();
				// Refresh chains into "first" so the rebuilt Temporary list reaches the screen.
				startAsyncTask("first");

			} else if (result.equals("tracksClick")) {

			}
			// The spinner is hidden whichever key the task finished with.
			pBar.setVisibility(View.GONE);
		}
	}

}
