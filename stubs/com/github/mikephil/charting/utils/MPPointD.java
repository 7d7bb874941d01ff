package com.github.mikephil.charting.utils;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. A point in chart values.
 */
public class MPPointD {

    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
