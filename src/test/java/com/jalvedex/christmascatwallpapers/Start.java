/*
 * Runs the app once under native graphics and waits for suggested apps, grid cells and their
 * thumbnails. It then prints the toolbar title, the cell count and each drawer row's title, draws
 * the decor view into a bitmap and saves it as a PNG.
 */
package com.jalvedex.christmascatwallpapers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvedex.christmascatwallpapers.appactivities.MainNavigationActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user does, with the stand-ins, prints what the main screen shows and
 * writes a picture of it to target/start.png. Run: mvn test -Dtest=Start [-Dimages=folder]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        MainNavigationActivity activity = startMain();
        RecyclerView suggested = activity.findViewById(R.id.suggestedList);
        GridView grid = activity.findViewById(R.id.grid);
        // All three conditions must hold; if they never do, waitFor gives up after about ten
        // seconds and the printout shows whatever is there.
        waitFor(() -> suggested.getChildCount() > 0 && grid.getChildCount() > 0 && thumbnailsShown(grid));

        System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
        // getChildCount counts laid-out cells and getCount the adapter's items, so the two differ
        // when not every item fits on screen.
        System.out.println("Grid cells: " + grid.getChildCount() + " of " + grid.getCount());
        for (int listId : new int[]{R.id.mainList, R.id.supportList, R.id.suggestedList}) {
            RecyclerView list = activity.findViewById(listId);
            for (int i = 0; i < list.getChildCount(); i++)
                System.out.println("Drawer row: " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
        // paint real pixels into it.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // file even if compress fails.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/start.png");
    }

    /**
     * Picasso's own drawable stands in each cell once its thumbnail has arrived.
     */
    static boolean thumbnailsShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable drawable = ((ImageView) grid.getChildAt(i)).getDrawable();
            // An exact class check: no drawable or a plain BitmapDrawable counts as not yet
            // loaded, while a subclass such as Picasso's passes.
            if (drawable == null || drawable.getClass() == BitmapDrawable.class)
                return false;
        }
        // An empty grid returns true, which is why the caller also checks that cells exist.
        return true;
    }
}
