/*
 * Feeds a wallpaper thumbnail grid straight from one of WallpaperManager's shared lists, either
 * favorites or all wallpapers, chosen in the constructor. Each new cell is sized from
 * WallpaperGridFragment.thumbsWidth at a 4:3 ratio, keeps its image view in a ViewHolder tag, and
 * has its thumbnail loaded by Picasso.
 */
package com.jalvedex.christmascatwallpapers.appadapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalvedex.christmascatwallpapers.R;
import com.jalvedex.christmascatwallpapers.appactivities.WallpaperGridFragment;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperItem;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperManager;
import com.squareup.picasso.Picasso;

public class WallpaperGridAdapter extends ArrayAdapter<WallpaperItem> {
    private Context mContext;
    private int layoutResourceId;
    private WallpaperManager sharedWallpaperManager;
    private boolean isFavorite = false;

    public WallpaperGridAdapter(Context context, int layoutResourceId, boolean isFavorite) {
        // ArrayAdapter keeps the given list as its backing store, so the adapter reads the
        // manager's own list rather than a snapshot.
        super(context, layoutResourceId,
                isFavorite ? WallpaperManager.getSharedInstance().favoriteWallpapers  :
                             WallpaperManager.getSharedInstance().wallpapers);

        this.isFavorite = isFavorite;
        sharedWallpaperManager = WallpaperManager.getSharedInstance();
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
    }

    // also called to dequeue views (reuse)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // inflate the GridView item layout
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            // The width is read only when a cell is inflated; recycled cells keep the size they
            // were created with.
            int thumbnailWidth = WallpaperGridFragment.thumbsWidth;
            // Height is three quarters of the width and is truncated; for example, 201 gives 150.
            int thumbnailHeight = (int)(thumbnailWidth * 0.75);


            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(thumbnailWidth, thumbnailHeight);

            convertView.setLayoutParams(params);

            viewHolder = new ViewHolder();

            viewHolder.imageView = convertView
                    .findViewById(R.id.thumb_imageview);

            // Storing the holder in the tag lets recycled cells skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            // recycle existing view
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WallpaperItem currentItem = getItem(position);

        // Loading into the recycled cell's image view lets Picasso cancel that cell's earlier
        // request, so a reused cell does not show a stale image.
        Picasso.with(mContext)
                .load(currentItem.thumb_url)
                .placeholder(R.drawable.uo_xamp_btafa)
                .error(R.drawable.uo_qddaduymsq)
                .into(viewHolder.imageView);
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
    }
}
