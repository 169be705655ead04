/*
 * Answers the app's media queries from three in-memory SQLite tables that only the add methods
 * fill, in place of the device's MediaStore provider.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's MediaStore (authority "media"), for runs without a device: it serves
 * the audio, video and image rows and the album art of the files it was given, from an in-memory
 * SQLite database, honouring projection, selection and sort order. It starts empty.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;
    private final Map<Long, File> albumArt = new HashMap<Long, File>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " artist TEXT, album TEXT, album_id INTEGER, _display_name TEXT, duration INTEGER,"
                + " is_music INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " bucket_display_name TEXT, datetaken INTEGER)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " bucket_display_name TEXT, datetaken INTEGER)");
        return true;
    }

    /** A song file; isMusic false stands for a ringtone or a recording. */
    public void addAudio(File file, String title, String artist, String album, long albumId,
                         long durationMs, boolean isMusic) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic ? 1 : 0);
        db.insert("audio", null, values);
    }

    /** The cover served for content://media/external/audio/albumart/albumId. */
    public void setAlbumArt(long albumId, File image) {
        albumArt.put(albumId, image);
    }

    public void addVideo(File file, String folder, long dateTaken) {
        addFile("video", file, folder, dateTaken);
    }

    public void addImage(File file, String folder, long dateTaken) {
        addFile("images", file, folder, dateTaken);
    }

    private void addFile(String table, File file, String folder, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put("bucket_display_name", folder);
        values.put("datetaken", dateTaken);
        db.insert(table, null, values);
    }

    /** content://media/external/{audio,video,images}/media */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<String> path = uri.getPathSegments();
        // The volume segment is ignored, so internal and external URIs read the same tables,
        // unlike MediaStore, which keeps them apart. Any other path gives null.
        if (path.size() != 3 || !path.get(2).equals("media")) {
            return null;
        }
        return db.query(path.get(1), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        File art = path.size() == 4 && path.get(2).equals("albumart")
                ? albumArt.get(Long.parseLong(path.get(3))) : null;
        if (art == null) {
            throw new FileNotFoundException("no album art for " + uri);
        }
        return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, where MediaStore adds the row and returns its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0, where MediaStore removes the matching rows and returns
        // their count.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
