/*
 * Holds plain counts and flags, with a no-argument constructor for JSON binding and two
 * constructors that fill every field. The shorter constructor delegates to the full one, so all
 * assignments happen in one place.
 */
package net.ralteria.api.pojo;

/**
 * Rig and device counts, the highest temperature and what a notification is raised for, as the rigs
 * home-screen widget caches them in JSON.
 */
public class DevicesCount {

    private int totalRigs;
    private int totalActiveRigs;
    private int disabledRigsNumber;
    private int totalDevicesNumber;
    private int activeDevicesNumber;
    private int disabledDevicesNumber;
    private int highestTemp;
    /**
     * The three booleans are stored as given, not derived from the counts, so they can disagree
     * with them.
     */
    private boolean haveInactiveRigs;
    private boolean haveInactiveDevices;
    private boolean tempExceedThreshold;

    public DevicesCount() {
    }

    /**
     * A devices-only form: the three rig counts become 0 and haveInactiveRigs becomes false, so a
     * reader cannot tell zero rigs from rigs that were never counted.
     */
    public DevicesCount(int totalDevicesNumber, int activeDevicesNumber, int disabledDevicesNumber, int highestTemp,
                        boolean haveInactiveDevices, boolean tempExceedThreshold) {
        // The order of arguments matters. Seven of the ten parameters are ints, and the compiler
        // cannot catch two of them swapped.
        this(0, 0, 0, totalDevicesNumber, activeDevicesNumber, disabledDevicesNumber, highestTemp, false,
                haveInactiveDevices, tempExceedThreshold);
    }

    /**
     * Stores all ten arguments as given. Nothing checks that active plus disabled equals the
     * total, or that the flags agree with the counts.
     */
    public DevicesCount(int totalRigs, int totalActiveRigs, int disabledRigsNumber, int totalDevicesNumber,
                        int activeDevicesNumber, int disabledDevicesNumber, int highestTemp, boolean haveInactiveRigs,
                        boolean haveInactiveDevices, boolean tempExceedThreshold) {
        this.totalRigs = totalRigs;
        this.totalActiveRigs = totalActiveRigs;
        this.disabledRigsNumber = disabledRigsNumber;
        this.totalDevicesNumber = totalDevicesNumber;
        this.activeDevicesNumber = activeDevicesNumber;
        this.disabledDevicesNumber = disabledDevicesNumber;
        this.highestTemp = highestTemp;
        this.haveInactiveRigs = haveInactiveRigs;
        this.haveInactiveDevices = haveInactiveDevices;
        this.tempExceedThreshold = tempExceedThreshold;
    }

    public int getTotalRigs() {
        return totalRigs;
    }

    public int getTotalActiveRigs() {
        return totalActiveRigs;
    }

    public int getDisabledRigsNumber() {
        return disabledRigsNumber;
    }

    public int getTotalDevicesNumber() {
        return totalDevicesNumber;
    }

    public int getActiveDevicesNumber() {
        return activeDevicesNumber;
    }

    public int getDisabledDevicesNumber() {
        return disabledDevicesNumber;
    }

    public int getHighestTemp() {
        return highestTemp;
    }

    /**
     * Because the getter is named isHaveInactiveRigs, a bean-based JSON mapper sees the property
     * as haveInactiveRigs, which matches the field.
     */
    public boolean isHaveInactiveRigs() {
        return haveInactiveRigs;
    }

    public boolean isHaveInactiveDevices() {
        return haveInactiveDevices;
    }

    public boolean isTempExceedThreshold() {
        return tempExceedThreshold;
    }
}
