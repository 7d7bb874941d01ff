/*
 * Mutable worker row filled through setters: accepted and rejected speed, algorithm, connection
 * and last-seen times, name, location and unpaid balance. Numeric fields start at zero and object
 * fields at null until set, and no field depends on another.
 */
package net.ralteria.recycleview.data;

import net.ralteria.api.pojo.Location;
import net.ralteria.api.response.MiningAlgorithm;

/**
 * A worker row: one rig mining one algorithm.
 */
public class WorkerItem extends RecycleDataItem {

    private double acceptedSpeed;
    private double rejectedSpeed;
    private MiningAlgorithm algorithm;
    private long connectedSince;
    private long lastSeenAgo;
    private String name;
    private Location location;
    private double unpaidBalance;

    public double getAcceptedSpeed() {
        return acceptedSpeed;
    }

    public void setAcceptedSpeed(double acceptedSpeed) {
        this.acceptedSpeed = acceptedSpeed;
    }

    public double getRejectedSpeed() {
        return rejectedSpeed;
    }

    public void setRejectedSpeed(double rejectedSpeed) {
        this.rejectedSpeed = rejectedSpeed;
    }

    public MiningAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(MiningAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public long getConnectedSince() {
        return connectedSince;
    }

    public void setConnectedSince(long connectedSince) {
        this.connectedSince = connectedSince;
    }

    public long getLastSeenAgo() {
        return lastSeenAgo;
    }

    public void setLastSeenAgo(long lastSeenAgo) {
        this.lastSeenAgo = lastSeenAgo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public double getUnpaidBalance() {
        return unpaidBalance;
    }

    public void setUnpaidBalance(double unpaidBalance) {
        this.unpaidBalance = unpaidBalance;
    }
}
