package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * Part of the stand-in for the chart library MPAndroidChart (not served here): only what this
 * app calls. One line: its entries (by rising x), colour and axis; the
 * label is not drawn.
 */
public class LineDataSet {

    private final List<Entry> entries;
    /**
     * Black here; MPAndroidChart starts a data set in a light blue.
     */
    private int color = Color.BLACK;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }
}
