package com.github.mikephil.charting.components;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. The chart's description text (this app turns it off).
 */
public class Description extends ComponentBase {
}
