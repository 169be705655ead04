/*
 * Adapter that lists MediaData entries as rows showing song title and artist, inflating
 * customarraylist_playlist_detailpage. A Hold with both TextViews is stored in each new row's tag
 * and fetched back when the ListView passes in a recycled view. The helvetica typeface is created
 * once in the constructor and applied only when a row is first inflated.
 */
package com.melsavia.music.playlist;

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

public class CustomAdapter_PlaylistDetailPage extends BaseAdapter
{
    // //////// Declare All Variables and Controls
    // ////////////////////////////////////

    
    Context CurrentContext;
    /**
     * Held by reference, so getCount and getView reflect any changes the caller makes to the same
     * list.
     */
    ArrayList<MediaData> CustomList;
    int Width, Height, Category;
    Hold obj;
	Typeface font;
    // //////// Constructor
    public CustomAdapter_PlaylistDetailPage(Context con,ArrayList<MediaData> row) 
    {
    	CurrentContext = con;
    	CustomList = row;
    	font = Typeface.createFromAsset(CurrentContext.getAssets(), "helvetica.ttf");
    }

    public class Hold
    {
    	TextView song_name,artist;
    }
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (CustomList != null)
        {
            // Positions at or beyond the size skip binding and return convertView as given, which
            // may be null.
            if (position + 1 <= CustomList.size())
            {
                if (convertView == null) 
                {
                    LayoutInflater vi = (LayoutInflater) CurrentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = vi.inflate(R.layout.customarraylist_playlist_detailpage, null);
                    obj = new Hold();

                   
                    obj.song_name = (TextView) convertView.findViewById(R.id.Song_TitleTextView);
                    obj.artist = (TextView) convertView.findViewById(R.id.Artist_TextView);
	               
                    obj.song_name.setTypeface(font);
                    obj.artist.setTypeface(font);
                    
                    convertView.setTag(obj);
                }
                else
                {
                    obj = (Hold) convertView.getTag();
                }
               
                // Both texts are set on every call, because a recycled row still holds the
                // previous song's title and artist.
                obj.song_name.setText(CustomList.get(position).title);
                obj.artist.setText(CustomList.get(position).artist);
                
                
            }
        }
        return convertView;
    }

    public int getCount() 
    {
        return CustomList.size();
    }

    public Object getItem(int position)
    {
        return CustomList.get(position);
    }

    public long getItemId(int position)
    {
        // Returns the position itself, while getItem returns the whole MediaData entry.
        return position;
    }
    
}
