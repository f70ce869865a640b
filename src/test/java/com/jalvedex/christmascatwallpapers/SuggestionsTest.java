/*
 * Checks that ServerInfo.update queues a suggestions request only once the stored request time is
 * old enough, and that a request that can't reach a server leaves the stored suggestions and time
 * unchanged. Setup waits until the start-up fetch has stored the suggestion JSON and then
 * registers a Volley listener that records every request event code. Each test then calls update
 * and inspects requestEvents.
 */
package com.jalvedex.christmascatwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.jalvedex.christmascatwallpapers.apputils.ServerInfo;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class SuggestionsTest extends AppTest {
    WallpaperApplication app;
    SharedPreferences prefs;
    /**
     * A CopyOnWriteArrayList lets Volley's listener add events while the test thread reads the
     * list.
     */
    List<Integer> requestEvents = new CopyOnWriteArrayList<Integer>();

    @Before
    public void waitForTheAnswerToTheStart() throws Exception {
        app = WallpaperApplication.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The listener is registered only after this point, so the start-up request's queueing is
        // not counted and requestEvents starts empty.
        waitFor(() -> prefs.contains(AppConstants.suggestionEntriesJsonKey));
        app.getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(com.android.volley.Request<?> request, int event) {
                requestEvents.add(event);
            }
        });
    }

    @Test
    public void noSecondRequestIsMadeWithinTheInterval() throws Exception {
        new ServerInfo(app).update();
        settle();
        assertTrue(requestEvents.isEmpty());

        // The stored time is in minutes since the epoch; e.g. with now 29,000,000 and an interval
        // of 60 it becomes 28,999,940, exactly one interval ago, and that is enough for update to
        // queue a request.
        long now = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
        prefs.edit().putLong(AppConstants.timeKey4Suggestions, now - AppConstants.minutesBetweenSuggestionsRequest).commit();
        new ServerInfo(app).update();
        assertTrue(requestEvents.contains(RequestQueue.RequestEvent.REQUEST_QUEUED));
    }

    @Test
    public void aFailedRequestKeepsTheStoredEntries() throws Exception {
        String stored = prefs.getString(AppConstants.suggestionEntriesJsonKey, null);
        // Without a stored time, update requests regardless of the interval.
        prefs.edit().remove(AppConstants.timeKey4Suggestions).commit();
        // Nothing listens on port 1.
        System.setProperty(ServerInfo.baseUrlProperty, "http://127.0.0.1:1/");
        // The finally block points ServerInfo back at the local server, so later tests don't
        // inherit the dead port.
        try {
            new ServerInfo(app).update();
            waitFor(() -> requestEvents.contains(RequestQueue.RequestEvent.REQUEST_FINISHED));
        } finally {
            System.setProperty(ServerInfo.baseUrlProperty, server.baseUrl());
        }
        assertTrue(requestEvents.contains(RequestQueue.RequestEvent.REQUEST_FINISHED));
        assertEquals(stored, prefs.getString(AppConstants.suggestionEntriesJsonKey, null));
        // A failed request leaves the time key absent, so the next update tries again.
        assertFalse(prefs.contains(AppConstants.timeKey4Suggestions));
    }
}
