/*
 * Shows wallpapers one page at a time in a swipeable pager. It starts at the position and
 * favorites mode given in the launch extras. Toolbar buttons toggle the current item as a
 * favorite, run a timed slideshow, apply a random hue shift, save to the gallery or offer the
 * image as a wallpaper, and a menu item shares it. The pager adapter's current photo view and the
 * static color filter are the shared state: getCurrentBitmap renders from them for saving, setting
 * and sharing. The favorite icon follows page changes through a notification observed only between
 * onResume and onPause, and favorite edits are saved in onPause.
 */
package com.jalvedex.christmascatwallpapers.appactivities;

import android.Manifest;
import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.R;
import com.jalvedex.christmascatwallpapers.WallpaperApplication;
import com.jalvedex.christmascatwallpapers.appadapters.WallpaperPagerAdapter;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperItem;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperManager;
import com.jalvedex.christmascatwallpapers.apputils.ColorFilterUtils;
import com.jalvedex.christmascatwallpapers.apputils.SpringInterpolator;
import com.jalvedex.christmascatwallpapers.apputils.MediaStoreHelper;
import com.jalvedex.christmascatwallpapers.apputils.NotificationCenter;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ImageDetailActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate; only the bounce animation gets the spring interpolator, and the
     * shrink and grow pair drives toggleBarsVisibility.
     */
    Animation animTranslate, animAlpha, animGrowFromMiddle, animShrinkToMiddle, animBounce, animRotate;

    /**
     * Keeps one page on each side of the current one alive; toggleFavorite lowers it to 0 after a
     * removal in favorites mode.
     */
    private final int pagerOffscreenPageLimit = 1;
    Button favButton;
    Button playButton;
    Button saveToGalleryButton;
    Button colorButton;
    Button setAsWallpaperButton;

    Random random;
    Random randomSign;
    /**
     * Set by the color button and read by getCurrentBitmap, so saved, set and shared images carry
     * the same hue as the screen. setupButtonActions resets it to null on each onCreate; with
     * null, the Paint draws the bitmap unfiltered.
     */
    public static ColorFilter currentlyAppliedColorFilter;
    /**
     * Doubles as the slideshow's running flag: non-null while playing, and nulled by
     * cancelPlayTimer, which the play button relies on to choose start or stop.
     */
    public Timer playTimer = null;
    public TimerTask playTimerTask;
    /**
     * appName and defaultImageTitle come from the same string resource; the title and description
     * are what the media store inserts record with each image.
     */
    String appName = WallpaperApplication.getInstance().getString(R.string.ftq_mbb_zmyq);
    String defaultImageTitle = WallpaperApplication.getInstance().getString(R.string.ftq_mbb_zmyq);
    String defaultImageDescription = "Lovely YkcmxxbmbqdYapqx from " + appName;
    Long initialWallpaperNumber = 1L;

    private ViewPager pager;
    private AdView adView;
    private WallpaperPagerAdapter adapter;
    private SharedPreferences prefs;
    /**
     * Taken from the launch extras; it adds the "(fav)" title suffix, is passed to the adapter,
     * and makes toggleFavorite refresh the pager and the grid on removal.
     */
    private boolean isFavorite = false;
    /**
     * Set by every toggle so onPause writes favorites at most once per pause, and only when
     * something was toggled.
     */
    private boolean favoritesChangeOccur = false;

    // topbar
    public RelativeLayout myToolbar;
    private Toolbar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        WallpaperApplication appCtx = WallpaperApplication.getInstance();
        // Mode 0 is the private mode for the file named after the package.
        prefs = appCtx.getSharedPreferences(appCtx.getPackageName(), 0);


        setContentView(R.layout.mofuhufk_bmsqd);
        mTopBar = findViewById(R.id.topbar);
        // Set a toolbar to replace the action bar.
        setSupportActionBar(mTopBar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes with
        // the same transition as back.
        ab.setDisplayHomeAsUpEnabled(true);

        // Below API 16 the window flag hides the status bar; from 16 on the decor view's system UI
        // flag does it instead.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            // Remember that you should never show the action bar if the
            // status bar is hidden, so hide that too if necessary.
            ActionBar actionBar = getActionBar();
            // getActionBar is the framework bar, separate from the support toolbar set above, so
            // only that one is hidden here.
            if (actionBar != null) actionBar.hide();
        }

        // set listeners for buttons
        setupButtonActions();

        // Applied only to animBounce, the animation every button plays on click.
        SpringInterpolator sInterpolator = new SpringInterpolator(0.2, 20.0);
        animTranslate = AnimationUtils.loadAnimation(this, R.anim.mzuy_fdmzexmfq);
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.mzuy_mxbtm);
        animBounce = AnimationUtils.loadAnimation(this, R.anim.nagzoq);
        animBounce.setInterpolator(sInterpolator);
        animRotate = AnimationUtils.loadAnimation(this, R.anim.mzuy_dafmfq);

        animShrinkToMiddle = AnimationUtils.loadAnimation(this, R.anim.etduzw_fa_yuppxq);
        animGrowFromMiddle = AnimationUtils.loadAnimation(this, R.anim.sdai_rday_yuppxq);

        myToolbar = findViewById(R.id.myToolbar);

        // The extras must carry both the start position and the favorites flag; the position is
        // the page the pager opens on.
        Bundle bundle = this.getIntent().getExtras();
        int index = bundle.getInt(AppConstants.key_position);
        initialWallpaperNumber = Long.valueOf(index);
        isFavorite = bundle.getBoolean(AppConstants.key_isfavorite);
        appName = getResources().getString(R.string.ftq_mbb_zmyq);
        // For example, the title becomes appName followed by "(fav)" when opened from favorites.
        setTitle(isFavorite ? (appName + "(fav)") : appName);

        // Instantiate a ViewPager and a PagerAdapter.
        adapter = new WallpaperPagerAdapter(this, isFavorite);


        pager = findViewById(R.id.pager);
        pager.setOffscreenPageLimit(pagerOffscreenPageLimit);
        // The adapter is attached before setCurrentItem so the requested index falls inside its
        // count.
        pager.setAdapter(adapter);
        pager.setCurrentItem(index);

        displayBanner();

    }

    /**
     * Builds a fresh banner on each call. bannerLayout is cleared first so it holds only the new
     * view, and the field is replaced, which is the view onDestroy destroys.
     */
    public void displayBanner() {
        // Create an ad.
        RelativeLayout layout = findViewById(R.id.bannerLayout);
        adView = new AdView(this);
        adView.setAdUnitId (getString(R.string.mpyan_nmzzqd_up) );
        layout.removeAllViews();
        layout.addView(adView);

        // Unit ID and size are both set before loadAd, as the ad library requires.
        adView.setAdSize(getBannerAdSize());

        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Start loading the ad.
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        adView.loadAd(adRequestBuilder.build());

    }

    private AdSize    getBannerAdSize( )    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels   = outMetrics.widthPixels;
        float density       = outMetrics.density;

        // The ad width is in density-independent pixels; for example, 1080 px at density 2.75
        // gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Return the optimal size depends on the orientation (landscape or portrait).
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same runnable object is passed here and in onPause, so removal finds it and the icon
        // updates only while this screen is in the foreground.
        NotificationCenter.defaultCenter().addFunctionForNotification(AppConstants.Notification_PagerAdapterPrimaryItemChanged, primaryItemChangedRunnable);
    }

    @Override
    protected void onPause() {
        // Saves only when a favorite was toggled since the last pause, then clears the flag so the
        // next pause skips the save.
        if(favoritesChangeOccur) {
            // Save WallpaperManager with current favorites
            WallpaperManager.getSharedInstance().saveAllFavorites();
            // Switch off
            favoritesChangeOccur = false;
        }

        NotificationCenter.defaultCenter().removeFunctionForNotification(AppConstants.Notification_PagerAdapterPrimaryItemChanged, primaryItemChangedRunnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A slideshow still running when the screen goes would keep moving pages of a finished
        // activity.
        cancelPlayTimer();
        // adView always exists here because displayBanner runs at the end of onCreate.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the transition applies to this finishing activity.
        overridePendingTransition(R.anim.bget_gb_uz, R.anim.bget_gb_agf);
    }

    private void setupButtonActions() {

        // Both fields refer to one Random instance, so the hue magnitude and its sign come from
        // the same sequence.
        random = randomSign = new Random();

        // Reset colorFilter
        currentlyAppliedColorFilter = null;

        favButton = findViewById(R.id.favButton);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs 100 ms later on the main thread, so the bounce starts before the
                // favorite state and icon change.
                v.startAnimation(animBounce);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleFavorite();
                    }
                }, 100);
            }
        });

        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animBounce);
                // A running slideshow is stopped and a stopped one started; each path also flips
                // the bars.
                if (playTimer != null) {
                    cancelPlayTimer();
                } else {
                    startPlayTimer();
                }
            }
        });

        saveToGalleryButton = findViewById(R.id.saveToGalleryButton);
        saveToGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, a request is raised and this click does nothing; the
                // user must tap again once access is granted.
                if (!hasExternalStoragePermission())
                    return;
                v.startAnimation(animBounce);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveCurrentImageToGallery();
                    }
                }, 250);
            }
        });

        colorButton = findViewById(R.id.colorButton);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animBounce);
                // nextInt(17) gives 0 to 16, so the magnitude is 10 to 170 in steps of 10. The
                // sign is negative for draws 0 to 4 out of 10, so it is never 0. For example,
                // draws 4 and 7 give +50.
                int degree = (random.nextInt(17) + 1) * 10;
                degree *= (randomSign.nextInt(10) < 5) ? (-1) : 1;
                currentlyAppliedColorFilter = ColorFilterUtils.adjustHue(degree);
                // Only the current photo view is tinted; the stored filter lets the saved bitmap
                // match it.
                adapter.mCurrentPhotoView.setColorFilter(currentlyAppliedColorFilter);
            }
        });

        setAsWallpaperButton = findViewById(R.id.wallpaperButton);
        setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasExternalStoragePermission())
                    return;
                v.startAnimation(animBounce);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentImageAsWallpaper();
                    }
                }, 250);
            }
        });

    }

    /**
     * Advances with a smooth scroll and reports whether it could. At the last page, for example
     * pos 4 of count 5, it returns false. With count 0 the test pos < -1 is also false, so the
     * slideshow stops.
     */
    public boolean moveToNextItem() {
        int count = adapter.getCount();
        int pos = adapter.getCurrentPosition();
        if (pos < (count - 1)) {
            pager.setCurrentItem(pos + 1, true);
            return true;
        }

        return false;
    }

    /**
     * The flag is set before the try, so onPause saves even if the toggle throws. Membership
     * decides the direction, and the icon takes the matching drawable. In favorites mode a removal
     * refreshes the pager and the main screen's favorites grid. Any exception is printed and
     * swallowed, leaving the icon unchanged.
     */
    private void toggleFavorite() {

        favoritesChangeOccur = true;
        try {
            WallpaperItem wallpaper = adapter.getCurrentWallpaper();

            WallpaperManager wm = WallpaperManager.getSharedInstance();
            if (wm.isInFavorites(wallpaper)) {

                wm.removeFromFavorites(wallpaper);
                favButton.setBackgroundResource(R.drawable.uo_rmhadufq_bxge);

                if (isFavorite) {
                    // if we're in the favorites screen
                    adapter.notifyDataSetChanged();
                    pager.setOffscreenPageLimit(0);
                    MainNavigationActivity instance = MainNavigationActivity.getInstance();
                    instance.favThumbsFragment.mGridAdapter.notifyDataSetChanged();
                }

            } else {
                wm.addToFavorites(wallpaper);
                favButton.setBackgroundResource(R.drawable.uo_rmhadufq_yuzge);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCurrentImageAsWallpaper() {
        android.app.WallpaperManager myWallpaperManager = android.app.WallpaperManager.getInstance(getApplicationContext());
        try {
            // The filtered copy is inserted into the media store, whose returned content URI
            // string becomes the intent data. ACTION_ATTACH_DATA lets the user pick which app
            // applies the image. Any failure, including one thrown by the chooser launch, ends in
            // the toast below.
            Bitmap image = getCurrentBitmap(true);

            ContentResolver cr = getContentResolver();
            String imgPath = MediaStore.Images.Media.insertImage(cr, image, defaultImageTitle, defaultImageDescription);

            Intent chooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            chooserIntent.addCategory(Intent.CATEGORY_DEFAULT);
            chooserIntent.setDataAndType(Uri.parse(imgPath), "image/*");
            startActivity(Intent.createChooser(chooserIntent, "Set Image As"));

        } catch (Exception ex) {
            Toast toast = Toast.makeText(this, "Erro: Setting YkcmxxbmbqdYapqx \n Try again later",
                    Toast.LENGTH_SHORT);
            toast.show();
            ex.printStackTrace();
        }
    }

    public void saveCurrentImageToGallery() {
        try {
            Bitmap image = getCurrentBitmap(true);

            ContentResolver cr = getContentResolver();
            // The success toast shows only when the insert returns without throwing; any exception
            // shows the error toast instead.
            MediaStoreHelper.insertImage(cr, image, defaultImageTitle, defaultImageDescription);

            Toast toast = Toast.makeText(this, "Image Saved to Gallery",
                    Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ex) {
            Toast toast = Toast.makeText(this, "Error Saving Image",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns true below API 23 or when write access is already granted. Otherwise it raises the
     * request, either after a rationale dialog whose dismissal (by OK or otherwise) starts it, or
     * straight away. Callers drop the requested action whenever it returns false.
     */
    public Boolean hasExternalStoragePermission() {
        // check if externalStoragePermission is granted
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                WallpaperApplication.getInstance().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // Special case for Android M : request permission
            if (shouldShowRequestPermissionRationale(permission)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetailActivity.this);
                builder.setTitle("External storage permission required");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setMessage(
                        "please confirm external storage access to successfully perform the requested operation.");
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        requestPermissions(new String[]{permission},
                                AppConstants.REQUEST_CODE_FOR_PERMISSION_REQUEST_EXTERNAL_STORAGE);
                    }
                });
                builder.show();
            } else {
                // Prompt immediately.
                requestPermissions(new String[]{permission},
                        AppConstants.REQUEST_CODE_FOR_PERMISSION_REQUEST_EXTERNAL_STORAGE);
            }
            // False both when the rationale dialog is shown and when the prompt is raised
            // directly. The same request code is used in both paths.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each call inserts the rendered bitmap into the media store as a new gallery entry and turns
     * the returned string into the Uri that is shared.
     */
    public Uri getCurrentImageUri() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap bitmap = getCurrentBitmap(true);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, defaultImageTitle, defaultImageDescription);
        return Uri.parse(path);
    }

    /**
     * The current photo view must hold a BitmapDrawable, or the cast throws. With false the view's
     * own bitmap is returned. With true a new RGB_565 bitmap of equal size, 16 bits per pixel with
     * no alpha channel, is drawn through a Paint carrying the current filter.
     */
    public Bitmap getCurrentBitmap(Boolean applyColorFilter) {
        ImageView imageView = adapter.mCurrentPhotoView;
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();

        if (!applyColorFilter) {
            return bitmap;
        }

        // Initialize a new mutable bitmap with the size equal to original bitmap.
        Bitmap mutableBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565
        );
        Paint paint = new Paint();
        paint.setColorFilter(currentlyAppliedColorFilter);
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return mutableBitmap;
    }

    /**
     * Gated by the same permission check as saving, since getCurrentImageUri writes to the media
     * store.
     */
    public void shareCurrentImage() {
        if (!hasExternalStoragePermission())
            return;
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        Uri uri = getCurrentImageUri();
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "share"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.pager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes with the same pair of transitions as back. Share spins its view and swaps
        // the icon; 250 ms later it shares and restores the system share icon.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.bget_gb_uz, R.anim.bget_gb_agf);
                return true;
            }
            case R.id.share: {
                findViewById(R.id.share).startAnimation(animRotate);
                final Handler handler = new Handler();
                item.setIcon(R.drawable.uo_xamp_ogdead);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareCurrentImage();
                        item.setIcon(android.R.drawable.ic_menu_share);
                    }
                }, 250);
                return true;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Run when the adapter posts a primary item change; it sets the favorite icon from the new
     * page's membership, using the same drawable pair as toggleFavorite.
     */
    public Runnable primaryItemChangedRunnable = new Runnable() {
        @Override
        public void run() {
            WallpaperItem wallpaper = adapter.getCurrentWallpaper();
            WallpaperManager wm = WallpaperManager.getSharedInstance();
            if (wm.isInFavorites(wallpaper)) {
                favButton.setBackgroundResource(R.drawable.uo_rmhadufq_yuzge);
            } else {
                favButton.setBackgroundResource(R.drawable.uo_rmhadufq_bxge);
            }
        }
    };

    /**
     * The direction depends on the top bar's current visibility, and both bars always animate
     * together. Visibility changes only after a delay equal to animGrowFromMiddle's duration in
     * both branches. During a shrink, the bars still report VISIBLE until the delay ends.
     */
    public void toggleBarsVisibility() {
        Boolean isToolbarVisible = mTopBar.getVisibility() == View.VISIBLE;

        if (isToolbarVisible) {
            mTopBar.startAnimation(animShrinkToMiddle);
            myToolbar.startAnimation(animShrinkToMiddle);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTopBar.setVisibility(View.GONE);
                    myToolbar.setVisibility(View.GONE);
                }
            }, animGrowFromMiddle.getDuration());

        } else {
            mTopBar.startAnimation(animGrowFromMiddle);
            myToolbar.startAnimation(animGrowFromMiddle);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTopBar.setVisibility(View.VISIBLE);
                    myToolbar.setVisibility(View.VISIBLE);

                }
            }, animGrowFromMiddle.getDuration());
        }
    }

    /**
     * Hides the bars and schedules the first advance after 100 ms, then one every 3000 ms, so
     * pages change at 0.1 s, 3.1 s, 6.1 s and so on.
     */
    public void startPlayTimer() {
        playButton.setBackgroundResource(R.drawable.uo_bmgeq);
        toggleBarsVisibility();
        int initialDelay = 100;
        int period = 3000;
        playTimer = new Timer();
        playTimerTask = new MyPlayTimerTask();
        playTimer.schedule(playTimerTask, initialDelay, period);
    }

    /**
     * Does nothing when no slideshow runs; otherwise it cancels the timer, restores the play icon
     * and shows the bars again. onDestroy and the last-page check both rely on this guard.
     */
    public void cancelPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
            playButton.setBackgroundResource(R.drawable.uo_bxmk);
            toggleBarsVisibility();
        }
    }

    /**
     * Inner class, so the timer thread can reach the activity. Each tick hops to the UI thread
     * because the pager may only change there, and the cancel at the last page also happens on
     * that thread.
     */
    public class MyPlayTimerTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean stillHasItemsToDisplay = moveToNextItem();
                    if (stillHasItemsToDisplay == false) {
                        // reached last item -> stop timer
                        cancelPlayTimer();
                    }
                }
            });
        }
    }


}
