/*
 * Each constant pairs a label resource with a comparator over RigItem, and sort reorders the
 * caller's list in place.
 */
package net.ralteria.api.pojo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ralteria.R;
import net.ralteria.recycleview.data.RigItem;

/**
 * The orders the rigs tab offers.
 */
public enum SortRigsBy {
    /**
     * Case-insensitive, so "rig2" and "Rig1" sort as Rig1 first, then rig2.
     */
    Alphabetically(R.string.sortAlphabetically, Comparator.comparing(RigItem::getName, String.CASE_INSENSITIVE_ORDER)),
    /**
     * reversed puts the most profitable rig first.
     */
    Profitability(R.string.sortProfitability, Comparator.comparingDouble(RigItem::getTotalProfitability).reversed());

    private final int name;
    private final Comparator<RigItem> comparator;

    SortRigsBy(int name, Comparator<RigItem> comparator) {
        this.name = name;
        this.comparator = comparator;
    }

    public int getName() {
        return name;
    }

    public void sort(List<RigItem> rigs) {
        // Sorts in place, so the list must be modifiable.
        Collections.sort(rigs, comparator);
    }
}
