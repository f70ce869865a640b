/*
 * Wallpaper record built from a JSON object that holds only an id, from which the full-size and
 * thumbnail URLs are derived. getJSONObject writes back just that id, so the URLs are rebuilt on
 * every load.
 */
package com.jalvedex.christmascatwallpapers.appmodels;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperItem {
    public int id;
    public String url;
    public String thumb_url;

    public WallpaperItem(JSONObject wallpaperJSON){
        try {
            // If "id" is absent or cannot be read as an int, the exception is caught, leaving id 0
            // and both URLs null.
            id = wallpaperJSON.getInt("id");
            // For id 42 the paths end in allfull/42.jpg and allthumbs/42.jpg.
            url = "https://media.example/data/wallpapers/pixabay/allfull/" + id + ".jpg";
            thumb_url = "https://media.example/data/wallpapers/pixabay/allthumbs/" + id + ".jpg";
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJSONObject(){
        JSONObject object = new JSONObject();
        try {
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  object;
    }
}
