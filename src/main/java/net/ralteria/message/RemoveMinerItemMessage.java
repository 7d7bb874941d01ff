/*
 * Carries a MinerEntity set in the constructor and returned by its getter; there is no setter.
 */
package net.ralteria.message;

import net.ralteria.db.entity.MinerEntity;

public class RemoveMinerItemMessage {
    private MinerEntity miner;

    public RemoveMinerItemMessage(MinerEntity miner) {
        this.miner = miner;
    }

    public MinerEntity getMiner() {
        return miner;
    }
}
