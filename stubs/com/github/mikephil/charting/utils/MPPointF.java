package com.github.mikephil.charting.utils;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. A point in pixels.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
