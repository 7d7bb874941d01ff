/*
 * Derives summary figures for mining rigs from API data. These include device and rig counts with
 * alert flags, per-algorithm speed totals, estimated profitability and time since the last report.
 * It also chooses color or drawable resource ids for status displays. Alert flags read the user's
 * exclusion list, the disabled-notification switch and the temperature threshold. Profitability
 * and last-seen figures compare against nicehashApi's last update time, so both fields must be set
 * before use. The list version of countDevices calls the per-rig version for each rig and merges
 * the results.
 */
package net.ralteria.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.pojo.AlgoNameSpeed;
import net.ralteria.api.pojo.DevicesCount;
import net.ralteria.api.response.AlgoPriceSpeed;
import net.ralteria.api.response.Device;
import net.ralteria.api.response.DeviceStatus;
import net.ralteria.api.response.DeviceType;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.api.response.MinerStatus;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.MiningRig;
import net.ralteria.api.response.Speed;
import net.ralteria.api.response.Stat;
import net.ralteria.utils.MapUtils;

public class CalculationService {

    /**
     * Freshness window: a stat older than this relative to the reference time contributes zero
     * profitability.
     */
    private static final int TWO_MINUTES = 120 * 1000;

    /**
     * A rig not seen for longer than this gets the red drawable.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    protected
    AppPreferences_ preferences;

    protected
    NicehashApi nicehashApi;

    /**
     * The active count includes every device in MINING status, CPUs included. CPUs enter the total
     * only when CPU mining is enabled, so a mining CPU on a rig with CPU mining off raises active
     * but not total.
     */
    public DevicesCount countDevices(MiningRig miningRig) {
        int totalDevicesNumber = 0;
        int activeDevicesNumber = 0;
        int disabledDevices = 0;
        int highestTemp = 0;

        boolean haveInactiveDevices = false;
        boolean tempExceedsThreshold = false;
        for (Device device : miningRig.getDevices()) {
            if (DeviceStatus.MINING.equals(device.getStatus())){
                activeDevicesNumber++;
            }
            if (DeviceType.CPU.equals(device.getDeviceType()) && miningRig.isCpuMiningEnabled()) {
                totalDevicesNumber++;
            } else if (!DeviceType.CPU.equals(device.getDeviceType())) {
                // Only non-CPU devices are counted as disabled.
                if (DeviceStatus.DISABLED.equals(device.getStatus())) {
                    disabledDevices++;
                }
                totalDevicesNumber++;
            }
            // Starts from 0, so an empty rig, or one whose devices all report 0 or less, gives 0.
            // Excluded devices still raise the maximum.
            if (device.getTemperature() > highestTemp) {
                highestTemp = device.getTemperature();
            }

            // Excluded devices still count in the totals and the highest temperature but cannot
            // raise alerts. For example, an excluded device at 95 with a threshold of 80 gives
            // highestTemp 95 and tempExceedsThreshold false.
            if (! preferences.rigsDevicesExcludedFromNotifications().get().contains(device.getId())) {
                // Any status other than MINING or DISABLED, null included, marks the rig as having
                // inactive devices; DISABLED does so only when the user asked to be notified.
                if (!DeviceStatus.MINING.equals(device.getStatus()) && !DeviceStatus.DISABLED.equals(device.getStatus())) {
                    haveInactiveDevices = true;
                }
                if (DeviceStatus.DISABLED.equals(device.getStatus()) && preferences.notifyIfRigOrDeviceIsDisabled().get()) {
                    haveInactiveDevices = true;
                }
                if (device.getTemperature() > preferences.temperatureThreshold().get()) {
                    tempExceedsThreshold = true;
                }
            }
        }
        return new DevicesCount(totalDevicesNumber, activeDevicesNumber, disabledDevices, highestTemp,
                haveInactiveDevices, tempExceedsThreshold);
    }

    /**
     * Merges speeds by algorithm name. The first speed seen for an algorithm creates the entry and
     * fixes its suffix and title; later ones go to addSpeed on that entry.
     */
    private void countAlgos(Map<String, AlgoNameSpeed> algoNameSpeeds, Device device) {
        for (Speed speed : device.getSpeeds()) {
            if (algoNameSpeeds.containsKey(speed.getAlgorithm())) {
                algoNameSpeeds.get(speed.getAlgorithm()).addSpeed(speed.getSpeed());
            } else {
                algoNameSpeeds.put(speed.getAlgorithm(), new AlgoNameSpeed(speed.getAlgorithm(),
                        speed.getSpeed(), speed.getDisplaySuffix(), speed.getTitle()));
            }
        }
    }

