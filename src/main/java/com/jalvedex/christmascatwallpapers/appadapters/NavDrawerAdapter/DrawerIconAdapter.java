/*
 * Shows drawer entries, each a title and a local drawable, in a RecyclerView. onCreateViewHolder
 * inflates one row and wraps it in a MyViewHolder that caches its two views, and onBindViewHolder
 * fills them from the item at that position. The adapter keeps the caller's list reference, so
 * getItemCount follows that list's size.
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
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.DrawerIconItem;

import java.util.Collections;
import java.util.List;

public class DrawerIconAdapter extends RecyclerView.Adapter<DrawerIconAdapter.MyViewHolder> {

    List<DrawerIconItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public DrawerIconAdapter(Context context, List<DrawerIconItem> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView
        // attaches it itself.
        View view = inflater.inflate(R.layout.item_drawer_icon,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        DrawerIconItem currentData = data.get(position);
        holder.title.setText(currentData.title);
        // imageResourceID must name a drawable resource; it is resolved through the stored context
        // on every bind.
        holder.iconImageView.setImageDrawable(context.getResources().getDrawable(currentData.imageResourceID));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the title and icon views once per row, so rebinding skips findViewById.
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
