/*
 * Adapts a list of MediaData songs to list rows showing title, artist and a cover image, in the
 * helvetica.ttf asset font. getView inflates a row only when no recycled view is passed in, keeps
 * its child views in a Hold stored as the view's tag, and reads them back from the tag on reuse,
 * so findViewById runs once per row view. Songs without a cover bitmap get the list_icon
 * placeholder.
 */
package com.melsavia.musicplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter
{
    /**
     * Static, so each new CustomAdapter replaces the context seen by every instance.
     */
    static Context CurrentContext;	

    /**
     * A static scratch holder shared by all instances. getView reassigns it before each use.
     */
    static Hold obj;
    ArrayList<MediaData> CustomList;
    Typeface font;

    int Width, Height, Category;

    public CustomAdapter(Context context, ArrayList<MediaData> songs) {	
        CurrentContext = context;	
        CustomList = songs;
        // Loaded once per adapter rather than once per row.
        font = Typeface.createFromAsset(CurrentContext.getAssets(), "helvetica.ttf");		
    }

    public View getView(int position, View convertView, ViewGroup parent) {		

        // For a null list, or a position at or past the end, nothing is bound and convertView is
        // returned as given.
        if(CustomList == null || (position + 1) > CustomList.size()){			
        }else{	

            if(convertView == null ){
                convertView = ((LayoutInflater)CurrentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customarraylist, null);

                obj = new Hold();
                obj.title = (TextView)convertView.findViewById(R.id.TitleTextView);
                obj.artist = (TextView)convertView.findViewById(R.id.ArtistTextView);

                obj.image = (ImageView)convertView.findViewById(R.id.Cover_Image);
                // Padding is in pixels: 30 on every side of the cover.
                obj.image.setPadding(30,30,30,30);

                obj.imageOutline = (ImageView)convertView.findViewById(R.id.Cover_OutlineImage);

                obj.imageOutline.setVisibility(View.GONE);

                obj.title.setTypeface(font);
                obj.artist.setTypeface(font);

                convertView.setTag( obj );

            }else{ 
                // A reused row carries the Hold attached when it was first inflated.
                obj = (Hold)convertView.getTag();
            }	

            obj.title.setText(CustomList.get(position).title);
            obj.artist.setText(CustomList.get(position).artist);

            if(CustomList.get(position).CoverImage == null){
                obj.image.setImageResource(R.drawable.list_icon);
            } else{

                obj.image.setImageBitmap(CustomList.get(position).CoverImage);
            }

        }		
        return convertView;
    }

    public class Hold {
        TextView title,artist;
        ImageView image;
        ImageView imageOutline;
    }

    ///////////////////// Methods of BaseAdapter //////////////////////////

    @Override
    public int getCount() {		
        return CustomList.size();
    }

    @Override
    public Object getItem(int position) {		
        return CustomList.get(position);
    }

    @Override
    public long getItemId(int position) {		
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

}