    public List<AlgoNameSpeed> countAlgos(Device device) {
        Map<String, AlgoNameSpeed> algoNameSpeeds = new HashMap<String, AlgoNameSpeed>();
        countAlgos(algoNameSpeeds, device);
        // Values come out in HashMap order, so the list has no fixed ordering.
        return new ArrayList<>(algoNameSpeeds.values());
    }

    public List<AlgoNameSpeed> countAlgos(MiningRig miningRig) {
        Map<String, AlgoNameSpeed> algoNameSpeeds = new HashMap<String, AlgoNameSpeed>();
        for (Device device : miningRig.getDevices()) {
            countAlgos(algoNameSpeeds, device);
        }
        return new ArrayList<>(algoNameSpeeds.values());
    }

    /**
     * Stale stats or unknown algorithms add 0, so a rig with no fresh stats totals 0.0.
     */
    public double calculateTotalRigProfitability(MiningRig miningRig) {
        double profitability = 0d;

        for (Stat stat : miningRig.getStats()) {
            profitability += calculateProfitability(stat);
        }
        return profitability;
    }

    /**
     * The first figure is the number of rigs. Device figures are summed across rigs and device
     * flags are OR-ed, while rig-level alerts apply the same status rules as devices, keyed by rig
     * id.
     */
    public DevicesCount countDevices(List<MiningRig> miningRigs) {
        int activeRigs = 0;
        int disabledRigs = 0;
        int totalDevices = 0;
        int activeDevices = 0;
        int disabledDevices = 0;
        int highestTemp = 0;

        boolean haveInactiveRigs = false;
        boolean haveInactiveDevices = false;
        boolean tempExceedsThreshold = false;
        for (MiningRig rig : miningRigs) {
            if (MinerStatus.MINING.equals(rig.getMinerStatus())) {
                activeRigs++;
            }

            if (MinerStatus.DISABLED.equals(rig.getMinerStatus())) {
                disabledRigs++;
            }

            DevicesCount devices = countDevices(rig);
            activeDevices += devices.getActiveDevicesNumber();
            totalDevices += devices.getTotalDevicesNumber();
            disabledDevices += devices.getDisabledDevicesNumber();
            if (devices.getHighestTemp() > highestTemp) {
                highestTemp = devices.getHighestTemp();
            }
            if (devices.isHaveInactiveDevices()) {
                haveInactiveDevices = true;
            }

            if (devices.isTempExceedThreshold()) {
                tempExceedsThreshold = true;
            }

            // The same exclusion set is checked for rig ids here and device ids in the per-rig
            // count.
            if (!preferences.rigsDevicesExcludedFromNotifications().get().contains(rig.getRigId())) {
                if (!MinerStatus.MINING.equals(rig.getMinerStatus()) && !MinerStatus.DISABLED.equals(rig.getMinerStatus())){
                    haveInactiveRigs = true;
                }
                if (MinerStatus.DISABLED.equals(rig.getMinerStatus()) && preferences.notifyIfRigOrDeviceIsDisabled().get()) {
                    haveInactiveRigs = true;
                }
            }
        }
        return new DevicesCount(miningRigs.size(), activeRigs, disabledRigs, totalDevices, activeDevices, disabledDevices,
                highestTemp, haveInactiveRigs, haveInactiveDevices, tempExceedsThreshold);
    }

    public double calculateProfitability(Stat stat) {
        // A stat is fresh if its time is after the last update minus 120000 ms. With a last update
        // of 1000000, a stat at 900000 counts (above 880000) and one at 870000 gives 0.
        if (stat.getStatsTime() > nicehashApi.getLastUpdatedTime() - TWO_MINUTES) {
            MiningAlgorithm miningAlgorithm = nicehashApi.getMiningAlgorithmByName(stat.getAlgorithmName());
            AlgoPriceSpeed priceSpeed = this.nicehashApi.getPrice(stat.getAlgorithmName());
            if (miningAlgorithm != null && priceSpeed != null) {
                // Speed times mining factor times 1e-8 times price. For example, speed 50, factor
                // 2 and price 0.001 give 50 × 2 × 1e-8 × 0.001 = 1e-9.
                return stat.getSpeedAccepted() * miningAlgorithm.getMiningFactor() * 1e-8 * priceSpeed.getPrice();
            }
        }
        return 0.0d;
    }

    /**
     * Same formula as above but with caller-supplied maps and no freshness check; an algorithm
     * missing from either map gives 0.0.
     */
    public double calculateProfitability(double speedAccepted, String algo, Map<String, MiningAlgorithm> miningAlgorithms, Map<String, AlgoPriceSpeed> prices) {
        MiningAlgorithm miningAlgorithm = miningAlgorithms.get(algo);
        AlgoPriceSpeed priceSpeed = prices.get(algo);
        if (miningAlgorithm != null && priceSpeed != null) {
            return speedAccepted * miningAlgorithm.getMiningFactor() * 1e-8 * priceSpeed.getPrice();
        } else {
            return 0.0d;
        }
    }

