/*
 * Supplies the full-screen wallpaper pages of a ViewPager from WallpaperManager's favorites or
 * full list, read fresh on each call. Each page loads the thumbnail first, then the full image,
 * and hides its spinner when either stage fails or the full image arrives. setPrimaryItem records
 * the current page's position and PhotoView, posts a notification when the page changes, and
 * attaches tap and double-tap handlers. The taps work only if the context is an
 * ImageDetailActivity.
 */
package com.jalvedex.christmascatwallpapers.appadapters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.R;
import com.jalvedex.christmascatwallpapers.WallpaperApplication;
import com.jalvedex.christmascatwallpapers.appactivities.ImageDetailActivity;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperItem;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperManager;
import com.jalvedex.christmascatwallpapers.apputils.NotificationCenter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

// Activity is hosting the ViewPager, passed for toggle interface, info; mContext is context
public class WallpaperPagerAdapter extends PagerAdapter {
    /**
     * Null with the no-argument constructor, which also leaves mInflater unset; only the
     * two-argument constructor prepares what instantiateItem needs.
     */
    protected final Context mContext;

    // global state variables
    protected int mCurrentPosition = -1;
    private boolean isFavorite = false;
    private LayoutInflater mInflater;

    /**
     * The PhotoView of the current primary page; null until the first setPrimaryItem with a page.
     */
    public PhotoView mCurrentPhotoView;

    public WallpaperPagerAdapter() {
        super();
        mContext = null;
    }

    public WallpaperPagerAdapter(Context context, boolean isFavorite) {
        super();
        mContext = context;

        this.isFavorite = isFavorite;

        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // The count is read live from the shared list, so it follows additions and removals made
        // elsewhere.
        return allWallpapers().size();
    }

    public ArrayList<WallpaperItem> allWallpapers() {
        return isFavorite? WallpaperManager.getSharedInstance().favoriteWallpapers :
                WallpaperManager.getSharedInstance().wallpapers;
    }

    public WallpaperItem getWallpaper(int position) {
        return allWallpapers().get(position);
    }

    public WallpaperItem getCurrentWallpaper() {
        // mCurrentPosition starts at -1, so calling this before any page becomes primary throws
        // IndexOutOfBoundsException.
        return allWallpapers().get(mCurrentPosition);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = mInflater.inflate(R.layout.ufqy_bmsqd_uymsq, container, false);


        final PhotoView imageView = imageLayout.findViewById(R.id.pagerimage);
        final ProgressBar spinner = imageLayout.findViewById(R.id.loading);


        // get the full image URL
        WallpaperItem wallpaperData = getWallpaper(position);

        PreferenceManager.getDefaultSharedPreferences(WallpaperApplication.getInstance()).getInt(AppConstants.KEY_DOWNLOAD_SIZE, AppConstants.defaultDownloadSize);

        // Final so the nested callback can capture it.
        final String imageURL = wallpaperData.url;

        // reset screen to neutral
        spinner.setVisibility(View.VISIBLE);


        // assign image views using Picasso
        Picasso.with(mContext)
                .load(wallpaperData.thumb_url) // load low-res first
                .placeholder(R.drawable.uo_xamp_btafa)
                .error(R.drawable.uo_qddaduymsq)
                .into(imageView, new Callback() {

                    // The full image is requested only after the thumbnail shows, and
                    // noPlaceholder keeps the thumbnail visible until the full image replaces it.
                    @Override
                    public void onSuccess() {
                        // then load the full-size image
                        Picasso.with(mContext)
                                .load(imageURL)
                                .noPlaceholder()
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Hide spinner
                                        spinner.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onError() {
                                        // Hide spinner
                                        spinner.setVisibility(View.INVISIBLE);
                                    }
                                });
                    }

                    // If the thumbnail fails, the full image is never requested and the error
                    // drawable stays.
                    @Override
                    public void onError() {
                        // Hide spinner
                        spinner.setVisibility(View.INVISIBLE);
                    }
                });

        // The inflated root is both the page added to the container and the key object that
        // isViewFromObject later compares.
        container.addView(imageLayout, 0);
        return imageLayout;
    }


    /**
     * Overriding instantiateItem() and setPrimaryItem() requires overriding destroyItem();
     * this sets the current page view
     */
    @Override
    public void setPrimaryItem(ViewGroup container, final int position,
                               Object object) {

        // The ViewPager may pass null when there is no page; nothing is updated then.
        if (object == null) {
            return;
        }

        super.setPrimaryItem(container, position, object);

        // remember current page view; a rebuilt page at the same position is a new view
        if (mCurrentPosition == position && mCurrentPhotoView.getParent() == object) {
            // Reached only when both the position and the page view are unchanged. Because &&
            // short-circuits, mCurrentPhotoView is read only after the position matched, which
            // cannot happen on the first call since the position starts at -1.
            return;
        } else {
            // The page root is assumed to be a FrameLayout.
            FrameLayout frameLayout = (FrameLayout) object;
            mCurrentPhotoView = frameLayout.findViewById(R.id.pagerimage);

            // The position is stored before the notification, so listeners that call
            // getCurrentPosition see the new page.
            mCurrentPosition = position;

            // Notify other objects the current position changed
            NotificationCenter.defaultCenter().
                    postNotification(AppConstants.Notification_PagerAdapterPrimaryItemChanged);
        }

        // Listeners are attached only when the primary page changes, because the unchanged case
        // returned above.
        mCurrentPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // During a slideshow a tap only cancels the play timer; otherwise it shows or
                // hides the bars.
                ImageDetailActivity parentActivity = (ImageDetailActivity) mContext;
                if (parentActivity.playTimer != null) {
                    parentActivity.cancelPlayTimer();
                }
                else {
                    parentActivity.toggleBarsVisibility();
                }
            }

            public void onOutsidePhotoTap() {
            }
        });
        mCurrentPhotoView.setOnDoubleTapListener(new DefaultOnDoubleTapListener((PhotoViewAttacher) mCurrentPhotoView.getIPhotoViewImplementation()) {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Fetched again at tap time; a null attacher makes the double tap go unhandled.
                PhotoViewAttacher attacher = (PhotoViewAttacher) mCurrentPhotoView.getIPhotoViewImplementation();  // get to scaling function
                if (attacher == null) {
                    return false;
                }   // something is off (reuse?)

                try {
                    float scale = attacher.getScale();
                    float x = event.getX();
                    float y = event.getY();

                    // Toggles zoom at the tap point; for example, scale 1.0 with maximum 3.0 zooms
                    // to 3.0, and a tap at 3.0 returns to the minimum.
                    if (scale < attacher.getMaximumScale()) {
                        attacher.setScale(attacher.getMaximumScale(), x, y, true);
                    } else {
                        attacher.setScale(attacher.getMinimumScale(), x, y, true);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Can sometimes happen when getX() and getY() is called
                }
                // The double tap counts as handled even when the exception was swallowed.
                return true;
            }
        });
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its root view, as returned by instantiateItem.
        return view == object;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }


    /**
     * For favorites, POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged,
     * so removed favorites disappear. The full list keeps the default behaviour, where existing
     * pages stay in place.
     */
    @Override
    public int getItemPosition(Object object){
        if (isFavorite) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the page's view; the current-page fields are left as they are.
        container.removeView((View) object);
    }
}
