/*
 * Shows a single-choice list of mining algorithms and returns the one tapped to the caller. Once
 * views are bound, afterViews replaces a missing selection or rig id with defaults. It then gives
 * the adapter the selection plus the algorithms the API lists for that rig, and attaches the
 * adapter. A pick goes back in the result intent and the screen closes.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import net.ralteria.R;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.listview.adapter.AlgoAdapter;

public class SelectAlgoActivity extends BaseActivity {
    public static final String SELECTED_ALGO = "selectedAlgo";

    protected ListView listView;

    protected MiningAlgorithm selectedAlgo;

    protected String rigId;

    protected AlgoAdapter algoAdapter;

    @Override
    public void afterViews() {
        super.afterViews();

        if(selectedAlgo == null) {
            // With nothing preselected, a new algorithm with order -1 is passed instead, so the
            // adapter never receives a null selection.
            selectedAlgo = new MiningAlgorithm();
            selectedAlgo.setOrder(-1);
        }

        if(rigId == null) {
            rigId = "";
        }

        algoAdapter.setSelectedAlgo(selectedAlgo, nicehashApi.getAlgosForRig(rigId));

        bindListView();
    }

    protected void bindListView() {
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(algoAdapter);
    }

    protected void onAlgoSelected(MiningAlgorithm algorithm) {
        Intent intent = new Intent();
        intent.putExtra(SELECTED_ALGO, algorithm);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbarTitleSelectAlgo);
    }


    @Override
    protected CharSequence getSubtitle() {
        return "";
    }
}