    /**
     * A status time later than the last update would give a negative age, which is clamped to 0.
     */
    public long calculateLastSeenAgo(long externalStatusTime) {
        long lastSeenAgo = nicehashApi.getLastUpdatedTime() - externalStatusTime;
        if (lastSeenAgo < 0) {
            lastSeenAgo = 0;
        }
        return lastSeenAgo;
    }

    public static
    int getColorBasedOnDeviceStatus(DeviceStatus status) {
        // DISABLED counts as healthy here, just like MINING; every other status, null included, is
        // red.
        if (DeviceStatus.DISABLED.equals(status) || DeviceStatus.MINING.equals(status)) {
            return R.color.colorGreen;
        } else {
            return R.color.colorRed;
        }
    }

    public static int getDrawableBasedOnDeviceStatus(DeviceStatus status) {
        if (DeviceStatus.MINING.equals(status) || DeviceStatus.DISABLED.equals(status)) {
            return R.drawable.bg_gpu_green;
        } else {
            return R.drawable.bg_gpu_red;
        }
    }

    public int getDrawableBasedOnLastSeenAgoTime(long externalStatusTime) {
        // Strictly more than 300000 ms is red, so exactly five minutes is still green.
        if (calculateLastSeenAgo(externalStatusTime) > FIVE_MINUTES) {
            return R.drawable.bg_gpu_red;
        } else {
            return R.drawable.bg_gpu_green;
        }
    }

    public double getUnpaidBalance(ListRigStatuses externalStats) {
        // Accounts flagged as external report their external balance; all others report the unpaid
        // amount.
        if(externalStats.isExternalAddress()) {
            return externalStats.getExternalBalance();
        } else {
            return externalStats.getUnpaidAmount();
        }
    }

    /**
     * Sums profitability per algorithm across all rigs, using currentTime for freshness instead of
     * the API's update time. An algorithm with only stale stats is absent from the result, while a
     * fresh one with no known price or factor maps to 0.0.
     */
    public Map<String, Double> calculateProfitability(ListRigStatuses externalStats, long currentTime, Map<String, MiningAlgorithm> miningAlgorithms, Map<String, AlgoPriceSpeed> prices) {
        Map<String, Double> algoProfitability = new HashMap<String, Double>();
        for (MiningRig miningRig:externalStats.getMiningRigs()){
            for (Stat stat : miningRig.getStats()){
                // Fresh means statsTime + 120000 > currentTime; with currentTime 500000, a stat at
                // 380000 is dropped because the sum is exactly 500000.
                if (stat.getStatsTime() + TWO_MINUTES > currentTime){
                    String currentAlgo = stat.getAlgorithmName();
                    // Running total per algorithm, starting at 0d the first time an algorithm
                    // appears.
                    double currentAlgoProfitability = MapUtils.getOrDefault(algoProfitability, currentAlgo, 0d);
                    currentAlgoProfitability += this.calculateProfitability(stat.getSpeedAccepted(), currentAlgo, miningAlgorithms, prices);
                    algoProfitability.put(currentAlgo, currentAlgoProfitability);
                }
            }
        }
        return algoProfitability;
    }

    public static int getColorBasedOnRejectedSpeed(double rejectedSpeedInMh) {
        // Any positive rejected speed is red; zero or negative is green.
        if (rejectedSpeedInMh > 0) {
            return R.color.colorRed;
        } else {
            return R.color.colorGreen;
        }
    }

    public static int getColorBasedOnTemperature(int temperature) {
        // Above 90 is red, 81 to 90 yellow, and 80 or below green, so exactly 90 is yellow.
        if (temperature > 90) {
            return R.color.colorRed;
        } else if (temperature > 80) {
            return R.color.colorYellow;
        } else {
            return R.color.colorGreen;
        }
    }

    public static int getColorBasedOnWorkingTotalCount(int workingCount, int totalCount, int onlyOfflineCount) {
        // Green when working equals total minus offline-only, checked before zero. For example,
        // total 5, offline 1 and working 4 is green, and 0, 0, 0 is also green; otherwise no
        // working units is red and anything else yellow.
        if(totalCount - onlyOfflineCount == workingCount) {
            return R.color.colorGreen;
        } else if(workingCount == 0) {
            return R.color.colorRed;
        } else {
            return R.color.colorYellow;
        }
    }
}
