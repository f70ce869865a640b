/*
 * Drawer entry for a suggested app: its name, icon address, ID and store link. The constructor
 * also copies appName into the inherited title.
 */
package com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem;

public class SuggestedAppItem extends DrawerItem {
    public String appName;
    public String appIconAddress;
    public String appID;
    public String appAddress;

    public SuggestedAppItem (String appName,String appIconAddress,String appID,String appAddress){
        this.appName = appName;
        this.appIconAddress = appIconAddress;
        this.appID = appID;
        this.appAddress = appAddress;
        this.title = appName;
    }
}
