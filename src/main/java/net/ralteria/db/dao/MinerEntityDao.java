/*
 * Data access for stored miners: list all of them, find one by address, insert one and get its id
 * back, or delete one.
 */
package net.ralteria.db.dao;

import java.util.List;

import net.ralteria.db.entity.MinerEntity;

public interface MinerEntityDao {

    List<MinerEntity> findAll();

    /** Null when no miner has that address. */
    MinerEntity findByAddress(String address);

    long insert(MinerEntity miner);

    void delete(MinerEntity miner);
}
