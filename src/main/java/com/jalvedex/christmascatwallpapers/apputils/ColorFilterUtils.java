/*
 * Builds a 4x5 color matrix filter that turns the hue by an angle given in degrees and leaves
 * alpha untouched.
 */
package com.jalvedex.christmascatwallpapers.apputils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtils {
    /**
     * Rotates the hue by the given degrees, keeping luminance, with the hueRotate matrix of
     * the W3C Filter Effects feColorMatrix.
     */
    public static ColorFilter adjustHue(int degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // At 0 degrees cos is 1 and sin is 0, so the diagonal is 1 and all else 0, which is the
        // identity. At 180 degrees the first row becomes -0.574, 1.43, 0.144. The last row and
        // column keep alpha and add no offset.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(matrix);
    }
}
