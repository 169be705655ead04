/*
 * Wraps one SQLite file named music_db that holds playlists, a song catalogue and playlist
 * entries, and exposes queries and inserts on it. A caller builds a DBManager, calls open to load
 * the writable database into db, runs query or insert methods, then calls close. Every method
 * other than open, close and the copy routines uses db, so each one fails while db is still null
 * before open. The nested helper defines no tables, so the schema comes from the file that
 * createDataBase copies from the app assets when none exists yet. Query methods return open
 * cursors that the caller must close.
 */
package com.melsavia.music.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBManager {


    /**
     * Serves both as the asset file name and as the database name, so copyDataBase writes over the
     * very file the helper opens.
     */
    private static final String DATABASE_NAME = "music_db";

    private static final String PLAYLIST_TABLE = "playlists";
    /**
     * Passed to the helper; since onUpgrade is empty, raising it leaves the stored tables as they
     * are.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String PLAYLIST_ID = "pid";
    private static final String PLAYLIST_NAME = "p_name";

    private static final String SONGS_TABLE = "songs_data";
    private static final String SONG_ID = "id";
    /**
     * Columns of songs_data; the album and artist queries read these catalogue columns.
     */
    private static final String SONG_TITLE_t_ALBUM = "song_title";
    private static final String SONG_ARTIST_t_ALBUM = "song_artist";
    private static final String COVER_ART_PATH_t_ALBUM = "cover_art_path";
    private static final String SONG_DISPLAY_NAME_t_ALBUM = "song_display_name";
    private static final String SONG_DURATION_t_ALBUM = "song_duration";
    private static final String SONG_COVERART_t_ALBUM = "song_coverart";
    private static final String SONG_ALBUM_t_ALBUM = "song_album";
    private static final String SONG_GENRE_t_ALBUM = "song_genre";

    /**
     * Columns of playlist_songs; SONG_DURATION repeats the songs_data column name, and SONG_ID
     * above also names this table's id column.
     */
    private static final String PLAYLIST_SONGS_TABLE = "playlist_songs";
    private static final String SONG_NAME = "song_name";
    private static final String ARTIST_NAME = "artist_name";
    private static final String PATH = "path";
    private static final String COVER_ART = "cover_art";
    private static final String SONG_DURATION = "song_duration";
    private static final String PLAYLIST_ID_FOREIGN = "playlist_id";
    private static final String DISPLAY_NAME= "display_name";
    private final Context context;

    /**
     * Owns the connection; db is the handle that open fetches from it and that close releases
     * through it.
     */
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DBManager(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Opens music_db at version 1; both callbacks are empty, so it neither creates nor migrates
     * tables.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context){
            super(context,DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }


    /**
     * Returns this so calls can chain, as in new DBManager(ctx).open(); getWritableDatabase
     * creates an empty file if none exists.
     */
    public DBManager open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    /**
     * Distinct pid and name pairs sorted by name; when no playlist exists the cursor simply has
     * zero rows.
     */
    public Cursor GetAllPlaylists(){
        return db.query(true, PLAYLIST_TABLE, new String[] {
                PLAYLIST_ID,PLAYLIST_NAME }, null, null, null, null, PLAYLIST_NAME,null);

    }

    public Cursor GetAllAlbums(){
        // Distinct album and cover pairs ordered by album, so an album whose songs carry two
        // different cover values comes back as two rows.
        return db.query(true, SONGS_TABLE, new String[] { SONG_ALBUM_t_ALBUM, SONG_COVERART_t_ALBUM
        }, null, null, null, null, SONG_ALBUM_t_ALBUM, null);
    }

    public Cursor GetAllArtists(){
        // One row per distinct artist name, in sorted order.
        return db.query(true, SONGS_TABLE, new String[] { SONG_ARTIST_t_ALBUM }, null,
                null, null, null, SONG_ARTIST_t_ALBUM, null);
    }

    public int DeletePlaylist(int playlistID){
        // The int id is appended as a number into the where clause; returns the count of deleted
        // rows, 0 for an unknown id.
        return db.delete(PLAYLIST_TABLE, PLAYLIST_ID + "=" + playlistID,null);
    }

    public int removeSongFromPlaylist(int playlistID, String songName, String sID){
        // Matches rows by song name and row id, both bound as arguments; returns how many rows
        // were removed.
        return db.delete(PLAYLIST_SONGS_TABLE, SONG_NAME + "=? AND " + SONG_ID + "=?",
                new String[] { String.valueOf(songName), String.valueOf(sID) });
    }

    public boolean checkPlaylistExist(String name){
        String selectString = "SELECT pid FROM playlists where p_name =?";
        Cursor c = db.rawQuery(selectString, new String[] { String.valueOf(name) });
        // moveToFirst is true when at least one row matched, so a name stored twice still gives a
        // single true; the cursor is closed before returning.
        boolean exists = c.moveToFirst();
        c.close();
        return exists;
    }

    /**
     * Always returns null; any exception from the insert is printed and swallowed.
     */
    public Cursor AddNewPlaylist(String playlistName){
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put(PLAYLIST_NAME, playlistName);
        try{
            db.insert(PLAYLIST_TABLE, null, newTaskValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes one catalogue row; sPath goes into cover_art_path, the column that GetAlbumSongs and
     * GetArtistSongs return as a song's path. Always returns null.
     */
    public Cursor AddSongs(String sTitle,String sArtist,String sPath,String sDisplayname,String sSongDuration,String sCoverArt,String sAlbum,String sGenre) {
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put(SONG_TITLE_t_ALBUM, sTitle);
        newTaskValue.put(SONG_ARTIST_t_ALBUM, sArtist);
        newTaskValue.put(COVER_ART_PATH_t_ALBUM, sPath);
        newTaskValue.put(SONG_DISPLAY_NAME_t_ALBUM, sDisplayname);
        newTaskValue.put(SONG_DURATION_t_ALBUM, sSongDuration);
        newTaskValue.put(SONG_COVERART_t_ALBUM, sCoverArt);
        newTaskValue.put(SONG_ALBUM_t_ALBUM, sAlbum);
        newTaskValue.put(SONG_GENRE_t_ALBUM, sGenre);
        try{
            db.insert(SONGS_TABLE, null, newTaskValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean Add_Song_Playlist(int pid,String sName,String aName,String Path,String CoverArt,String sDuration,String Displayname){
        ContentValues newTaskValue = new ContentValues();
        newTaskValue.put(PLAYLIST_ID_FOREIGN, pid);
        newTaskValue.put(SONG_NAME, sName);
        newTaskValue.put(ARTIST_NAME, aName);
        newTaskValue.put(PATH, Path);
        newTaskValue.put("cover_Art", CoverArt);
        newTaskValue.put(SONG_DURATION, sDuration);
        newTaskValue.put(DISPLAY_NAME, Displayname);
        try{
            db.insert(PLAYLIST_SONGS_TABLE, null, newTaskValue);
            // true only means insert returned without throwing; the returned row id is not
            // checked.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Cursor GetAlbumSongs(String albumName){
        // DISTINCT spans all seven columns, so it drops only rows equal in every one; a song
        // stored twice with different durations appears twice.
        String selectString = "SELECT DISTINCT song_title, song_artist, cover_art_path, song_duration, song_album, song_coverart, song_display_name FROM songs_data where song_album =?";
        return db.rawQuery(selectString, new String[] { String.valueOf(albumName) });
    }

    public Cursor GetArtistSongs(String artistName){
        String selectString = "SELECT DISTINCT song_title, song_artist, cover_art_path, song_duration, song_album, song_coverart, song_display_name FROM songs_data where song_artist =?";
        return db.rawQuery(selectString, new String[] { String.valueOf(artistName) });
    }

    public Cursor GetPlaylistSongs(int playlistID){
        // Unlike the other song lookups this one returns the row id, which removeSongFromPlaylist
        // takes back as sID; playlist 7 gives the clause playlist_id ='7'.
        String selectString = "SELECT id, song_name, artist_name, path, cover_art, song_duration, display_name FROM playlist_songs where playlist_id ='"+playlistID+"'";
        return db.rawQuery(selectString, null);
    }

    /**** For Copying the database ***/

    public void createDataBase() throws IOException {

        // The copy runs only when opening the file fails, so createDataBase must run before open
        // first creates the file, or the asset is never copied.
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // By calling this method and empty database will be created into the default system path of your application so we are going to be able to overwrite that database with our database.
            this.DBHelper.getReadableDatabase();
            // The helper's connection is closed before the copy, so its journal can't spoil the file.
            this.DBHelper.close();

            try {

                copyDataBase();

            } catch (IOException e) {

                // The IOException becomes an Error, which a caller catching Exception will not
                // catch.
                throw new Error("Error copying database");

            }
        }

    }

    //Check database already exist or not
    private boolean checkDataBase() {

        boolean checkDB = false;

        try {

            String myPath = context.getDatabasePath(DATABASE_NAME).getPath();
            // Opening read-only throws SQLiteException when the file is missing or is not a
            // database; that lands in the empty catch and yields false.
            SQLiteDatabase dbfile = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

            if (dbfile != null) {
                dbfile.close();
                checkDB = true;
            }

        } catch (SQLiteException e) {

        }

        return checkDB;
    }

    //Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. This is done by transfering byte stream.
    public void copyDataBase() throws IOException {

        //Open your local db as the input stream

        String outFileName = context.getDatabasePath(DATABASE_NAME).getPath();
        // The asset carries the same name as the database, music_db.
        InputStream myInput = context.getAssets().open(DATABASE_NAME);

        //Open the empty db as the output stream

        OutputStream myOutput = new FileOutputStream(outFileName);


        //transfer bytes from the inputfile to the outputfile

        byte[] buffer = new byte[1024];

        int length;

        // read returns -1 at end of stream, which ends the loop; a short read copies only the
        // first length bytes of the 1024-byte buffer.
        while ((length = myInput.read(buffer)) > 0) {

            myOutput.write(buffer, 0, length);

        }


        //Close the streams

        myOutput.flush();

        // The output is closed before the input; both stay open if a read or write throws.
        myOutput.close();

        myInput.close();

    }

}
