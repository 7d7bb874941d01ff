/*
 * Plain mutable holder for one check's result: its timing, CheckStatus, address and miner name,
 * rig and device counts, and flags for inactive rigs, inactive devices and temperature over
 * threshold. It has only a no-argument constructor and a getter and setter per field, with no
 * validation, so the fields are not kept consistent with each other here and whoever fills the
 * object decides that.
 */
package net.ralteria.db.entity;

public class NotificationCheckResultEntity {
    /**
     * Identifier; stays 0 until set.
     */
    private long id;
    /**
     * Start and end of the check as raw long values; nothing here enforces a unit or that endTime
     * is not before startTime.
     */
    private long startTime;
    private long endTime;
    /**
     * Null until setStatus is called, since no default is assigned; CheckStatus.getCheckStatusInt
     * would throw on a null status.
     */
    private CheckStatus status;
    private String address;
    /**
     * The rig and device totals, active counts and disabled counts are independent ints; nothing
     * checks that active plus disabled equals the total.
     */
    private int totalRigCount;
    private int activeRigCount;
    private int disabledRigsNumber;
    private int activeDeviceCount;
    private int disabledDevicesNumber;
    private int totalDeviceCount;
    /**
     * These three flags are stored separately and are not derived from the counts or maxTemp, so
     * they only agree with them if the caller sets them that way.
     */
    private boolean haveInactiveDevices;
    private boolean haveInactiveRigs;
    private boolean tempExceedThreshold;
    /**
     * Maximum temperature as an int; no unit or range is enforced.
     */
    private int maxTemp;
    /**
     * Miner name text, null until set.
     */
    private String minerName;

    public NotificationCheckResultEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public CheckStatus getStatus() {
        return status;
    }

    public void setStatus(CheckStatus status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getMinerName() {
        return minerName;
    }

    public void setMinerName(String minerName) {
        this.minerName = minerName;
    }

    public boolean isHaveInactiveDevices() {
        return haveInactiveDevices;
    }

    public boolean isTempExceedThreshold() {
        return tempExceedThreshold;
    }

    public boolean isHaveInactiveRigs() {
        return haveInactiveRigs;
    }

    public void setHaveInactiveDevices(boolean haveInactiveDevices) {
        this.haveInactiveDevices = haveInactiveDevices;
    }

    public void setTempExceedThreshold(boolean tempExceedThreshold) {
        this.tempExceedThreshold = tempExceedThreshold;
    }

    public void setHaveInactiveRigs(boolean haveInactiveRigs) {
        this.haveInactiveRigs = haveInactiveRigs;
    }
}
