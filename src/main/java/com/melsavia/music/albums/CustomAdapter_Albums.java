/*
 * Adapts a list of MediaData songs to two-line ListView rows. The title goes on top, and the
 * second line is picked by the page name passed in. The list is held by reference, so the rows
 * show whatever the caller's list holds. The typeface is loaded once in the constructor and reused
 * for every row.
 */
package com.melsavia.music.albums;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsavia.musicplayer.MediaData;
import com.melsavia.musicplayer.R;

import java.util.ArrayList;

/**
 * Song rows of an album or artist page: the title, and under it the artist on an album page or
 * the album on an artist page; "from" names the calling page.
 */
public class CustomAdapter_Albums extends BaseAdapter {
    Context CurrentContext;
    ArrayList<MediaData> CustomList;
    String from;
    Typeface font;

    public CustomAdapter_Albums(Context con, ArrayList<MediaData> row, String from) {
        CurrentContext = con;
        CustomList = row;
        this.from = from;
        // The font is loaded once here rather than per row, since getView runs for every visible
        // row while scrolling.
        font = Typeface.createFromAsset(CurrentContext.getAssets(), "helvetica.ttf");
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows arrive as convertView and skip inflation. Both texts and fonts are still
        // set below, so a reused row keeps no stale text.
        if (convertView == null) {
            convertView = LayoutInflater.from(CurrentContext).inflate(R.layout.customarraylist_playlist_detailpage, parent, false);
        }
        TextView song_name = (TextView) convertView.findViewById(R.id.Song_TitleTextView);
        TextView second = (TextView) convertView.findViewById(R.id.Artist_TextView);
        song_name.setTypeface(font);
        second.setTypeface(font);
        song_name.setText(CustomList.get(position).title);
        // Only the exact string "Album_DetailPage" picks the artist. Any other value, such as the
        // "Artist_DetailPage" the artist page passes, shows the album. A null from would throw
        // here.
        second.setText(from.equals("Album_DetailPage") ? CustomList.get(position).artist : CustomList.get(position).Album);
        return convertView;
    }

    public int getCount() {
        return CustomList.size();
    }

    public Object getItem(int position) {
        return CustomList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the songs
        // themselves.
        return position;
    }
}
