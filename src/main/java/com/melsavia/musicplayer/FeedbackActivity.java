/*
 * Runs the feedback screen: a subject and body form sent through an email app, a store rating link
 * and a banner ad. It also hands playback between this screen and MyService. onResume stops the
 * service if it is running. onPause starts it with the current song's title and artist when music
 * is playing and the user left by a route other than Back or sending, then finishes this activity
 * and the main one. The checkAudio flag marks those two routes, so it must be set before onPause
 * runs.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FeedbackActivity extends Activity{

	/**
	 * The field initializer runs at construction, so this holds the activity itself.
	 */
	Context context = this;
	
	//////// TextViews //////////
	
	TextView Feedback_Heading_TV, Send_Feedback_TV, Rate_Feedback_TV, Feedback_Text_TV;
	
	
	/////// EditText ////////////
	
	EditText Feedback_Subject_ET, Feedback_Body_ET;

	Intent serviceIntent;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity feedback_activity;
	
	SharedPref session;
	// declaring Ad request.
	AdRequest adRequest;
	AdView mAdView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		feedback_activity=this;
		session = new SharedPref(this);
		mAdView =	(AdView)findViewById(R.id.adView);
		// Built once and reused: onResume stops the service with it, and onPause adds song extras
		// and starts it.
		serviceIntent = new Intent(getApplicationContext(), MyService.class);
		serviceIntent.putExtra(MyService.START_PLAY, true);
		Feedback_Heading_TV = (TextView) findViewById(R.id.Feedback_Heading_textView);
		Send_Feedback_TV = (TextView) findViewById(R.id.Send_Feedback_TextView);
		Rate_Feedback_TV = (TextView) findViewById(R.id.Rate_Feedback_TextView);
		Feedback_Text_TV = (TextView) findViewById(R.id.Feedback_Text_TextView);
		
		Feedback_Subject_ET = (EditText) findViewById(R.id.feedback_subject_editText);
		Feedback_Body_ET = (EditText) findViewById(R.id.feedback_body_editText);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "bira.ttf");
		Typeface font1 = Typeface.createFromAsset(getAssets(), "helvetica.ttf");

		Feedback_Heading_TV.setTypeface(font); 
		Send_Feedback_TV.setTypeface(font1); 
		Rate_Feedback_TV.setTypeface(font1); 
		Feedback_Text_TV.setTypeface(font1); 
		
		Feedback_Subject_ET.setTypeface(font1); 
		Feedback_Body_ET.setTypeface(font1); 
        
    	// Both stops share one colour, so the heading gets a flat fill over 0 to 120 px, and CLAMP
    	// carries it beyond.
    	Shader textShader = new LinearGradient(0, 0, 0, 120,
			new int[] { Color.parseColor("#F64F0B"),
			Color.parseColor("#F64F0B")}, new float[] { 0, 1 },
			Shader.TileMode.CLAMP);
    	Feedback_Heading_TV.getPaint().setShader(textShader);
    	Banner_ad();
	}
	public void Banner_ad(){
		// Locate Ad object and call load Ad Method
		adRequest =  new AdRequest.Builder().addTestDevice
				("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.admob_id)).build();
		mAdView.loadAd(adRequest);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Stops MyService whenever this screen comes to the front. stopService matches by
		// component, so the START_PLAY extra plays no part here.
		if (isServiceRunning()) {
			stopService(serviceIntent);
		}
	}
	public boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Compares each running service's class name with MyService and returns false if none
		// match.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (MyService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * The View parameter matches the signature Android requires for click handlers named in a
	 * layout's onClick attribute.
	 */
	public void openRate(View v)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melsavia.musicplayer"));
		startActivity(browserIntent);
	}
	
	public void openSend(View v)
	{
		String mailSubject = Feedback_Subject_ET.getText().toString();
		String mailBody    = Feedback_Body_ET.getText().toString();
		
		// Checks the subject first, then the body. Only exactly empty text is refused, so text of
		// spaces passes.
		if(mailSubject.equals("")){
			Toast.makeText(this, "Enter a Subject", Toast.LENGTH_SHORT).show();
		}
		else if(mailBody.equals("")){
			Toast.makeText(this, "Enter a Body text", Toast.LENGTH_SHORT).show();
		}
		else{
			// Set before the chooser launches, so the onPause this triggers does not start
			// MyService.
			checkAudio=true;
			Intent i = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type narrows the chooser to apps that handle email.
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
			i.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
			i.putExtra(Intent.EXTRA_TEXT   , mailBody);
			try {
			    startActivity(Intent.createChooser(i, "Yee-Haa! Sending your feedback..."));
			    // Finishes only once an email client was found; otherwise the address stays shown.
			    finish();
			} catch (android.content.ActivityNotFoundException ex) {
			    Toast.makeText(this, "Oops! No email clients installed", Toast.LENGTH_SHORT).show();
			    // checkAudio stays true after this failure, and each failed send appends the
			    // address again.
			    Feedback_Text_TV.setText(Feedback_Text_TV.getText().toString() + "\n\n You can send your feedback on 'support@feedback.example'");
			}
		}
	}
	
	boolean checkAudio=false;
	public void onBackPressed() {
		super.onBackPressed();
		// onPause runs after this method returns, so the flag set after super still reaches it.
		checkAudio=true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (MediaClass.mp != null) {
			if (!checkAudio && MediaClass.mp.isPlaying()) {
				// Example: with current index 2, the extras take the title and artist of
				// mList.get(2). The index must lie inside mList.
				serviceIntent.putExtra("sName",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).title);
				serviceIntent.putExtra("sArtist",((GlobalClass) getApplication()).mList.get(session.getCurrent_Song_Index()).artist);
				startService(serviceIntent);
				// Needs MainActivity.main_activity to be set. Both screens finish only after the
				// service is started.
				MainActivity.main_activity.finish();
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
