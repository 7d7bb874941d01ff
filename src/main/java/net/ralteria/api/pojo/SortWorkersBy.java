/*
 * Each constant pairs a label resource with a comparator over WorkerItem, and sort reorders the
 * given list in place.
 */
package net.ralteria.api.pojo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ralteria.R;
import net.ralteria.recycleview.data.WorkerItem;

/**
 * The orders the workers tab offers.
 */
public enum SortWorkersBy {
    /**
     * Compares algorithm titles in natural, case-sensitive order, unlike WorkerName. A null
     * algorithm or title throws NullPointerException during the sort.
     */
    AlgoName(R.string.sortAlgoName, Comparator.comparing((WorkerItem worker) -> worker.getAlgorithm().getTitle())),
    WorkerName(R.string.sortWorkerName, Comparator.comparing(WorkerItem::getName, String.CASE_INSENSITIVE_ORDER)),
    /**
     * reversed lists the highest accepted speed first.
     */
    AcceptedSpeed(R.string.sortAcceptedSpeed, Comparator.comparingDouble(WorkerItem::getAcceptedSpeed).reversed());

    private final int name;
    private final Comparator<WorkerItem> comparator;

    SortWorkersBy(int name, Comparator<WorkerItem> comparator) {
        this.name = name;
        this.comparator = comparator;
    }

    public int getName() {
        return name;
    }

    public void sort(List<WorkerItem> workers) {
        // Collections.sort is stable, so workers with equal keys keep their previous relative
        // order.
        Collections.sort(workers, comparator);
    }
}
