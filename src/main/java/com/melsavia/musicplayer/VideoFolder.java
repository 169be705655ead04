/*
 * Shows the device's videos in a two-column grid once storage access is available, drawn over a
 * background chosen from saved preferences. onCreate applies the background, sets up the grid, and
 * then either requests storage permissions or loads the videos at once. onRequestPermissionsResult
 * loads them when a grant comes back. fn_video queries MediaStore into al_video and hands that
 * list to a new Adapter_VideoFolder. onResume reapplies the background, so a choice made on
 * another screen shows on return.
 */
package com.melsavia.musicplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class VideoFolder extends Activity {

	// For Runtime permission
	private final static int REQUEST_PERMISSIONS = 100;
	/** Shown when storage was refused, and before asking again after a refusal. */
	private final static String STORAGE_REFUSED = "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission";
	RecyclerView recyclerView;
	RecyclerView.LayoutManager recyclerViewLayoutManager;
	Adapter_VideoFolder obj_adapter;
	/**
	 * Rows for the grid; fn_video clears this list before each load.
	 */
	ArrayList<Model_Video> al_video = new ArrayList<>();
	SharedPreferences sharedpreferences, sp_string;
	/**
	 * Preferences file that holds the background number under the imagename key.
	 */
	public static final String mypreference = "mypref";
	LinearLayout rl_video;
	public static final String imagename = "drawable";
	/**
	 * Background number read from preferences; 0 means no background.
	 */
	int image_path = 0;
	AdView mAdView;
	AdRequest adRequest;
	InterstitialAd mInterstitialAd;
	AnalyticsClass analyticsClass;
	Handler handler;
	Runnable runnable;
	boolean check_ad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videofolder);

		rl_video = (LinearLayout) findViewById(R.id.rl_video);
		sharedpreferences = getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		mAdView = (AdView) findViewById(R.id.adView);

		image_path = sharedpreferences.getInt(imagename, 0);

		sp_string = getSharedPreferences("setback",
				Context.MODE_PRIVATE);

		String check = sp_string.getString("imagepath", "");

		// 0 clears the background. A number n with no saved "imagepath" picks drawable "bn" + n,
		// so 3 gives bn3. Otherwise the image at the saved URI is used, and an IOException leaves
		// the current background as it is.
		if (image_path == 0) {
			rl_video.setBackground(null);
		} else if (check.equals("")) {
			// getIdentifier returns 0 when no drawable has that name, and a resource id of 0
			// removes the background.
			int res = getResources().getIdentifier(
					getPackageName() + ":drawable/bn" + image_path, null, null);
			rl_video.setBackgroundResource(res);
		} else {

			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(),
						Uri.parse(check));
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);

				rl_video.setBackgroundDrawable(drawable);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		init();
		Banner_ad();

		// Google Analytics
		analyticsClass = new AnalyticsClass(VideoFolder.this);
		analyticsClass.sendScreenAnalytics(VideoFolder.this, "Video ACTIVTY");
	}

	public void Banner_ad() {
		// Banner Ads
		adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getString(R.string.admob_id)).build();
		mAdView.loadAd(adRequest);

	}

	private void init() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
		recyclerViewLayoutManager = new GridLayoutManager(
				getApplicationContext(), 2);
		recyclerView.setLayoutManager(recyclerViewLayoutManager);

		fn_checkpermission();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void fn_checkpermission() {

		// The request is made only when both read and write are missing. If either one is granted,
		// the videos load straight away.
		if ((ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) &&
				ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE) !=
						PackageManager.PERMISSION_GRANTED) {

			// When a rationale would be shown for both permissions (refused before), the reason is
			// shown first; the permissions are asked for either way.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				Toast.makeText(VideoFolder.this,
						STORAGE_REFUSED,
						Toast.LENGTH_LONG).show();
			}
			ActivityCompat.requestPermissions(VideoFolder.this,
					new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE},
					REQUEST_PERMISSIONS);
		} else {

			Log.e("Else", "Else");
			fn_video();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// On first launch this runs right after onCreate, so the background is applied twice.
		sharedpreferences = getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		image_path = sharedpreferences.getInt(imagename, 0);

		sp_string = getSharedPreferences("setback",
				Context.MODE_PRIVATE);

		String check = sp_string.getString("imagepath", "");

		if (image_path == 0) {
			rl_video.setBackground(null);
		} else if (check.equals("")) {
			int res = getResources().getIdentifier(
					getPackageName() + ":drawable/bn" + image_path, null, null);
			rl_video.setBackgroundResource(res);
		} else {

			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(),
						Uri.parse(check));
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);

				rl_video.setBackgroundDrawable(drawable);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void fn_video() {

		// Start from an empty list so repeated loads don't duplicate entries
		al_video.clear();

		// DATA is projected twice, and both column_index_data and thum resolve to it, so each
		// thumbnail path is the video's own file path. Rows come newest first by DATE_TAKEN.
		Uri uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA};
		Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null,
				null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

		int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
		int column_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
		int thum = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

		// moveToNext starts from before the first row, so every row is visited once and an empty
		// result adds nothing.
		while (cursor.moveToNext()) {

			String absolutePathOfImage = cursor.getString(column_index_data);
			Log.e("Column", absolutePathOfImage);
			// A video at the storage root has no folder name; Log needs a non-null message.
			Log.e("Folder", String.valueOf(cursor.getString(column_index_folder_name)));
			Log.e("column_id", cursor.getString(column_id));
			Log.e("thum", cursor.getString(thum));

			Model_Video obj_model = new Model_Video();
			obj_model.setBoolean_selected(false);
			obj_model.setStr_path(absolutePathOfImage);
			obj_model.setStr_thumb(cursor.getString(thum));

			al_video.add(obj_model);
		}
		cursor.close();

		// Each load builds a new adapter, which replaces the one already on the grid.
		obj_adapter = new Adapter_VideoFolder(getApplicationContext(), al_video, this);
		recyclerView.setAdapter(obj_adapter);


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {

			case REQUEST_PERMISSIONS:

				// fn_video runs once for each granted entry, so with both permissions granted the
				// list is loaded twice, and the clear in fn_video keeps rows from doubling. If one
				// is granted and one refused, there is one load and one toast. An empty result
				// array does nothing.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

						fn_video();

					} else {
						Toast.makeText(
								VideoFolder.this,
								STORAGE_REFUSED,
								Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}
}
