/*
 * Holds process-wide state: static service and refresh flags, the song lists that screens reach
 * through getApplication(), and a root folder named 9music/ on external storage. onCreate gets the
 * InterstitialAdSingleton instance and starts its first interstitial load once per process start.
 */
package com.melsavia.musicplayer;

import android.app.Application;
import android.os.Environment;

import com.melsavia.ads.InterstitialAdSingleton;

import java.io.File;
import java.util.ArrayList;

public class GlobalClass extends Application {

    public static boolean serviceStarted = false,refreshCheck = true;
    public ArrayList<MediaData> mList = new ArrayList<MediaData>(), Temporary = new ArrayList<MediaData>();
    public boolean fromPlaylist;

    public static String rootFolderName = "9music/";
    /**
     * Resolved once, when the class first loads.
     */
    public static File rootPath = new File(Environment.getExternalStorageDirectory(), rootFolderName);

    public boolean playlist_empty=false,playlist_size=false;


    @Override
    public void onCreate() {
        super.onCreate();
        InterstitialAdSingleton mInterstitialAdSingleton =InterstitialAdSingleton.getInstance(this);
        mInterstitialAdSingleton.firstInterstitialLoad();
    }

}
