/*
 * Robolectric tests that start the launcher activity and drive the main screen as a user would:
 * drawer rows, grid taps, the settings radio buttons, the back key and activity resumes. Started
 * activities are not run; each test reads the next started Intent from the shadow and checks its
 * target, action, data or extras. tapDrawerRow and waitFor from AppTest pump the main looper, so
 * list rows, images and server answers have arrived before a check.
 */
package com.jalvedex.christmascatwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.christmascatwallpapers.appactivities.FeedbackActivity;
import com.jalvedex.christmascatwallpapers.appactivities.ImageDetailActivity;
import com.jalvedex.christmascatwallpapers.appactivities.MainNavigationActivity;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainScreenTest extends AppTest {

    @Test
    public void appStartsOnAllGridAndKeepsTheSeedForADay() {
        WallpaperApplication app = (WallpaperApplication) RuntimeEnvironment.getApplication();
        // The manifest's launch intent must name MainNavigationActivity, which startMain relies
        // on.
        assertEquals(MainNavigationActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        MainNavigationActivity activity = startMain();
        settle();
        assertTrue(activity.allThumbsfragment.isVisible());
        assertEquals(activity.getString(R.string.ftq_mbb_zmyq), activity.getSupportActionBar().getTitle());

        // The seed stored at start must equal the static one, and a second initializeSeed within
        // the day must keep it.
        int seed = app.sharedPreferences.getInt(AppConstants.seedKey, -1);
        assertEquals(seed, WallpaperApplication.myRandomSeed);
        app.initializeSeed();
        assertEquals(seed, WallpaperApplication.myRandomSeed);
        // A day later a new seed is drawn and its time kept.
        long dayAgo = app.sharedPreferences.getLong(AppConstants.timeKey4Seed, 0) - AppConstants.minutesBetweenSeedChange;
        app.sharedPreferences.edit().putLong(AppConstants.timeKey4Seed, dayAgo).putInt(AppConstants.seedKey, 1000).commit();
        app.initializeSeed();
        assertTrue(WallpaperApplication.myRandomSeed < 1000);
        assertTrue(app.sharedPreferences.getLong(AppConstants.timeKey4Seed, 0) > dayAgo);
    }

    @Test
    public void allGridShowsEachWallpaperAndATapOpensTheViewerThere() throws Exception {
        MainNavigationActivity activity = startMain();
        GridView grid = activity.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() > 0);
        // The assertion needs every wallpaper to have a laid-out cell at once in the test window.
        assertEquals(WallpaperManager.getSharedInstance().wallpapers.size(), grid.getChildCount());

        // performItemClick calls the grid's item click listener directly with position 3 and id 3,
        // as a tap on the fourth cell would.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra(AppConstants.key_position, -1));
        // Using true as the default makes a missing extra fail the check.
        assertFalse(started.getBooleanExtra(AppConstants.key_isfavorite, true));
    }

    @Test
    public void drawerSwitchesViewsAndBackClosesItReturnsToAllThenExits() throws Exception {
        MainNavigationActivity activity = startMain();
        // Main rows: 1 opens the favorites grid and 2 the settings; tapping 1 again leaves
        // favorites on top for the back-key checks.
        tapDrawerRow(activity, R.id.mainList, 1);
        assertTrue(activity.favThumbsFragment.isVisible());
        assertEquals(activity.getString(R.string.zmh_ufqy_rmhadufqe), activity.getSupportActionBar().getTitle());
        tapDrawerRow(activity, R.id.mainList, 2);
        assertEquals(activity.getString(R.string.zmh_ufqy_eqffuzse), activity.getSupportActionBar().getTitle());
        tapDrawerRow(activity, R.id.mainList, 1);

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        settle();
        // With the drawer open, the first back press only closes it and leaves favorites showing.
        activity.onBackPressed();
        // The drawer slides shut on drawn frames, which nothing draws here.
        for (int i = 0; i < 50; i++) {
            drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(activity.favThumbsFragment.isVisible());

        // The second back press returns from favorites to the all grid, and the third finishes the
        // activity.
        activity.onBackPressed();
        settle();
        assertTrue(activity.allThumbsfragment.isVisible());
        assertEquals(activity.getString(R.string.ftq_mbb_zmyq), activity.getSupportActionBar().getTitle());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsKeepsTheChosenDownloadSize() throws Exception {
        MainNavigationActivity activity = startMain();
        tapDrawerRow(activity, R.id.mainList, 2);
        // Medium is expected to be checked before any choice is stored.
        assertTrue(((RadioButton) activity.findViewById(R.id.downloadSizeMedium)).isChecked());
        // performClick on the button fires the group's checked-change listener, which stores the
        // value.
        activity.findViewById(R.id.downloadSizeLarge).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(AppConstants.downloadSize.LARGE, prefs.getInt(AppConstants.KEY_DOWNLOAD_SIZE, -1));

        // A second activity reads the stored value, showing that the choice outlives the screen.
        MainNavigationActivity reopened = startMain();
        tapDrawerRow(reopened, R.id.mainList, 2);
        assertTrue(((RadioButton) reopened.findViewById(R.id.downloadSizeLarge)).isChecked());
    }

    @Test
    public void suggestedAppsAreListedOnArrivalAndATapOpensTheirStorePage() throws Exception {
        MainNavigationActivity activity = startMain();
        RecyclerView suggested = activity.findViewById(R.id.suggestedList);
        // Rows appear only after the server answer is stored and the notification refills the
        // list.
        waitFor(() -> suggested.getChildCount() > 0);
        // The stand-in server holds three apps, this one among them.
        assertEquals(2, suggested.getChildCount());

        // Row 1 is the second suggested app; its tap is expected to open a market details URL with
        // that app's id.
        tapDrawerRow(activity, R.id.suggestedList, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.winterowlwallpapers", started.getDataString());
    }

    @Test
    public void rateThisAppOpensItsStorePage() throws Exception {
        MainNavigationActivity activity = startMain();
        // Support row 0 is expected to open this app's own market page.
        tapDrawerRow(activity, R.id.supportList, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void feedbackIsSentByEmailToTheDeveloper() throws Exception {
        MainNavigationActivity activity = startMain();
        tapDrawerRow(activity, R.id.supportList, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());

        // The captured Intent builds FeedbackActivity, as the system would launch it.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        ((EditText) feedback.findViewById(R.id.message)).setText("More cats, please");
        feedback.findViewById(R.id.send).performClick();
        Intent email = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + AppConstants.developer_email, email.getDataString());
        assertEquals("More cats, please", email.getStringExtra(Intent.EXTRA_TEXT));
        // isFinishing shows that the form closed itself after sending.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anInterstitialIsShownOnTheResumeAfterTheThreshold() {
        // No launch intent is given here; setup runs create, start and resume, and that first
        // resume is counted.
        ActivityController<MainNavigationActivity> controller =
                Robolectric.buildActivity(MainNavigationActivity.class).setup();
        MainNavigationActivity activity = controller.get();
        controller.pause().resume();
        // The third resume passes the threshold and asks for an ad; the fourth shows it and
        // starts the count again.
        controller.pause().resume();
        // Three resumes so far: the one from setup and the two pause-resume pairs.
        assertEquals(3, activity.counterForInterstitial);
        controller.pause().resume();
        assertEquals(1, activity.counterForInterstitial);
    }
}
