/*
 * Summary of an account's rigs: unpaid and external balances, payout address and next payout time,
 * the rigs and rig groups, pagination, totals, and per-status counts keyed by MinerStatus. JSON
 * reading is handed to ListRigStatusesDeserializer. The @JsonProperty names give the keys for
 * Jackson's default binding, which the subclass ListRigStatusesWithoutDeserializer switches back
 * on through JsonDeserializer.None. Several fields have getters but no setters.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralteria.api.deserializer.ListRigStatusesDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = ListRigStatusesDeserializer.class)
public class ListRigStatuses implements Serializable {

    private static final long serialVersionUID = -8772945688063178310L;

    @JsonProperty("unpaidAmount")
    private double unpaidAmount;

    @JsonProperty("externalBalance")
    private double externalBalance;

    @JsonProperty("btcAddress")
    private String btcAddress;

    @JsonProperty("externalAddress")
    private boolean externalAddress;

    /**
     * Kept as the raw string; nothing here parses it into a time.
     */
    @JsonProperty("nextPayoutTimestamp")
    private String nextPayoutTimestamp;

    /**
     * Collections start empty so the getters are non-null unless a setter or binding stores null.
     */
    @JsonProperty("miningRigs")
    private List<MiningRig> miningRigs = new ArrayList<> ();

    /**
     * No setter; the group list is changed through the object that getMiningRigGroups returns.
     */
    @JsonProperty("miningRigGroups")
    private List<MiningRigGroup> miningRigGroups = new ArrayList<> ();

    @JsonProperty("pagination")
    private Pagination pagination;

    /**
     * The three totals have no setters and are not computed from the lists, so they hold only what
     * binding put there.
     */
    @JsonProperty("totalRigs")
    private int totalRigs;

    @JsonProperty("totalDevices")
    private int totalDevices;

    @JsonProperty("totalProfitability")
    private double totalProfitability;

    /**
     * Counts per status; a status with no entry makes get return null, and unboxing that to int
     * throws NullPointerException.
     */
    @JsonProperty("devicesStatuses")
    private Map<MinerStatus, Integer> devicesStatuses = new HashMap<>();

    @JsonProperty("minerStatuses")
    private Map<MinerStatus, Integer> minerStatuses = new HashMap<>();

    public String getBtcAddress() {
        return btcAddress;
    }

    public void setBtcAddress(String btcAddress) {
        this.btcAddress = btcAddress;
    }

    public double getUnpaidAmount() {

        return unpaidAmount;
    }

    public void setUnpaidAmount(double unpaidAmount) {

        this.unpaidAmount = unpaidAmount;
    }

    public double getExternalBalance() {
        return externalBalance;
    }

    public void setExternalBalance(double externalBalance) {
        this.externalBalance = externalBalance;
    }

    public String getNextPayoutTimestamp() {
        return nextPayoutTimestamp;
    }

    public void setNextPayoutTimestamp(String nextPayoutTimestamp) {
        this.nextPayoutTimestamp = nextPayoutTimestamp;
    }

    public List<MiningRig> getMiningRigs() {
        return miningRigs;
    }

    /**
     * Replaces the internal rig list.
     * @param miningRigs
     */
    public void setMiningRigs(List<MiningRig> miningRigs) {
        // Keeps the given list itself, not a copy.
        this.miningRigs = miningRigs;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public boolean isExternalAddress() {
        return externalAddress;
    }

    public void setExternalAddress(boolean externalAddress) {
        this.externalAddress = externalAddress;
    }

    public List<MiningRigGroup> getMiningRigGroups() {
        return miningRigGroups;
    }

    public int getTotalRigs() {
        return totalRigs;
    }

    public int getTotalDevices() {
        return totalDevices;
    }

    public double getTotalProfitability() {
        return totalProfitability;
    }

    public Map<MinerStatus, Integer> getDevicesStatuses() {
        return devicesStatuses;
    }

    public void setDevicesStatuses(Map<MinerStatus, Integer> devicesStatuses) {
        this.devicesStatuses = devicesStatuses;
    }

    public Map<MinerStatus, Integer> getMinerStatuses() {
        return minerStatuses;
    }

    public void setMinerStatuses(Map<MinerStatus, Integer> minerStatuses) {
        this.minerStatuses = minerStatuses;
    }

    /**
     * Static, so Jackson does not treat it as a property getter.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
