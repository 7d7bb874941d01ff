package com.github.mikephil.charting.data;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. One point of a line, with the object it stands for.
 */
public class Entry {

    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
