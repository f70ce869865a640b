package com.jalvedex.christmascatwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.christmascatwallpapers.appactivities.ImageDetailActivity;
import com.jalvedex.christmascatwallpapers.appactivities.MainNavigationActivity;
import com.jalvedex.christmascatwallpapers.apputils.ServerInfo;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standins.ImageHost;
import standins.SuggestionsServer;

/**
 * Starts the stand-in suggestions server before the app starts, and hands Picasso the stand-in
 * image host over the folder named by -Dimages (src/test/images by default).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static SuggestionsServer server;
    static boolean imageHostSet;
    static List<ActivityController<ImageDetailActivity>> viewers = new ArrayList<ActivityController<ImageDetailActivity>>();

    @BeforeClass
    public static void startSuggestionsServer() throws IOException {
        if (server == null) {
            server = new SuggestionsServer(new File("stubs/suggestions.json"));
            System.setProperty(ServerInfo.baseUrlProperty, server.baseUrl());
        }
    }

    @Before
    public void setImageHost() {
        if (!imageHostSet) {
            File folder = new File(System.getProperty("images", "src/test/images"));
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .downloader(new ImageHost(folder)).build());
            imageHostSet = true;
        }
    }

    /**
     * Runs the main looper and moves its clock, for Volley and Picasso answers and delayed
     * posts, until done or about ten seconds have passed.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @After
    public void pauseViewers() {
        // As leaving them would: each resumed viewer keeps listening to page changes until then.
        for (ActivityController<ImageDetailActivity> viewer : viewers)
            viewer.pause();
        viewers.clear();
    }

    /**
     * Starts the launcher activity with the intent that the manifest gives it.
     */
    static MainNavigationActivity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainNavigationActivity.class, launch).setup().get();
    }

    static Intent viewerIntent(int position, boolean isFavorite) {
        return new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                .putExtra(AppConstants.key_position, position)
                .putExtra(AppConstants.key_isfavorite, isFavorite);
    }

    static ImageDetailActivity startViewer(int position, boolean isFavorite) {
        ActivityController<ImageDetailActivity> viewer = Robolectric.buildActivity(ImageDetailActivity.class, viewerIntent(position, isFavorite)).setup();
        viewers.add(viewer);
        return viewer.get();
    }

    /**
     * Taps row position of one of the drawer's lists, as a user does.
     */
    static void tapDrawerRow(MainNavigationActivity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        settle();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
