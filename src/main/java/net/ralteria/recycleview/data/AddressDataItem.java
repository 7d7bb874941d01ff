/*
 * Pairs a MinerEntity with a flag. AddressItemView shows the remove button only when the flag is
 * true and posts this same entity object with each tap.
 */
package net.ralteria.recycleview.data;

import net.ralteria.db.entity.MinerEntity;

/**
 * A stored miner; removable where the list lets the user delete miners.
 */
public class AddressDataItem extends RecycleDataItem {

    /**
     * Holds the given entity object, so changes to it elsewhere show here too.
     */
    private final MinerEntity miner;
    private final boolean removable;

    public AddressDataItem(MinerEntity miner, boolean removable) {
        this.miner = miner;
        this.removable = removable;
    }

    public MinerEntity getMiner() {
        return miner;
    }

    public boolean isRemovable() {
        return removable;
    }
}
