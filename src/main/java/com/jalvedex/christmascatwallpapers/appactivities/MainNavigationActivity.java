/*
 * Hosts the wallpaper app's main screen: a navigation drawer, a content container that switches
 * between three fragments created once in onCreate (two wallpaper grids and a settings screen),
 * and an adaptive banner ad at the bottom. Drawer taps arrive through onDrawerItemSelected and are
 * routed by item type: main items swap the content fragment, support items open a store page or
 * the feedback screen, and suggested apps open a store page. An interstitial ad is gated by a
 * counter that each call to showInterstitialIfNecessary advances, including the call made on every
 * onResume. onCreate must run before the other methods, because it assigns the fragments, the
 * drawer, the banner view and the static instance that they read.
 */
package com.jalvedex.christmascatwallpapers.appactivities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.R;
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.DrawerIconItem;
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.DrawerItem;
import com.jalvedex.christmascatwallpapers.appmodels.NavDrawerItem.SuggestedAppItem;

public class MainNavigationActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerFragmentListener {

    /**
     * Both grid fragments are created once in onCreate and reused each time the view switches; the
     * isFavoriteFragment flag set there is what tells them apart.
     */
    public WallpaperGridFragment allThumbsfragment;
    public WallpaperGridFragment favThumbsFragment;
    Fragment settingsFragment;
    public static final String TAG = MainNavigationActivity.class.getSimpleName();

    private NavigationDrawerFragment drawerFragment;
    private Toolbar mToolbar;
    private AdView adView;

    /**
     * Counts calls to showInterstitialIfNecessary since the last interstitial was shown.
     */
    public int counterForInterstitial = 0;
    /**
     * Value the counter must reach before an interstitial is even attempted.
     */
    public final int detailsAppearCount_Before_interstitialShouldShow = 2;

    /**
     * Discards any previous interstitial, then creates a new one and starts loading it; nothing is
     * shown here, only on a later call that finds the ad loaded.
     */
    public void createAndLoadInterstitial() {
        mInterstitialAd = new InterstitialAd(MainNavigationActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.mpyan_uzfqdefufumx_up));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Trace from zero: calls 1 and 2 only raise the counter to 2; call 3 starts a load; a later
     * call that finds the ad loaded shows it and resets the counter; the increment then leaves it
     * at 1. The method returns true only when an ad was shown.
     */
    public Boolean showInterstitialIfNecessary() {
        Boolean hasShownAd = false;
        if (counterForInterstitial >= detailsAppearCount_Before_interstitialShouldShow) {
            // The first call past the threshold has no ad object yet, so it only starts a load,
            // and the ad appears at the earliest on a later call.
            if (mInterstitialAd == null) {
                createAndLoadInterstitial();
            }
            else {
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    hasShownAd = true;
                    counterForInterstitial = 0;     // reset
                }
                else {
                    // An ad that has not finished loading is replaced by a fresh request, which
                    // starts its loading over.
                    createAndLoadInterstitial();
                }
            }
        }
        // This runs on every call, including right after a reset, so after an ad shows the counter
        // is 1 rather than 0.
        counterForInterstitial++;

