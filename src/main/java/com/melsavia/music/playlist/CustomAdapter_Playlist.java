/*
 * Adapter that shows one text row per playlist name in a ListView, inflating
 * customarraylist_playlist with a helvetica typeface loaded once in the constructor. Each newly
 * inflated row keeps a Hold in its tag, so a recycled view is rebound without calling findViewById
 * again.
 */
package com.melsavia.music.playlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsavia.musicplayer.R;

import java.util.ArrayList;

public class CustomAdapter_Playlist extends BaseAdapter
{
    // //////// Declare All Variables and Controls
    // ////////////////////////////////////

    
    Context CurrentContext;
    /**
     * Stored by reference and not copied, so getCount and getView always reflect the caller's
     * current list.
     */
    ArrayList<String> CustomList;
    int Width, Height, Category;
    Hold obj;
	Typeface font;
    // //////// Constructor
    public CustomAdapter_Playlist(Context con,ArrayList<String> row) 
    {
    	CurrentContext = con;
    	CustomList = row;
    	font = Typeface.createFromAsset(CurrentContext.getAssets(), "helvetica.ttf");
    }

    public class Hold
    {
    	TextView title;
    }
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (CustomList != null)
        {
            // Guards against a position past the end: with size 3, position 3 fails since 4 > 3,
            // and the view is then returned unchanged.
            if (position + 1 <= CustomList.size())
            {
                if (convertView == null) 
                {
                    LayoutInflater vi = (LayoutInflater) CurrentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = vi.inflate(R.layout.customarraylist_playlist, null);
                    obj = new Hold();

                   
                    obj.title = (TextView) convertView.findViewById(R.id.TitleTextView);
	               
                    
                    obj.title.setTypeface(font);
 
                    convertView.setTag(obj);
                }
                else
                {
                    obj = (Hold) convertView.getTag();
                }
               
                // Runs for new and recycled rows alike, overwriting whatever name a recycled view
                // showed before.
                obj.title.setText(CustomList.get(position));
                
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
        // The position doubles as the id, because this list holds only names and no database ids.
        return position;
    }
    
}
