/*
 * Fills a grid with one tile per album: the album name and a cover bitmap. The cover is read on
 * every bind from the MediaStore album-art URI built from the album id. When no cover stream
 * opens, a bundled placeholder is shown instead.
 */
package com.melsavia.music.albums;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavia.musicplayer.MediaData;
import com.melsavia.musicplayer.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Album grid: the album's name under its cover, looked up through the MediaStore by the album id
 * kept in coverArt.
 */
public class GridViewAdapter extends BaseAdapter {
    Context context;
    ArrayList<MediaData> albums;

    public GridViewAdapter(Context context, ArrayList<MediaData> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled tiles skip inflation; the name and cover are reset below on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.rowlayout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(albums.get(position).Album);
        ImageView cover = (ImageView) convertView.findViewById(R.id.image);
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                Long.parseLong(albums.get(position).coverArt));
        InputStream in = null;
        // openInputStream throws FileNotFoundException when there is no art for the album. The
        // exception is caught and logged, which leaves in null so the placeholder branch runs.
        try {
            in = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // the default image for an album without cover art
        if (in == null) {
            cover.setImageResource(R.drawable.no_cover_art);
        } else {
            // The bitmap is decoded on every bind and nothing is cached, so scrolling back over a
            // tile reads its stream again.
            cover.setImageBitmap(BitmapFactory.decodeStream(in));
            // The stream is closed only after decoding. A failed close is just logged, since the
            // bitmap is already set.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
