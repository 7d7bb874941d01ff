/*
 * Base popup marker for a line chart. It draws its layout centred on the highlighted x position
 * and pinned to the top of the chart, and it records where it drew. A touch shorter than half a
 * second counts as a click, and the click clears the chart's highlight, which hides the marker.
 */
package net.ralteria.widget.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

import net.ralteria.R;

public abstract class BaseTextMarker extends MarkerView {

    /**
     * The last top-left position passed to MarkerView.draw, updated on every draw.
     */
    public float drawingPosX;
    public float drawingPosY;

    private ImageButton closeButton;

    private long startClickTime;
    private LineChart chart;

    public BaseTextMarker(Context context, int layoutResource, LineChart chart) {
        super(context, layoutResource);
        this.chart = chart;
        closeButton = findViewById(R.id.closeButton);
        // Passing null to highlightValues removes all highlights.
        setOnClickListener(view -> this.chart.highlightValues(null));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startClickTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_UP: {
                long clickDuration = System.currentTimeMillis() - startClickTime;
                // Press-to-release time in milliseconds: a press at 1000 and a release at 1400
                // gives 400, a click; 600 is ignored. The event is still passed to super either
                // way.
                if (clickDuration < 500) {
                    //click event has occurred
                    this.performClick();
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public MPPointF getOffset() {
        // Integer division: width 201 and height 100 give an offset of (-100, -100), which puts
        // the marker above the point and centred on it.
        return new MPPointF(-getWidth() / 2, -getHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Example: posX 300 and width 200 give newX 200. newY 0 keeps the marker at the top
        // whatever the point's y value.
        float newX = posX - (getWidth() / 2f);
        float newY = 0;

        drawingPosX = newX;
        drawingPosY = newY;
        super.draw(canvas, newX, newY);
    }
}
