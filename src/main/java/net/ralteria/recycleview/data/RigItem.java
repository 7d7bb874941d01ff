/*
 * Rig row whose summary (id, name, device counts, algorithms, total profitability, active flag) is
 * fixed in the constructor, plus a device list that grows through addDevice.
 */
package net.ralteria.recycleview.data;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.api.pojo.AlgoNameSpeed;
import net.ralteria.api.pojo.DevicesCount;

/**
 * A rig row: its counts, algorithms and profitability, with the rows of its devices.
 */
public class RigItem extends RecycleDataItem {

    private final String rigId;
    private final String name;
    private final DevicesCount devicesCount;
    private final List<AlgoNameSpeed> algos;
    private final double totalProfitability;
    private final boolean active;
    /**
     * Starts empty and never null. Devices keep the order addDevice was called in.
     */
    private final List<DeviceItem> devices = new ArrayList<>();

    public RigItem(String rigId, String name, DevicesCount devicesCount, List<AlgoNameSpeed> algos, double totalProfitability, boolean active) {
        this.rigId = rigId;
        this.name = name;
        this.devicesCount = devicesCount;
        this.algos = algos;
        this.totalProfitability = totalProfitability;
        this.active = active;
    }

    /**
     * Appends without checking, so adding the same device twice lists it twice.
     */
    public void addDevice(DeviceItem device) {
        devices.add(device);
    }

    public List<DeviceItem> getDevices() {
        // Returns the live list, so a caller's changes to it change this rig's devices.
        return devices;
    }

    public String getRigId() {
        return rigId;
    }

    public String getName() {
        return name;
    }

    public DevicesCount getDevicesCount() {
        return devicesCount;
    }

    public List<AlgoNameSpeed> getAlgos() {
        return algos;
    }

    public double getTotalProfitability() {
        return totalProfitability;
    }

    public boolean isActive() {
        return active;
    }
}
