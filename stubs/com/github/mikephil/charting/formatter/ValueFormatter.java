package com.github.mikephil.charting.formatter;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. Turns an axis value into its label.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
