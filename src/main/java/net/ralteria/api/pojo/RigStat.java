/*
 * Holds one rig's data in two mutable containers that callers fill through the getters. The speed
 * map is final and handed out directly, while the unpaid history can also be replaced through its
 * setter.
 */
package net.ralteria.api.pojo;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.TotalStats2;

import java.util.List;

/**
 * What the private API gives for one rig: its unpaid history and the speed history of each of its
 * algorithms.
 */
public class RigStat {

    /**
     * A HashMap, so the algorithms come out in no set order; each one maps to its own list of
     * details.
     */
    private final Map<MiningAlgorithm, List<AlgoDetails>> avgSpeedRigStats = new HashMap<>();

    /**
     * A TreeMap, so iteration runs in ascending key order. The setter can swap in any
     * NavigableMap, and that map keeps its own ordering.
     */
    private NavigableMap<Long, TotalStats2> unpaidHistory = new TreeMap<>();

    public Map<MiningAlgorithm, List<AlgoDetails>> getAvgSpeedRigStats() {
        return avgSpeedRigStats;
    }

    public NavigableMap<Long, TotalStats2> getUnpaidHistory() {
        return unpaidHistory;
    }

    public void setUnpaidHistory(NavigableMap<Long, TotalStats2> unpaidHistory) {
        this.unpaidHistory = unpaidHistory;
    }
}
