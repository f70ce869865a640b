package com.jalvedex.christmascatwallpapers.apputils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the Runnables registered under a notification name when that name is posted.
 */
public class NotificationCenter {
    private static NotificationCenter defaultInstance = null;
    private HashMap<String, ArrayList<Runnable>> functions = new HashMap<String, ArrayList<Runnable>>();

    public static synchronized NotificationCenter defaultCenter() {
        if(defaultInstance == null)
            defaultInstance = new NotificationCenter();
        return defaultInstance;
    }

    public void addFunctionForNotification(String name, Runnable function) {
        ArrayList<Runnable> list = functions.get(name);
        if(list == null) {
            list = new ArrayList<Runnable>();
            functions.put(name, list);
        }
        list.add(function);
    }

    public void removeFunctionForNotification(String name, Runnable function) {
        ArrayList<Runnable> list = functions.get(name);
        if(list != null)
            list.remove(function);
    }

    public void postNotification(String name) {
        ArrayList<Runnable> list = functions.get(name);
        if(list == null)
            return;
        // A copy, so a Runnable may add or remove functions while the list is run.
        for(Runnable function : new ArrayList<Runnable>(list)) {
            function.run();
        }
    }
}
