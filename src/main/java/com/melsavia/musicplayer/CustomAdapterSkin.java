/*
 * Fills a RecyclerView of background skins. Row 0 opens GalleryaceesActivity to pick a gallery
 * image, and every other row applies a built-in skin. Tapping row n stores n+1 under "drawable" in
 * "mypref" and clears "imagepath" in "setback", so readers such as Aboutus fall back to drawable
 * bn<n+1>. It then starts SecondActivity with that drawable's resource id. Names and images come
 * from the lists passed in and are indexed by the same position as skinBackgrounds.
 */
package com.melsavia.musicplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomAdapterSkin extends RecyclerView.Adapter<CustomAdapterSkin.MyViewHolder>{

    Context context;
    ArrayList<Integer> skinImages;
    ArrayList<String> skinNames;
    private static int RESULT_LOAD_IMG = 1;
    String imgDecodableString;
    SharedPreferences sharedpreferences,sp;
    public static final String mypreference = "mypref";
    public static final String imagename = "drawable";
    public int imageposition;
    AnalyticsClass analyticsClass;

    /**
     * Fourteen drawables, with index i holding bn(i+1), so get(position) needs a position from 0
     * to 13. Index 0 is never read because row 0 is the gallery entry.
     */
    ArrayList<Integer> skinBackgrounds = new ArrayList<>(Arrays.asList(R.drawable.bn1,R.drawable.bn2,R.drawable.bn3,R.drawable.bn4,
            R.drawable.bn5,R.drawable.bn6,R.drawable.bn7,R.drawable.bn8,R.drawable.bn9,R.drawable.bn10,R.drawable.bn11,R.drawable.bn12, R.drawable.bn13, R.drawable.bn14));
    public CustomAdapterSkin(Context context,ArrayList<String> skinNames, ArrayList<Integer> skinImages) {
        this.context = context;
        this.skinNames = skinNames;
        this.skinImages = skinImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Row 0 is always the gallery entry whatever skinNames holds at index 0.
        if(position==0)
        {
            holder.name.setText("Gallery Access");
            holder.image.setImageResource(R.drawable.folder);

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent intent_galery = new Intent(context,GalleryaceesActivity.class);
                    context.startActivity(intent_galery);
                }
            });
        }
        else {
            holder.name.setText(skinNames.get(position));
            holder.image.setImageResource(skinImages.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("ApplySharedPref")
                @Override
                public void onClick(View view) {
                    sharedpreferences = context.getSharedPreferences(mypreference,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Example: tapping position 4 stores 5, which matches R.drawable.bn5 sent in
                    // the intent below.
                    editor.putInt(imagename, position+1);
                    sp=context.getSharedPreferences("setback",Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed=sp.edit();
                    // An empty URI makes readers pick the drawable number instead of a gallery
                    // image.
                    ed.putString("imagepath","");
                    // apply() updates the in-memory preferences at once and writes to disk later.
                    // commit() writes the skin number synchronously. Both values are therefore
                    // visible before SecondActivity starts.
                    ed.apply();
                    editor.commit();
                    Intent intent=new Intent(context,SecondActivity.class);
                    intent.putExtra("image",skinBackgrounds.get(position));
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The count comes from skinNames, so skinImages must be at least as long.
        return skinNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.image);
        }

    }

}
