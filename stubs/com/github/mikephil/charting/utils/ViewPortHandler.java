package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. The area of the view that the lines are drawn in.
 */
public class ViewPortHandler {

    private final RectF content = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }

    public float contentLeft() {
        return content.left;
    }

    public float contentTop() {
        return content.top;
    }

    public float contentRight() {
        return content.right;
    }

    public float contentBottom() {
        return content.bottom;
    }

    public float contentWidth() {
        return content.width();
    }

    public float contentHeight() {
        return content.height();
    }
}
