/*
 * A RecyclerView adapter over a list of Model_Video. Each bind puts the file name from the video
 * path into the row and builds a mini thumbnail from the thumbnail path. It also sets a click that
 * starts Activity_galleryview with the path in the "video" extra. The activity passed in launches
 * that screen, while the context only inflates rows.
 */
package com.melsavia.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Video grid: a thumbnail and the file name per video; a tap plays it in Activity_galleryview.
 */
public class Adapter_VideoFolder extends RecyclerView.Adapter<Adapter_VideoFolder.ViewHolder> {

    Context context;
    ArrayList<Model_Video> al_video;
    Activity activity;

    public Adapter_VideoFolder(Context context, ArrayList<Model_Video> al_video, Activity activity) {
        this.context = context;
        this.al_video = al_video;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the album grid's row layout, which has a name view and an image view.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rowlayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The path is final so the click listener below captures this row's own path.
        final String path = al_video.get(position).getStr_path();
        // Only the last path segment is shown, so /sdcard/Movies/clip.mp4 shows clip.mp4.
        holder.name.setText(new File(path).getName());
        // The thumbnail is built from str_thumb, not str_path. It is recreated on every bind
        // because nothing is cached.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(al_video.get(position).getStr_thumb(),
                MediaStore.Images.Thumbnails.MINI_KIND);
        // Files the platform makes no frame for keep the plain cover
        if (thumb == null) {
            holder.image.setImageResource(R.drawable.no_cover_art);
        } else {
            holder.image.setImageBitmap(thumb);
        }
        // The listener is replaced on each bind, so a recycled row opens only the video it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Activity_galleryview.class);
                intent.putExtra("video", path);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_video.size();
    }

    /**
     * Holds the two views, which are looked up once per inflated row instead of on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
