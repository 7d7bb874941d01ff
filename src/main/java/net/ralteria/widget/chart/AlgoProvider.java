/*
 * Supplies the currently selected algorithm to chart widgets whose context implements it.
 */
package net.ralteria.widget.chart;

import net.ralteria.api.response.MiningAlgorithm;

/**
 * A screen that tells its chart widgets which algorithm to show.
 */
public interface AlgoProvider {

    MiningAlgorithm getSelectedAlgorithm();
}
