/*
 * Builds the suggested-app list from a JSON string kept in the default shared preferences.
 * defaultManager lazily creates one shared instance tied to the application object.
 * getSuggestedApps parses the stored JSON afresh on every call into SuggestedAppItem objects and
 * returns an empty list when nothing is stored.
 */
package com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.WallpaperApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedAppManager {
    private static SuggestedAppManager defaultInstance = null;
    private Context myContext = null;
    public SuggestedAppManager(Context ctx){
        myContext = ctx;
    }
    /**
     * synchronized so two first callers cannot each create an instance.
     */
    public static synchronized SuggestedAppManager defaultManager() {
        if(defaultInstance == null)
            defaultInstance = new SuggestedAppManager(WallpaperApplication.getInstance());
        return defaultInstance;
    }
    public  List<SuggestedAppItem> getSuggestedApps(){
        List<SuggestedAppItem> items = new ArrayList<SuggestedAppItem>();

        SharedPreferences mPrefs= PreferenceManager.getDefaultSharedPreferences(myContext);

        // Without the key nothing is parsed and the empty list is returned.
        if(mPrefs.contains(AppConstants.suggestionEntriesJsonKey)){
            String jsonString= mPrefs.getString(AppConstants.suggestionEntriesJsonKey, "");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // The stored object wraps its array under the same key used for the preference
                // itself.
                JSONArray array = jsonObject.getJSONArray(AppConstants.suggestionEntriesJsonKey);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject rec = array.getJSONObject(i);
                    // Each record needs all four string fields; a missing one throws
                    // JSONException, which ends the loop and keeps only the records already added.
                    String name = rec.getString("s_appname");
                    String appid = rec.getString("s_appid");
                    String icon = rec.getString("s_appicon_address");
                    String dev = rec.getString("developer_store_id");
                    dev.substring(Math.min(dev.lastIndexOf(AppConstants.storeSeparator) + 2, dev.length()));
                    // The store link is the app ID appended to the base link.
                    String appurl = AppConstants.appsBaseLink+appid;

                    items.add(new SuggestedAppItem(name,icon,appid,appurl));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
