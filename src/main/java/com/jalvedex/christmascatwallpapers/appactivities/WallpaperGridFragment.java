/*
 * Inflates a two-column GridView, backs it with a WallpaperGridAdapter told whether it shows
 * favorites, and on a tap starts ImageDetailActivity with the tapped position and that same flag.
 * Before the adapter is made, the screen width divided by the column count is stored in the static
 * thumbsWidth.
 */
package com.jalvedex.christmascatwallpapers.appactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.R;
import com.jalvedex.christmascatwallpapers.appadapters.WallpaperGridAdapter;

/**
 * A grid of thumbnails, of all wallpapers or of the favorites; a tap opens the viewer there.
 */
public class WallpaperGridFragment extends Fragment {
    private static final int numColumns = 2;
    /**
     * The cell width that WallpaperGridAdapter sizes new cells by.
     */
    public static int thumbsWidth;
    /**
     * The adapter reads this only when onCreateView builds it, so it must be set before the view
     * is created; the click handler reads it again at tap time.
     */
    public boolean isFavoriteFragment = false;
    public WallpaperGridAdapter mGridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_wallpaper_grid, container, false);
        // Integer division: a 1080-pixel-wide screen gives 540, and a 1081-pixel one also gives
        // 540, dropping the odd pixel. Every instance writes this one static field.
        thumbsWidth = getResources().getDisplayMetrics().widthPixels / numColumns;
        gridView.setNumColumns(numColumns);

        mGridAdapter = new WallpaperGridAdapter(getActivity(), R.layout.item_wallpaper_thumb, isFavoriteFragment);
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                // The grid index goes to the viewer unchanged under key_position.
                intent.putExtra(AppConstants.key_position, position);
                intent.putExtra(AppConstants.key_isfavorite, isFavoriteFragment);
                startActivity(intent);
            }
        });
        return gridView;
    }
}
