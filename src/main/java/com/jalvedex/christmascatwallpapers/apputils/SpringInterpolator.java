package com.jalvedex.christmascatwallpapers.apputils;

import android.view.animation.Interpolator;

/**
 * A damped spring: overshoots the end and settles on it. A smaller amplitude damps faster, a
 * higher frequency swings more often.
 */
public class SpringInterpolator implements Interpolator {
    private double amplitude;
    private double frequency;

    public SpringInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
