/*
 * Row view holding one text view whose text is set from a string resource id passed to bind.
 */
package net.ralteria.listview.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SortByItem extends RelativeLayout {

    protected TextView sortTextView;

    public SortByItem(Context context) {
        super(context);
    }

    public void bind(int stringResourceId) {
        // sortTextView is null until the subclass has inflated the layout and found the view.
        sortTextView.setText(stringResourceId);
    }

}
