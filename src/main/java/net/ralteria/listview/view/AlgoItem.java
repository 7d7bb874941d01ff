/*
 * Row view for one mining algorithm that shows its title and a check mark when its order equals
 * the selected algorithm's order.
 */
package net.ralteria.listview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.api.response.MiningAlgorithm;

public class AlgoItem extends RelativeLayout {

    /**
     * Null until the subclass inflates the layout and looks these views up.
     */
    protected TextView dateRangeTextView;
    protected ImageView selectedRangeImageView;

    public AlgoItem(Context context) {
        super(context);
    }

    public void bind(MiningAlgorithm algo, MiningAlgorithm selectedAlgo) {
        dateRangeTextView.setText(algo.getTitle());
        // Selection compares getOrder values rather than objects; a null selectedAlgo throws
        // NullPointerException here.
        selectedRangeImageView.setVisibility(algo.getOrder() == selectedAlgo.getOrder() ? View.VISIBLE : View.GONE);
    }

}
