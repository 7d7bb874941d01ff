package com.github.mikephil.charting.components;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. The x axis.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
