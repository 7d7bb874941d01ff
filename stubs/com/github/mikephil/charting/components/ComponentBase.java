package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. What every chart part keeps: shown or not, offsets, text colour.
 */
public abstract class ComponentBase {

    protected boolean enabled = true;
    protected float xOffset;
    protected float yOffset;
    protected int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Offsets are stored but never read here, unlike in MPAndroidChart.
     */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
