/*
 * Mutable device row, filled through setters, whose view type is the ordinal of DEVICE_ITEM in
 * RigRecycleAdapter.RecycleItemType. That ordinal sets it apart from other row types in the same
 * list. RigItem collects these rows through addDevice, and the algos list is kept as given.
 */
package net.ralteria.recycleview.data;

import java.util.List;

import net.ralteria.api.pojo.AlgoNameSpeed;
import net.ralteria.api.response.DeviceStatus;
import net.ralteria.recycleview.adapter.RigRecycleAdapter;

/**
 * A device row under its rig.
 */
public class DeviceItem extends RecycleDataItem {

    private String id;
    private String name;
    private int load;
    private int rpm;
    private DeviceStatus status;
    private int temperature;
    private List<AlgoNameSpeed> algos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLoad() {
        return load;
    }

    public void setLoad(int load) {
        this.load = load;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public List<AlgoNameSpeed> getAlgos() {
        return algos;
    }

    public void setAlgos(List<AlgoNameSpeed> algos) {
        this.algos = algos;
    }

    @Override
    public int getViewType() {
        // The ordinal follows the declared order of RecycleItemType's constants, so reordering
        // that enum changes this number.
        return RigRecycleAdapter.RecycleItemType.DEVICE_ITEM.ordinal();
    }
}
