package com.github.mikephil.charting.components;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. The legend, which the stand-in does not draw.
 */
public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    /**
     * Ignored, as is the alignment; the legend is never drawn.
     */
    public void setWordWrapEnabled(boolean wordWrapEnabled) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
    }
}
