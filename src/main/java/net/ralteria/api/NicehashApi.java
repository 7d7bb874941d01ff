/*
 * loadNicehashData fetches the server time, algorithms, prices, exchange rates, rig statuses,
 * payouts, balance and unpaid totals. It builds a fresh Snapshot and swaps it in whole. The
 * getters read whichever snapshot is current, loadExchangeRates patches that snapshot in place,
 * and algorithm details and per-rig stats live in separate concurrent maps that requestDataReload
 * empties. afterInject must run once the collaborators are set and before any load, to attach the
 * error handler and restore the saved snapshot. Volatile flags tell callers which load is running.
 */
package net.ralteria.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.ralteria.AppPreferences_;
import net.ralteria.api.calculator.NicehashDataCalculator;
import net.ralteria.api.pojo.Coin;
import net.ralteria.api.pojo.RigStat;
import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.AlgoPriceSpeed;
import net.ralteria.api.response.BalanceResponse2;
import net.ralteria.api.response.ListMiningAlgorithm;
import net.ralteria.api.response.ListPayout;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.MiningRig;
import net.ralteria.api.response.PayoutResponse;
import net.ralteria.api.response.RigsTotals;
import net.ralteria.api.response.Stat;
import net.ralteria.api.response.TotalStats2;
import net.ralteria.message.AlgoDetailsLoadedMessage;
import net.ralteria.message.CacheUpdatedMessage;
import net.ralteria.message.ExchangeRateLoadedMessage;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.message.RestClientMessageEvent;
import net.ralteria.message.RigDataLoadedMessage;
import net.ralteria.utils.MapUtils;
import net.ralteria.utils.PreferencesUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.springframework.web.client.RestClientException;

import timber.log.Timber;

/**
 * Loads the current miner's data through NiceHashRestClient, computes what the screens show and
 * keeps it, also on disk so that the last data shows at the next start. Each load tells its end
 * over the event bus, whether it succeeded or not; a REST error is told as the name of its message.
 */
public class NicehashApi {

    /**
     * afterInject reads this name and updateCache writes it, so renaming it leaves any stored
     * snapshot behind unread.
     */
    private static final String SNAPSHOT_FILE = "nicehashData";

    /**
     * The key looked up in the map that getServerTime returns.
     */
    private static final String SERVER_TIME = "serverTime";

    /**
     * Static, so getAlgoMappingByOrder works without an instance. Each restore or load replaces
     * the map rather than changing it.
     */
    private static volatile Map<Integer, MiningAlgorithm> algoMappingByOrder = new HashMap<>();

    protected AppPreferences_ preferences;

    protected NicehashDataCalculator nicehashCalculator;

    protected CalculationService calculationService;

    protected SerializableManager serializableManager;

    protected PreferencesUtils preferencesUtils;

    protected NiceHashResponseErrorHandler errorHandler;

    protected NiceHashRestClient niceHashRestClient;

    protected EventBus eventBus;

    /**
     * Replaced whole and volatile, so a reader that takes it once sees a single load. It starts
     * empty, so the getters return empty collections and zeros before the first load.
     */
    private volatile Snapshot data = new Snapshot();

    /**
     * Keyed by algorithm and filled by loadAlgoDetails.
     */
    private final Map<MiningAlgorithm, List<AlgoDetails>> avgSpeedData = new ConcurrentHashMap<>();

    /**
     * Keyed by rig id and filled by loadRigDataSync.
     */
    private final Map<String, RigStat> rigStats = new ConcurrentHashMap<>();

    /**
     * Checked and set under the monitor in loadNicehashData, so only one full load runs at a time.
     * It is cleared in finally.
     */
    private volatile boolean dataLoading;

    private volatile boolean exchangeRateLoading;

    private volatile boolean algoDetailsLoading;

    private volatile boolean cacheUpdateInProgress;

    /**
     * Set by requestDataReload and cleared at the start of the next full load.
     */
    private volatile boolean dataReloadRequested;

    /**
     * What one load gives; written to disk as a whole.
     */
    private static class Snapshot implements Serializable {

        /**
         * Changing this makes snapshots that were written earlier fail Java deserialization.
         */
        private static final long serialVersionUID = 5318720946016230241L;

