package com.jalvedex.christmascatwallpapers.apputils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.WallpaperApplication;

import java.util.concurrent.TimeUnit;

/**
 * Fetches the suggested apps from the suggestions server and keeps the answer in the default
 * shared preferences, where SuggestedAppManager reads it.
 */
public class ServerInfo {
    /**
     * The system property "suggestions.baseUrl" points the request at another server.
     */
    public static final String baseUrlProperty = "suggestions.baseUrl";
    private SharedPreferences sharedPreferences;
    private Context myContext;

    public ServerInfo(Context ctx) {
        myContext = ctx;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Asks the server when nothing was fetched yet, or when the last answer is older than
     * minutesBetweenSuggestionsRequest.
     */
    public void update() {
        long time2Compare = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
        if (sharedPreferences.contains(AppConstants.timeKey4Suggestions)
                && Math.abs(time2Compare - sharedPreferences.getLong(AppConstants.timeKey4Suggestions, 0))
                < AppConstants.minutesBetweenSuggestionsRequest)
            return;

        String url = Uri.parse(System.getProperty(baseUrlProperty, AppConstants.phpBaseUrl) + "suggestions.php").buildUpon()
                .appendQueryParameter("appid", myContext.getPackageName())
                .appendQueryParameter("store", AppConstants.default_store)
                .build().toString();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                sharedPreferences.edit()
                        .putString(AppConstants.suggestionEntriesJsonKey, response)
                        .putLong(AppConstants.timeKey4Suggestions, TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()))
                        .commit();
                NotificationCenter.defaultCenter().postNotification(AppConstants.Notification_SuggestionEntriesUpdatedInPreferences);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The entries stored before stay in place.
                Log.e(WallpaperApplication.TAG, "suggestions request failed", error);
            }
        });
        WallpaperApplication.getInstance().addToRequestQueue(request);
    }
}
