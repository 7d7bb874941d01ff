/*
 * Carries a MinerEntity set in the constructor and read back through its getter; it has no other
 * state.
 */
package net.ralteria.message;

import net.ralteria.db.entity.MinerEntity;

public class AddressItemClickMessage {
    private MinerEntity minerEntity;

    public AddressItemClickMessage(MinerEntity minerEntity) {
        this.minerEntity = minerEntity;
    }

    public MinerEntity getMinerEntity() {
        return minerEntity;
    }
}
