/*
 * Plays songs from the application's shared list through one static MediaPlayer and chains
 * playback when a song ends. playSong releases any current player, builds a new one for the given
 * index and optionally starts it. Its completion handler picks the next index from the repeat and
 * shuffle settings, calls playSong again, saves the index, broadcasts the title when MyService
 * runs and reports to the listener. All state is static, so playSong must run before PlayPauseSong
 * or isServiceRunning, and setListener must run before any song ends.
 */
package com.melsavia.musicplayer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.util.Random;

public class MediaClass {
/**
 * The single active player; each playSong call replaces it, and it is null until the first call.
 */
public static MediaPlayer mp;
    /**
     * Context and index from the latest playSong call; the completion handler reads them to choose
     * and announce the next song.
     */
    private static Context cContext;
    private static int SongIndex;
    static SharedPref session;
    /**
     * True when the song chosen after completion is playing, and false when the list ended and the
     * first song was only loaded.
     */
    static boolean pauseCheck=false;
    static SongCompletionInterface listener;
    NotificationCompat.Builder mBuilder;

    /**
     * Builds a fresh player on every call; songIndex must be a valid position in the application's
     * list. Setup exceptions are printed and swallowed, which leaves mp as the new, possibly
     * unprepared player.
     */
    public static void playSong(final Context context, int songIndex, boolean PlayAudio) {
        cContext=context;
        SongIndex=songIndex;
        session=new SharedPref(cContext);
        // The old player is stopped, reset and released before a new one replaces it.
        if(mp!=null) {
            mp.stop();
            mp.reset();
            mp.release();
        }
        try {
            mp= new MediaPlayer();
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    // Repeat value 2 replays the same index. Shuffle is checked next, then plain
                    // advance, then repeat value 1, which wraps to the start; otherwise the first
                    // song is loaded paused. Each branch calls playSong, which releases the player
                    // that just finished.
                    if(session.getRepeat()==2)
                    {
                        MediaClass.playSong(cContext, SongIndex, true);
                        session.setCurrent_Song_Index(SongIndex);
                        pauseCheck=true;
                    } else if(session.getShuffle()){
                        if(((GlobalClass)cContext.getApplicationContext()).mList.size()>1) {
                            Random rand = new Random();
                            // Draws from 0 to size-1 inclusive: with 5 songs, nextInt(5) gives 0
                            // to 4, and the finished song can be drawn again.
                            SongIndex = rand.nextInt((((GlobalClass) cContext.getApplicationContext()).mList.size() - 1 - 0) + 1) + 0;
                            session.setCurrent_Song_Index(SongIndex);
                            MediaClass.playSong(cContext, SongIndex, true);
                            pauseCheck=true;
                        } else {
                            SongIndex=0;
                            session.setCurrent_Song_Index(SongIndex);
                            MediaClass.playSong(cContext, SongIndex, true);
                            pauseCheck=true;
                        }
                    }else if(SongIndex < (((GlobalClass)cContext.getApplicationContext()).mList.size() - 1)){
                        MediaClass.playSong(cContext, SongIndex + 1, true);
                        session.setCurrent_Song_Index(SongIndex);
                        SongIndex = session.getCurrent_Song_Index();
                        pauseCheck=true;
                    }else if(session.getRepeat()==1){
                        MediaClass.playSong(cContext, 0, true);
                        session.setCurrent_Song_Index(0);
                        pauseCheck=true;
                    } else {
                        // End of list without repeat: song 0 is prepared but not started, and
                        // pauseCheck false tells listeners that playback stopped.
                        MediaClass.playSong(cContext, 0, false);
                        session.setCurrent_Song_Index(0);
                        pauseCheck=false;
                    }
                    // Title, artist and play state are broadcast only while MyService is running,
                    // for its notification.
                    if(isServiceRunning()) {
                        final Intent broadcastIntent = new Intent(Constants.BroadcastActionPlaySong);
                        broadcastIntent.putExtra("sName", ((GlobalClass)cContext.getApplicationContext()).mList.get(SongIndex).title);
                        broadcastIntent.putExtra("sArtist", ((GlobalClass)cContext.getApplicationContext()).mList.get(SongIndex).artist);
                        broadcastIntent.putExtra("playPauseCheck", pauseCheck);
                        cContext.sendBroadcast(broadcastIntent);
                    }
                    // By this point SongIndex is the new song's index, so the listener sees what
                    // is now loaded.
                    listener.afterSongCompletion(SongIndex,pauseCheck);
                }
            });
            try
            {
                mp.setDataSource(((GlobalClass)context.getApplicationContext()).mList.get(songIndex).path);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            try {
                mp.prepare();
                if (PlayAudio) {
                    PlayPauseSong();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares each running service's class name with MyService. It reads cContext, so it needs a
     * prior playSong call.
     */
    public static boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) cContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void setListener(SongCompletionInterface listenr){
        listener=listenr;
    }

    /**
     * Pauses only; the player keeps its position and is not released. Does nothing if no song has
     * been loaded yet.
     */
    public static void stopSong() {
        if(mp!=null && mp.isPlaying()) {
            mp.pause();
        }
    }

    /**
     * Toggles the current player between pause and start; mp must already have been prepared by
     * playSong.
     */
    public static void PlayPauseSong() {
        if(mp.isPlaying()) {
            mp.pause();
        } else {
            mp.start();
        }
    }
}