        long lastUpdatedTime;
        String address;
        /**
         * Results are copied into these concrete collections before being stored, so what gets
         * written is a known Serializable type.
         */
        HashMap<Integer, MiningAlgorithm> algosByOrder = new HashMap<>();
        HashMap<String, MiningAlgorithm> algosByName = new HashMap<>();
        HashMap<String, AlgoPriceSpeed> pricesByName = new HashMap<>();
        HashMap<Coin, Map<String, Double>> exchangeConverter = new HashMap<>();
        ListRigStatuses rigStatuses = new ListRigStatuses();
        ArrayList<PayoutResponse> payouts = new ArrayList<>();
        /**
         * Stays 0 with the public API, because only the private-API branch sets it.
         */
        double btcBalance;
        /**
         * A TreeMap keeps the keys sorted, which getUnpaidHistory exposes as a NavigableMap.
         */
        TreeMap<Long, TotalStats2> unpaidHistory = new TreeMap<>();
        HashMap<String, Double> profitabilityPerAlgo = new HashMap<>();
    }

    /**
     * A null result, for a missing or unreadable file, keeps the empty snapshot. The static
     * algorithm map is refreshed too, so it matches the restored data.
     */
    protected void afterInject() {
        niceHashRestClient.setRestErrorHandler(errorHandler);
        Snapshot saved = serializableManager.readSerializable(SNAPSHOT_FILE);
        if (saved != null) {
            data = saved;
            algoMappingByOrder = saved.algosByOrder;
        }
    }

    public static Map<Integer, MiningAlgorithm> getAlgoMappingByOrder() {
        return algoMappingByOrder;
    }

    /**
     * A second caller returns at once while a load runs, and it posts no NicehashDataLoadedMessage
     * of its own.
     */
    public void loadNicehashData() {
        synchronized (this) {
            if (dataLoading) {
                return;
            }
            dataLoading = true;
        }
        // Cleared before fetching, so a requestDataReload that arrives during the load leaves the
        // flag set afterwards.
        dataReloadRequested = false;
        Snapshot loaded = new Snapshot();
        String address = preferences.getMinerAddress().get();
        loaded.address = address;
        try {
            // Every time window below is measured from this value, so the device clock only
            // matters when the server gives no time.
            long now = loadServerTime();
            ListMiningAlgorithm algorithms = niceHashRestClient.getMiningAlgorithms();
            loaded.algosByOrder = new HashMap<>(nicehashCalculator.organizeByOrderAlgo(algorithms));
            // Published statically straight away, so it stays updated even if a later request
            // throws.
            algoMappingByOrder = loaded.algosByOrder;
            loaded.algosByName = new HashMap<>(nicehashCalculator.organizeByNameAlgo(algorithms));
            // Must follow the previous line, because the prices are matched through algosByOrder.
            loaded.pricesByName = new HashMap<>(nicehashCalculator.organizeAlgoPriceByAlgoName(
                    niceHashRestClient.getAlgosPriceHashingSpeed(), loaded.algosByOrder));
            loaded.exchangeConverter = new HashMap<>(nicehashCalculator.organizeExchangeRates(niceHashRestClient.getExchangeRates()));

            boolean privateApi = preferencesUtils.isPrivateApiEnabled();
            // The private API lists the account's rigs from the top group down.
            loaded.rigStatuses = privateApi ? niceHashRestClient.getRigStatusesInternal("") : niceHashRestClient.getRigStatuses(address);
            ListPayout payouts = privateApi ? niceHashRestClient.getPayoutsInternal() : niceHashRestClient.getPayoutsExternal(address);
            loaded.payouts = new ArrayList<>(payouts.getPayouts());
            if (privateApi) {
                BalanceResponse2 balance = niceHashRestClient.getBalance();
                loaded.btcBalance = balance.getTotal().getTotalBalance();
            }
            // Asks for stats after now minus the limit. For example, with now at 5000 and a limit
            // of 1000, stats after 4000 are requested.
            RigsTotals totals = niceHashRestClient.getStatsForAllMiningRigsExternal2(address, now - preferences.loadDataLimit().get());
            loaded.unpaidHistory = new TreeMap<>(nicehashCalculator.calculate(totals, now));
            loaded.profitabilityPerAlgo = new HashMap<>(calculationService.calculateProfitability(
                    loaded.rigStatuses, now, loaded.algosByName, loaded.pricesByName));
            // Set only when every request has succeeded, so a failed load keeps the previous time.
            loaded.lastUpdatedTime = now;
            // Swapped in before the disk write, so screens already see the new data while the
            // write runs.
            data = loaded;
            updateCache(loaded);
        } catch (RestClientException e) {
            Timber.e(e, "Failed to load data");
            // The last figures stay only for the address they belong to.
            if (!StringUtils.equals(address, data.address)) {
                // For example, if the address changed from A to B and the load fails, data.address
                // is still A, so a snapshot holding only B and empty collections replaces it. With
                // an unchanged address the old data is kept.
                data = loaded;
                updateCache(loaded);
            }
            eventBus.post(new RestClientMessageEvent(e.getMessage()));
        } finally {
            // Cleared before posting, so listeners that check isDataLoading see false.
            dataLoading = false;
            eventBus.post(new NicehashDataLoadedMessage());
        }
    }

