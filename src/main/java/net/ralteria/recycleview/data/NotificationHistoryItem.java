/*
 * Mutable view-side record of one check. It has the same fields NotificationCheckResultDao_Impl
 * stores per row but no row id: start and end time, rig and device counts (total, active,
 * disabled), maximum temperature, status, miner name and address. Every field is filled through
 * its setter and starts at zero or null. Nothing here checks that active plus disabled equals
 * total, or that endTime is not before startTime. Those values are whatever the stored check
 * recorded.
 */
package net.ralteria.recycleview.data;

import net.ralteria.db.entity.CheckStatus;

/**
 * One background check of a miner, as the notification history shows it.
 */
public class NotificationHistoryItem extends RecycleDataItem {

    /**
     * Matches the column the DAO filters on and sorts by when it lists checks newest first.
     */
    private long startTime;
    private long endTime;
    private int totalRigCount;
    private int activeRigCount;
    private int disabledRigsNumber;
    private int totalDeviceCount;
    private int activeDeviceCount;
    private int disabledDevicesNumber;
    private int maxTemp;
    /**
     * May be null, because a check stored with a NULL status is read back as null.
     */
    private CheckStatus status;
    /**
     * minerName and address may be null, as the DAO stores them as nullable columns.
     */
    private String minerName;
    private String address;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotalRigCount() {
        return totalRigCount;
    }

    public void setTotalRigCount(int totalRigCount) {
        this.totalRigCount = totalRigCount;
    }

    public int getActiveRigCount() {
        return activeRigCount;
    }

    public void setActiveRigCount(int activeRigCount) {
        this.activeRigCount = activeRigCount;
    }

    public int getDisabledRigsNumber() {
        return disabledRigsNumber;
    }

    public void setDisabledRigsNumber(int disabledRigsNumber) {
        this.disabledRigsNumber = disabledRigsNumber;
    }

    public int getTotalDeviceCount() {
        return totalDeviceCount;
    }

    public void setTotalDeviceCount(int totalDeviceCount) {
        this.totalDeviceCount = totalDeviceCount;
    }

    public int getActiveDeviceCount() {
        return activeDeviceCount;
    }

    public void setActiveDeviceCount(int activeDeviceCount) {
        this.activeDeviceCount = activeDeviceCount;
    }

    public int getDisabledDevicesNumber() {
        return disabledDevicesNumber;
    }

    public void setDisabledDevicesNumber(int disabledDevicesNumber) {
        this.disabledDevicesNumber = disabledDevicesNumber;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public CheckStatus getStatus() {
        return status;
    }

    public void setStatus(CheckStatus status) {
        this.status = status;
    }

    public String getMinerName() {
        return minerName;
    }

    public void setMinerName(String minerName) {
        this.minerName = minerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
