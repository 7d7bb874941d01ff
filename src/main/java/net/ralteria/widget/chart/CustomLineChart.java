/*
 * Line chart that lets touches reach a text marker drawn over it. When a highlighted value shows a
 * BaseTextMarker and the touch falls inside the marker's bounds, the event goes to the marker and
 * is consumed. Every other touch keeps the chart's normal drag and zoom handling.
 */
package net.ralteria.widget.chart;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

import net.ralteria.widget.chart.marker.BaseTextMarker;

public class CustomLineChart extends LineChart {

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowingMarker() && this.getMarker() instanceof BaseTextMarker) {
            BaseTextMarker baseTextMarker = (BaseTextMarker) this.getMarker();

            // Bounds are the marker's last drawing position plus its size, truncated to ints. For
            // example, position (100.7, 40.2) with size 200×80 gives the rect 100,40 to 300,120,
            // so a touch at (150, 60) goes to the marker.
            Rect markerRect = new Rect((int)baseTextMarker.drawingPosX, (int)baseTextMarker.drawingPosY,
                    (int)baseTextMarker.drawingPosX + baseTextMarker.getWidth(), (int)baseTextMarker.drawingPosY + baseTextMarker.getHeight());
            if (markerRect.contains((int) event.getX(), (int) event.getY())) {
                baseTextMarker.dispatchTouchEvent(event); // dispatching event to marker View.
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isShowingMarker() {
        // True only with a marker set, marker drawing on and at least one highlighted value;
        // otherwise no marker is on screen to hit.
        return mMarker != null && isDrawMarkersEnabled() && valuesToHighlight();
    }
}