    /**
     * The flag is true only during the write. The message is posted only if saveSerializable
     * returns normally.
     */
    private void updateCache(Snapshot loaded) {
        cacheUpdateInProgress = true;
        try {
            serializableManager.saveSerializable(loaded, SNAPSHOT_FILE);
        } finally {
            cacheUpdateInProgress = false;
        }
        eventBus.post(new CacheUpdatedMessage());
    }

    /**
     * The server's time, or this device's when the server does not tell it.
     */
    private long loadServerTime() {
        // Both a null map and a missing key fall back to the device clock.
        Map<String, Long> serverTime = niceHashRestClient.getServerTime();
        if (serverTime != null && serverTime.get(SERVER_TIME) != null) {
            return serverTime.get(SERVER_TIME);
        }
        return System.currentTimeMillis();
    }

    /**
     * Writes into the current snapshot in place without saving it, so the new rates reach disk
     * only with the next full load.
     */
    public void loadExchangeRates() {
        exchangeRateLoading = true;
        try {
            data.exchangeConverter = new HashMap<>(nicehashCalculator.organizeExchangeRates(niceHashRestClient.getExchangeRates()));
        } catch (RestClientException e) {
            eventBus.post(new RestClientMessageEvent(e.getMessage()));
        } finally {
            exchangeRateLoading = false;
            eventBus.post(new ExchangeRateLoadedMessage());
        }
    }

    /**
     * Uses the stored miner address, whereas the per-rig path uses getAlgoDetails2 with a rig id.
     */
    public void loadAlgoDetails(MiningAlgorithm algo) {
        algoDetailsLoading = true;
        try {
            long now = loadServerTime();
            List<AlgoDetails> details = niceHashRestClient.getAlgoDetails(preferences.getMinerAddress().get(),
                    algo.getOrder(), now - preferences.loadDataLimit().get()).getAlgoDetails();
            // Replaces any earlier entry for this algorithm.
            avgSpeedData.put(algo, nicehashCalculator.calculateAverageSpeed(details, now));
        } catch (RestClientException e) {
            eventBus.post(new RestClientMessageEvent(e.getMessage()));
        } finally {
            algoDetailsLoading = false;
            eventBus.post(new AlgoDetailsLoadedMessage());
        }
    }

    /**
     * Loads a rig's unpaid history and the speed history of each of its algorithms (private API).
     */
    public void loadRigData(String rigId) {
        loadRigDataSync(rigId);
    }

    protected void loadRigDataSync(String rigId) {
        try {
            long now = loadServerTime();
            long after = now - preferences.loadDataLimit().get();
            RigStat rigStat = new RigStat();
            RigsTotals totals = niceHashRestClient.getStatsForSpecificRigInternal2(rigId, after);
            rigStat.setUnpaidHistory(nicehashCalculator.calculate(totals, now));
            // One extra request per algorithm. For example, three algorithms mean four requests
            // after the server time.
            for (MiningAlgorithm algo : totals.getAlgos()) {
                List<AlgoDetails> details = niceHashRestClient.getAlgoDetails2(rigId, algo.getOrder(), after).getAlgoDetails();
                rigStat.getAvgSpeedRigStats().put(algo, nicehashCalculator.calculateAverageSpeed(details, now));
            }
            // Stored only when every request has succeeded. A failure part way through keeps any
            // earlier stat for the rig.
            rigStats.put(rigId, rigStat);
        } catch (RestClientException e) {
            eventBus.post(new RestClientMessageEvent(e.getMessage()));
        } finally {
            // Posted in every case. Unlike the other loads, this one sets no loading flag.
            eventBus.post(new RigDataLoadedMessage());
        }
    }

