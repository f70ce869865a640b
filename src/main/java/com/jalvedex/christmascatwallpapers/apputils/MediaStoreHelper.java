/*
 * Inserts a new image row into the external MediaStore with title, description, JPEG type and
 * time, then writes the bitmap into that row through the content resolver.
 */
package com.jalvedex.christmascatwallpapers.apputils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class MediaStoreHelper {
    /**
     * Stores the bitmap as a JPEG in the gallery and returns its content URI.
     */
    public static String insertImage(ContentResolver cr, Bitmap source, String title, String description) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);

        Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream imageOut = cr.openOutputStream(url);
        try {
            // Quality 90 of 100. The finally closes the stream even when compress throws, and an
            // IOException from opening or closing reaches the caller.
            source.compress(Bitmap.CompressFormat.JPEG, 90, imageOut);
        } finally {
            imageOut.close();
        }
        return url.toString();
    }
}
