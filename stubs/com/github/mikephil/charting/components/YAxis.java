package com.github.mikephil.charting.components;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. A y axis, left or right; the room left above the highest value is spaceTop per cent.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) {
        // Kept but unused, since no y axis is drawn.
        this.position = position;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
