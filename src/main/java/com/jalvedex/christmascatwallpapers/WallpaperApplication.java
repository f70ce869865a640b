/*
 * Application subclass that on startup stores itself as a static singleton, gets the default
 * shared preferences, restores or renews a random seed that lasts a day, has WallpaperManager load
 * wallpapers with false and then true, creates and updates ServerInfo, and initializes mobile ads.
 * It also holds one lazily created Volley RequestQueue; requests are added under a tag so that
 * cancelPendingRequests can cancel them by that tag.
 */
package com.jalvedex.christmascatwallpapers;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperManager;
import com.jalvedex.christmascatwallpapers.apputils.ServerInfo;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class WallpaperApplication extends Application {
    public static final String TAG = WallpaperApplication.class
            .getSimpleName();
    public SharedPreferences sharedPreferences;
    public static ServerInfo myServerInfo;
    public static int myRandomSeed = 0;
    private RequestQueue mRequestQueue;
    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static WallpaperApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // sharedPreferences must be set before initializeSeed, which reads it; an exception prints
        // its trace and skips all later steps.
        try {
            // initialize the singleton
            mInstance = this;
            //get Shared prefs instance
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            //initialize seed
            initializeSeed();
            //now load wallpapers
            WallpaperManager.getSharedInstance().loadWallpapers(false);
            WallpaperManager.getSharedInstance().loadWallpapers(true);
            myServerInfo = new ServerInfo(this);
            myServerInfo.update();
            MobileAds.initialize(this, getString(R.string.mpyan_mbb_up));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Compares minutes since the epoch with the stored time: stored 1000 and now 2500 gives diff
     * 1500, at least 1440, so a seed from 0 to 999 is drawn and saved with the new time; now 2000
     * gives diff 1000, so the stored seed is reused. On first run it saves the time and draws a
     * seed. Math.abs means a clock moved back a day also renews.
     */
    public void initializeSeed() {

        boolean initialTimeSet = false;
        long diff = 0;
        long time2Compare = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());

        if (!sharedPreferences.contains(AppConstants.timeKey4Seed)) {
            sharedPreferences.edit().putLong(AppConstants.timeKey4Seed, time2Compare).commit();
            initialTimeSet = true;
        } else {
            diff = Math.abs(time2Compare - sharedPreferences.getLong(AppConstants.timeKey4Seed, 0));
        }
        //we need to check if the time difference has reached the seed lifetime
        if (initialTimeSet || diff >= AppConstants.minutesBetweenSeedChange) {
            //so we need to reset current Seed
            int seed = new Random().nextInt(1000);
            myRandomSeed = seed;
            sharedPreferences.edit().putLong(AppConstants.timeKey4Seed, time2Compare).commit();
            sharedPreferences.edit().putInt(AppConstants.seedKey, seed).commit();
        } else {
            // Falls back to 0 if no seed was ever saved.
            myRandomSeed = sharedPreferences.getInt(AppConstants.seedKey, 0);
        }
    }


    public static synchronized WallpaperApplication getInstance() {
        return mInstance;
    }


    /**
     * Created on first use with the application context; the check is not synchronized.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }



    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }


    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }


    /**
     * Does nothing if no request has created the queue yet.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