        return hasShownAd;
    }

    /**
     * Stays null until the first load request.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Set in onCreate; getInstance returns null before that. Nothing in this class clears it, so
     * after several creations it points to the most recent activity.
     */
    private static MainNavigationActivity mInstance = null;   // singleton

    public static synchronized MainNavigationActivity getInstance() {
        return mInstance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.mofuhufk_ymuz);

        mInstance = this;

        // Setup toolbar
        mToolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        // Not null here, because setSupportActionBar was just called.
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Set up drawer
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().
                findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(
                R.id.fragment_navigation_drawer,
                findViewById(R.id.drawer_layout),
                mToolbar);

        // Drawer selections from now on come back through onDrawerItemSelected.
        drawerFragment.setDrawerListener(this);

        // Set up content fragment
        allThumbsfragment = new WallpaperGridFragment();
        allThumbsfragment.isFavoriteFragment = false;

        favThumbsFragment = new WallpaperGridFragment();
        favThumbsFragment.isFavoriteFragment = true;

        settingsFragment = new SettingsFragment();

        // A built-up item whose title matches the first check in displayViewFor, so the full grid
        // is the first content shown.
        displayViewFor(new DrawerIconItem( this.getString(R.string.zmh_ufqy_tayq),
                R.mipmap.ic_launcher));

        // This also assigns adView, which onDestroy relies on.
        displayBanner();
    }


    /* BANNER */
    public void displayBanner() {
        // Initiate a generic request to load it with an ad
        RelativeLayout bannerLayout = findViewById(R.id.bannerLayout);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.mpyan_bmsqd_nmzzqd_up));

        // Clearing the layout first keeps a single banner in place even if this method runs again.
        bannerLayout.removeAllViews();


        bannerLayout.addView(adView);
        adView.setAdSize(getBannerAdSize());

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adView.loadAd(builder.build());
    }

    /**
     * Turns the screen width from pixels into dp for the adaptive banner; for example, 1080 px at
     * density 3.0 gives 360 dp, and the cast truncates any fraction.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (adWidthPixels / density));

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the foreground, including the first one after onCreate, counts toward
        // the interstitial.
        showInterstitialIfNecessary();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Checked in order: close the drawer if its fragment reports visible, otherwise return from
     * favorites or settings to the full grid, and finish only when neither applies.
     */
    @Override
    public void onBackPressed() {

        // Check if drawer is open before "exiting/backgrounding" the activity
        if (drawerFragment.isVisible()) {
            drawerFragment.mDrawerLayout.closeDrawers();
        } else if (settingsFragment.isVisible() || favThumbsFragment.isVisible()) {
            // Uses the same title string that displayViewFor sets for the full grid.
            replaceFragment(allThumbsfragment, this.getString(R.string.ftq_mbb_zmyq));
        } else {
            // exit only from the main view
            finish();
        }
    }

    // DrawerFragmentListener implementation
    @Override
    public void onDrawerItemSelected(NavigationDrawerFragment.DrawerItemType type, DrawerItem item) {

        // The casts depend on the drawer pairing each type with its matching item class; a
        // mismatch would throw ClassCastException.
        switch (type) {
            case Main:
                DrawerIconItem mainItem = (DrawerIconItem) item;
                displayViewFor(mainItem);
                break;

            case Support:
                DrawerIconItem supportItem = (DrawerIconItem) item;
                handleSupportItem(supportItem);
                break;

            case SuggestedApp:
                SuggestedAppItem suggestedItem = (SuggestedAppItem) item;
                handleSuggestedAppTap(suggestedItem);
                break;
        }
    }

    // handle tap on support item

    private void handleSupportItem(DrawerIconItem supportItem) {
        // Titles are compared ignoring case; a support item matching neither string does nothing.
        if (supportItem.title.equalsIgnoreCase(this.getString(R.string.zmh_ufqy_egbbadf_efmde))) {
            // rate this app tap
            showAppStoreAppWithPackage(this.getPackageName());
        } else if (supportItem.title.equalsIgnoreCase(this.getString(R.string.zmh_ufqy_egbbadf_uzhufq))) {
            // feedback tap
            Intent email = new Intent(this, FeedbackActivity.class);
            startActivity(email);
        }
    }

    // handle tap on suggested app

    private void handleSuggestedAppTap(SuggestedAppItem suggestedItem) {
        showAppStoreAppWithPackage(suggestedItem.appID);
    }

    /**
     * Tries the market: scheme first, and if no app can handle it, opens the web link built from
     * AppConstants.appsBaseLink plus the package name.
     */
    public void showAppStoreAppWithPackage(String appPackageID) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageID)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppConstants.appsBaseLink + appPackageID)));
        }
    }


    // Handle display of main drawer items
    private void displayViewFor(DrawerIconItem drawerItem) {

        Fragment fragment = null;
        String fragmentTitle = "";

        // Titles are matched exactly; an unknown title leaves fragment null, and the current view
        // stays unchanged.
        if (drawerItem.title.equals(this.getString(R.string.zmh_ufqy_tayq)))
        {
            // show All view
            fragment = allThumbsfragment;
            // Only the full grid takes its title from a separate string; the other two views reuse
            // the drawer item's title.
            fragmentTitle = getString(R.string.ftq_mbb_zmyq);
        }
        else if (drawerItem.title.equals(this.getString(R.string.zmh_ufqy_rmhadufqe))) {
            // show favorites view
            fragment = favThumbsFragment;
            fragmentTitle = drawerItem.title;
        }
        else if (drawerItem.title.equals(this.getString(R.string.zmh_ufqy_eqffuzse))) {
            fragment = settingsFragment;
            fragmentTitle = drawerItem.title;
        }

        if (fragment != null) {
            replaceFragment(fragment, fragmentTitle);
        }
    }

    /**
     * Puts the fragment into container_body with enter and exit animations; commit only schedules
     * the swap, while the toolbar title changes at once.
     */
    public void replaceFragment(Fragment fragmentToSwitchTo, String title) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.laay_qzfqd, R.anim.laay_qjuf);
        fragmentTransaction.replace(R.id.container_body, fragmentToSwitchTo);
        fragmentTransaction.commit();

        this.getSupportActionBar().setTitle(title);
    }
}
