/*
 * Base for drawer entries, holding only the title that subclasses set.
 */
package com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem;

public class DrawerItem {
    public String title;
}
