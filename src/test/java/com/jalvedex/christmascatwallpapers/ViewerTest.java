/*
 * Drives ImageDetailActivity under Robolectric and checks its paging, its tap-to-hide bars, its
 * favorites, its slideshow, its hue filter, and saving, setting and sharing the image. The static
 * helpers reach into the pager's WallpaperPagerAdapter, read the favorite button's background
 * resource id, decode image bounds through the application's content resolver, and list the
 * resolver's recorded inserts. Tests that use the image wait first for the current page to hide
 * its spinner, so the full image is in place. The favorites test also starts
 * MainNavigationActivity and watches its grid shrink as the viewer removes favorites.
 */
package com.jalvedex.christmascatwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.jalvedex.christmascatwallpapers.appactivities.ImageDetailActivity;
import com.jalvedex.christmascatwallpapers.appactivities.MainNavigationActivity;
import com.jalvedex.christmascatwallpapers.appadapters.WallpaperPagerAdapter;
import com.jalvedex.christmascatwallpapers.appmodels.WallpaperManager;
import com.jalvedex.christmascatwallpapers.apputils.ColorFilterUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.InputStream;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Native graphics mode decodes images for real, so bitmap widths and JPEG bounds such as 480 are
 * actual pixel sizes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest extends AppTest {

    /**
     * The cast throws if the pager's adapter is not a WallpaperPagerAdapter.
     */
    static WallpaperPagerAdapter adapter(ImageDetailActivity viewer) {
        return (WallpaperPagerAdapter) ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter();
    }

    /**
     * Waits until the current page shows its full image (its spinner is hidden then).
     */
    static void waitForFullImage(ImageDetailActivity viewer) throws InterruptedException {
        // The spinner is looked up in the parent of the current PhotoView, the page's own layout.
        // mCurrentPhotoView must already be set, or getParent throws a NullPointerException.
        waitFor(() -> ((View) adapter(viewer).mCurrentPhotoView.getParent()).findViewById(R.id.loading)
                .getVisibility() == View.INVISIBLE);
    }

    static int favoriteArt(ImageDetailActivity viewer) {
        // Robolectric's drawable shadow gives the resource id the background was created from, so
        // the favorite state is compared as drawable ids rather than pixels.
        return shadowOf(viewer.findViewById(R.id.favButton).getBackground()).getCreatedFromResId();
    }

    /**
     * The width of the JPEG image stored in the gallery under uri.
     */
    static int galleryImageWidth(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeStream reads only the header: it fills outWidth and
            // outMimeType and returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            assertEquals("image/jpeg", options.outMimeType);
            return options.outWidth;
        }
    }

    static List<ShadowContentResolver.InsertStatement> galleryInserts() {
        // Robolectric records each insert made through the resolver, so gallery saves can be
        // counted without a real MediaStore.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
    }

    @Test
    public void pagesFromTheTappedPositionATapTogglesTheBarsAndUpLeaves() throws Exception {
        ImageDetailActivity viewer = startViewer(2, false);
        waitForFullImage(viewer);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(WallpaperManager.getSharedInstance().wallpapers.get(2).id, adapter(viewer).getCurrentWallpaper().id);
        // The full image, not the thumbnail, is shown in the end.
        assertEquals(480, ((BitmapDrawable) adapter(viewer).mCurrentPhotoView.getDrawable()).getBitmap().getWidth());

        PhotoViewAttacher photo = (PhotoViewAttacher) adapter(viewer).mCurrentPhotoView.getIPhotoViewImplementation();
        // The tap listener is called directly with coordinates given as fractions of the image, so
        // (0.5, 0.5) is the centre. The first tap hides both bars and the second shows them again.
        photo.getOnPhotoTapListener().onPhotoTap(adapter(viewer).mCurrentPhotoView, 0.5f, 0.5f);
        settle();
        assertEquals(View.GONE, viewer.findViewById(R.id.topbar).getVisibility());
        assertEquals(View.GONE, viewer.myToolbar.getVisibility());
        photo.getOnPhotoTapListener().onPhotoTap(adapter(viewer).mCurrentPhotoView, 0.5f, 0.5f);
        settle();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.topbar).getVisibility());

        // The Up item, android.R.id.home, finishes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theFavoriteButtonFollowsTheCurrentPage() throws Exception {
        ImageDetailActivity viewer = startViewer(1, false);
        settle();
        // Clicking the button swaps its background to the second drawable. Paging away shows the
        // first one, and paging back shows the second again, so the button follows the current
        // page's wallpaper and not the last click.
        assertEquals(R.drawable.uo_rmhadufq_bxge, favoriteArt(viewer));
        viewer.findViewById(R.id.favButton).performClick();
        settle();
        assertEquals(R.drawable.uo_rmhadufq_yuzge, favoriteArt(viewer));

        ViewPager pager = viewer.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        settle();
        assertEquals(R.drawable.uo_rmhadufq_bxge, favoriteArt(viewer));
        pager.setCurrentItem(1, false);
        settle();
        assertEquals(R.drawable.uo_rmhadufq_yuzge, favoriteArt(viewer));
    }

    @Test
    public void favoritesAreSavedListedAndRemovedFromTheFavoritesView() throws Exception {
        MainNavigationActivity main = startMain();
        // The viewer is built through a controller so the test can pause it before reloading the
        // wallpapers.
        ActivityController<ImageDetailActivity> controller = Robolectric.buildActivity(ImageDetailActivity.class, viewerIntent(1, false)).setup();
        settle();
        controller.get().findViewById(R.id.favButton).performClick();
        settle();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2, false);
        settle();
        controller.get().findViewById(R.id.favButton).performClick();
        settle();
        // The pause comes before loadWallpapers(true), so whatever the viewer does on pause
        // happens before the favorites are counted. Both marked pages are listed, and the first
        // has id 2.
        controller.pause();
        WallpaperManager.getSharedInstance().loadWallpapers(true);
        assertEquals(2, WallpaperManager.getSharedInstance().favoriteWallpapers.size());
        assertEquals(2, WallpaperManager.getSharedInstance().favoriteWallpapers.get(0).id);

        // Row 1 of the drawer shows the two favorites in the grid.
        tapDrawerRow(main, R.id.mainList, 1);
        GridView grid = main.findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());

        // With true as the second argument, this viewer pages the favorites: unfavoriting page 0
        // drops the grid to one child.
        ImageDetailActivity viewer = startViewer(0, true);
        settle();
        viewer.findViewById(R.id.favButton).performClick();
        settle();
        assertEquals(1, grid.getChildCount());
        // The page that takes the removed one's place answers taps and shows it is a favorite.
        PhotoView shown = ((ViewPager) viewer.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.pagerimage);
        ((PhotoViewAttacher) shown.getIPhotoViewImplementation()).getOnPhotoTapListener().onPhotoTap(shown, 0.5f, 0.5f);
        settle();
        assertEquals(View.GONE, viewer.myToolbar.getVisibility());
        assertEquals(R.drawable.uo_rmhadufq_yuzge, favoriteArt(viewer));
        viewer.findViewById(R.id.favButton).performClick();
        settle();
        // Once the last favorite is removed, both the adapter and the grid are empty.
        assertEquals(0, adapter(viewer).getCount());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void theSlideshowAdvancesAndStopsAtTheLastPage() throws Exception {
        ImageDetailActivity viewer = startViewer(4, false);
        settle();
        viewer.findViewById(R.id.playButton).performClick();
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Playing from page 4 advances to 5. playTimer is non-null while the slideshow runs,
        // becomes null once it stops, and the page stays at 5 without wrapping. The toolbar shows
        // again after it stops.
        waitFor(() -> pager.getCurrentItem() == 5);
        assertEquals(5, pager.getCurrentItem());
        assertNotNull(viewer.playTimer);
        waitFor(() -> viewer.playTimer == null);
        assertNull(viewer.playTimer);
        assertEquals(5, pager.getCurrentItem());
        settle();
        assertEquals(View.VISIBLE, viewer.myToolbar.getVisibility());
    }

    @Test
    public void leavingTheViewerEndsItsSlideshow() throws Exception {
        ActivityController<ImageDetailActivity> controller = Robolectric.buildActivity(ImageDetailActivity.class, viewerIntent(0, false)).setup();
        ImageDetailActivity viewer = controller.get();
        settle();
        viewer.findViewById(R.id.playButton).performClick();
        viewer.onBackPressed();
        // Back press and the full pause, stop and destroy sequence leave no playTimer running
        // after the activity ends.
        controller.pause().stop().destroy();
        assertNull(viewer.playTimer);
    }

    @Test
    public void theColourButtonShiftsTheHueOfTheCurrentImage() throws Exception {
        ImageDetailActivity viewer = startViewer(0, false);
        settle();
        viewer.findViewById(R.id.colorButton).performClick();
        // The filter is held in a static field, and that same instance is set on the current
        // PhotoView.
        assertNotNull(ImageDetailActivity.currentlyAppliedColorFilter);
        assertSame(ImageDetailActivity.currentlyAppliedColorFilter, adapter(viewer).mCurrentPhotoView.getColorFilter());

        // A third of a turn takes red to green and keeps alpha.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ColorFilterUtils.adjustHue(120)).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        // The 4×5 matrix is row-major, so m[0], m[5] and m[10] are the red input's weights in the
        // red, green and blue outputs, and m[18] is alpha's weight in alpha.
        assertTrue(m[5] > 0.4f && m[0] < 0 && m[10] < 0);
        assertEquals(1f, m[18], 0f);
    }

    @Test
    public void saveToGalleryAsksForPermissionThenSavesTheImage() throws Exception {
        ImageDetailActivity viewer = startViewer(0, false);
        waitForFullImage(viewer);
        viewer.findViewById(R.id.saveToGalleryButton).performClick();
        settle();
        // Without the permission, the first click only requests WRITE_EXTERNAL_STORAGE and inserts
        // nothing. After it is granted, the second click inserts one row. Its title is the
        // app-name string, and its description is a fixed phrase followed by that string.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(galleryInserts().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.saveToGalleryButton).performClick();
        settle();
        assertEquals(1, galleryInserts().size());
        ContentValues values = galleryInserts().get(0).getContentValues();
        assertEquals(viewer.getString(R.string.ftq_mbb_zmyq), values.getAsString(MediaStore.Images.Media.TITLE));
        assertEquals("Lovely YkcmxxbmbqdYapqx from " + viewer.getString(R.string.ftq_mbb_zmyq),
                values.getAsString(MediaStore.Images.Media.DESCRIPTION));
    }

    @Test
    public void setAsWallpaperOffersTheSavedImageToASetImageAsChooser() throws Exception {
        // The permission is granted before the viewer starts, so the click saves at once and then
        // starts the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageDetailActivity viewer = startViewer(0, false);
        waitForFullImage(viewer);
        viewer.findViewById(R.id.wallpaperButton).performClick();
        settle();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set Image As", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached URI decodes to a 480-wide JPEG, the full image and not the thumbnail.
        assertEquals(480, galleryImageWidth(attach.getData()));
    }

    @Test
    public void shareSendsTheImageThroughAChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageDetailActivity viewer = startViewer(0, false);
        waitForFullImage(viewer);
        // The share menu item sends ACTION_SEND through a chooser, and its EXTRA_STREAM points at
        // the saved 480-wide JPEG.
        shadowOf(viewer).clickMenuItem(R.id.share);
        settle();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(480, galleryImageWidth((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }
}
