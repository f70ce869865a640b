/*
 * Holds the wallpaper catalogue and the user's favourites in one shared instance.
 * loadWallpapers(false) reads the bundled wallpapers.json asset, whose array sits under "data".
 * loadWallpapers(true) reads a private file holding a bare array. The favourite methods edit
 * favoriteWallpapers in memory, matching by id, and saveAllFavorites rewrites the whole file from
 * that list. favoriteWallpapers stays null until loadWallpapers(true) has run, so that call must
 * come before any add, remove, lookup or save.
 */
package com.jalvedex.christmascatwallpapers.appmodels;

import android.content.Context;

import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.WallpaperApplication;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperManager {
    private static WallpaperManager sharedInstance = null;
    public ArrayList<WallpaperItem> wallpapers;
    public ArrayList<WallpaperItem> favoriteWallpapers;

    /**
     * synchronized lazy creation gives every caller the same instance.
     */
    public static synchronized WallpaperManager getSharedInstance() {
        if(sharedInstance == null)
            sharedInstance = new WallpaperManager();
        return sharedInstance;
    }

    /**
     * Errors are printed, not thrown, so the list keeps whatever was parsed before a failure.
     */
    public void loadWallpapers(boolean favorites) {
        BufferedReader reader = null;
        try {
            if(favorites){
                // The list is replaced before the file is opened, so a missing favourites file
                // leaves an empty list, not null or old entries.
                favoriteWallpapers = new ArrayList<WallpaperItem>();
                FileInputStream fileInputStream = WallpaperApplication.getInstance().openFileInput(AppConstants.favoriteFileName);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                reader = new BufferedReader(inputStreamReader);
            }
            else{
                wallpapers = new ArrayList<WallpaperItem>();
                // The asset is read as UTF-8, while the favourites file uses the platform default
                // charset, matching how saveAllFavorites encodes it.
                final InputStream file = WallpaperApplication.getInstance().getAssets().open("wallpapers.json");
                reader = new BufferedReader(new InputStreamReader(file, "UTF-8"));
            }


            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, which JSON does not need, so joining the lines keeps the
            // text parseable.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            JSONArray jsonArray = null;
            if(favorites){
                 jsonArray = new JSONArray(builder.toString());
            } else {
                final JSONObject json = new JSONObject(builder.toString());
                jsonArray = json.getJSONArray("data");
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject wallpaperJSON = jsonArray.getJSONObject(i);
                // A non-object element throws and ends the loop; an object without a usable id
                // still yields an item with id 0.
                WallpaperItem wallpaper = new WallpaperItem(wallpaperJSON);
                if(favorites){
                    favoriteWallpapers.add(wallpaper);
                } else
                wallpapers.add(wallpaper);
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            // reader stays null if opening failed; closing the BufferedReader also closes the
            // streams beneath it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveAllFavorites() {
        // Each favourite is saved as an object holding only its id; loading rebuilds the URLs from
        // it.
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<favoriteWallpapers.size();i++) {
            jsonArray.put(favoriteWallpapers.get(i).getJSONObject());
        }

        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE overwrites the file, so its content matches the current list after a
            // successful write.
            outputStream = WallpaperApplication.getInstance().openFileOutput(AppConstants.favoriteFileName, Context.MODE_PRIVATE);
            outputStream.write(jsonArray.toString().getBytes());
        }
        catch(FileNotFoundException ex){
            ex.printStackTrace();
        }
        catch (IOException ex){
            ex.printStackTrace();
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Items whose id is already present are ignored, so adding through this method keeps ids
     * unique.
     */
    public void addToFavorites(WallpaperItem wallpaperItem) {
        if(!isInFavorites(wallpaperItem))
            favoriteWallpapers.add(wallpaperItem);

    }

    /**
     * Stops after the first id match, relying on ids being unique in the list.
     */
    public void removeFromFavorites(WallpaperItem wallpaperItem) {
        for(int i=0;i<favoriteWallpapers.size();i++) {
            if(favoriteWallpapers.get(i).id == wallpaperItem.id){
                favoriteWallpapers.remove(i);
                break;
            }
        }
    }

    /**
     * Compares by id, not by reference, so a separately built item with the same id counts as a
     * favourite.
     */
    public boolean isInFavorites(WallpaperItem wallpaperItem) {
        for(WallpaperItem wallpaper : favoriteWallpapers) {
            if(wallpaper.id == wallpaperItem.id)
                return true;
        }
        return false;
    }

}
