/*
 * Shows suggested apps in a RecyclerView, one row per SuggestedAppItem with its name and a remote
 * icon. onCreateViewHolder inflates a row and caches its views in a MyViewHolder, and
 * onBindViewHolder fills them from the item at that position. The list passed to the constructor
 * is held by reference, and getItemCount reports its size.
 */
package com.jalvedex.christmascatwallpapers.appadapters.NavDrawerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.christmascatwallpapers.R;
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.SuggestedAppItem;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class SuggestedAppAdapter extends RecyclerView.Adapter<SuggestedAppAdapter.MyViewHolder> {

    List<SuggestedAppItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public SuggestedAppAdapter(Context context, List<SuggestedAppItem> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes the parent's layout params and RecyclerView
        // attaches it.
        View view = inflater.inflate(R.layout.item_suggested_app,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        SuggestedAppItem currentData = data.get(position);
        holder.title.setText(currentData.appName);
        // Picasso fetches the image from appIconAddress and sets it into this row's ImageView,
        // using the stored context.
        Picasso.with(this.context).load(currentData.appIconAddress).into(holder.iconImageView);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the title and icon lookups per row so each bind reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView iconImageView;


        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            iconImageView = itemView.findViewById(R.id.iconimage);


        }
    }
}