    /**
     * Starts no load itself. Until the next loads, getAvgSpeedData and getRigStat return empty
     * defaults.
     */
    public void requestDataReload() {
        dataReloadRequested = true;
        avgSpeedData.clear();
        rigStats.clear();
    }

    public boolean isDataReloadRequested() {
        return dataReloadRequested;
    }

    public boolean isDataLoading() {
        return dataLoading;
    }

    public boolean isCacheUpdateInProgress() {
        return cacheUpdateInProgress;
    }

    public boolean isExchangeRateLoading() {
        return exchangeRateLoading;
    }

    public boolean isAlgoDetailsLoading() {
        return algoDetailsLoading;
    }

    public String getSelectedCurrency() {
        return preferences.getSelectedCurrency().get();
    }

    public double getCurrencyRate() {
        // The selected currency preference picks the rate out of the current snapshot's exchange
        // map.
        return nicehashCalculator.getCurrencyRate(data.exchangeConverter, getSelectedCurrency());
    }

    public Map<Coin, Map<String, Double>> getExchangeConverter() {
        return data.exchangeConverter;
    }

    public long getLastUpdatedTime() {
        return data.lastUpdatedTime;
    }

    public double getBtcBalance() {
        return data.btcBalance;
    }

    public ListRigStatuses getRigStatuses() {
        return data.rigStatuses;
    }

    public List<PayoutResponse> getPayouts() {
        return data.payouts;
    }

    public NavigableMap<Long, TotalStats2> getUnpaidHistory() {
        return data.unpaidHistory;
    }

    public MiningAlgorithm getMiningAlgorithmByName(String name) {
        return data.algosByName.get(name);
    }

    public AlgoPriceSpeed getPrice(String algoName) {
        return data.pricesByName.get(algoName);
    }

    public Map<String, Double> getProfitabilityPerAlgo() {
        return data.profitabilityPerAlgo;
    }

    public double getAlgoProfitability(String algoName) {
        // An algorithm with no entry counts as 0.
        return MapUtils.getOrDefault(data.profitabilityPerAlgo, algoName, 0d);
    }

    /**
     * Daily profitability in BTC over all algorithms.
     */
    public double getTotalProfitability() {
        // For example, 0.0001 and 0.0002 add up to 0.0003. An empty map gives 0.
        double total = 0;
        for (double profitability : data.profitabilityPerAlgo.values()) {
            total += profitability;
        }
        return total;
    }

    public List<AlgoDetails> getAvgSpeedData(MiningAlgorithm algo) {
        // Gives an empty list for an algorithm that has not been loaded yet.
        return MapUtils.getOrDefault(avgSpeedData, algo, Collections.<AlgoDetails>emptyList());
    }

    public RigStat getRigStat(String rigId) {
        // An unknown rig gets a new RigStat that is never stored, so any changes to it are lost.
        return MapUtils.getOrDefault(rigStats, rigId, new RigStat());
    }

    /**
     * The algorithms a rig mines now or has speed history for; every rig's for an empty id.
     */
    public List<MiningAlgorithm> getAlgosForRig(String rigId) {
        // A LinkedHashSet keeps the first-seen order and drops an algorithm that several rigs or
        // both sources name.
        Set<MiningAlgorithm> algos = new LinkedHashSet<>();
        for (MiningRig rig : data.rigStatuses.getMiningRigs()) {
            // rigId must not be null, because isEmpty is called on it.
            if (rigId.isEmpty() || rigId.equals(rig.getRigId())) {
                for (Stat stat : rig.getStats()) {
                    // Names that are not in algosByName are skipped.
                    MiningAlgorithm algo = getMiningAlgorithmByName(stat.getAlgorithmName());
                    if (algo != null) {
                        algos.add(algo);
                    }
                }
            }
        }
        // Adds the algorithms that have speed history. An unknown id adds nothing, because
        // getRigStat then returns an empty RigStat.
        algos.addAll(getRigStat(rigId).getAvgSpeedRigStats().keySet());
        return new ArrayList<>(algos);
    }

    public boolean hasMoreThanOneAlgo(String rigId) {
        // For example, with an empty id and two rigs mining different algorithms, the size is 2
        // and the result is true.
        return getAlgosForRig(rigId).size() > 1;
    }
}
