/*
 * Feeds a ListView with one row per mining algorithm, reusing rows and binding each against the
 * selected algorithm. The list and the selection are replaced together through setSelectedAlgo,
 * and the context field is assigned by the subclass before any row is built.
 */
package net.ralteria.listview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.listview.view.AlgoItem;
import net.ralteria.listview.view.AlgoItem_;

/**
 * List adapter for mining algorithms. Every row is bound against selectedAlgo, and AlgoItem.bind
 * reads it, so setSelectedAlgo must run before the list is drawn.
 */
public class AlgoAdapter extends BaseAdapter {

    protected Context context;

    /**
     * Starts empty, so getCount is zero until setSelectedAlgo supplies a list.
     */
    protected List<MiningAlgorithm> algos = new ArrayList<>();
    protected MiningAlgorithm selectedAlgo;

    @Override
    public int getCount() {
        return algos.size();
    }

    @Override
    public MiningAlgorithm getItem(int position) {
        return algos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; hasStableIds is not overridden, so ids are not promised to
        // survive data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlgoItem algoItem;
        // A null convertView means a new row is needed; a reused one came from this adapter, so
        // the cast to AlgoItem holds.
        if (convertView == null) {
            algoItem = AlgoItem_.build(context);
        } else {
            algoItem = (AlgoItem) convertView;
        }

        final MiningAlgorithm algo = getItem(position);
        algoItem.bind(algo, selectedAlgo);
        return algoItem;
    }

    public void setSelectedAlgo(MiningAlgorithm selectedAlgo, List<MiningAlgorithm> algos) {
        this.selectedAlgo = selectedAlgo;
        // The list is kept by reference, and nothing here notifies the list to redraw; a null list
        // would make getCount throw.
        this.algos = algos;
    }

}
