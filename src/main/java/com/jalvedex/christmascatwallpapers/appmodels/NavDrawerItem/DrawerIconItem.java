/*
 * Drawer entry pairing the inherited title with the drawable resource ID that DrawerIconAdapter
 * shows.
 */
package com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem;

public class DrawerIconItem extends DrawerItem {
    public int imageResourceID;

    public DrawerIconItem (String title, int imageID){
        this.title = title;
        this.imageResourceID = imageID;
    }
}
