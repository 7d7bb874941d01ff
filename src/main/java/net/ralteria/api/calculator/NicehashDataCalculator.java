/*
 * Turns NiceHash API responses into lookup maps and time series. Algorithm lists become maps keyed
 * by order or name, and prices are re-keyed through the order map to names. Exchange rates are
 * reduced to BTC-based rates, which getCurrencyRate reads with a fallback of 1. The calculate and
 * calculateAverageSpeed overloads walk samples in ascending time and insert placeholder points
 * wherever samples are more than FIVE_MINUTES apart or end before now. Along the way they carry
 * unpaid balances forward or compute 24-entry average speeds, modifying the objects they are
 * given.
 */
package net.ralteria.api.calculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import net.ralteria.api.CalculationService;
import net.ralteria.api.pojo.Coin;
import net.ralteria.api.pojo.Currency;
import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.AlgoPriceSpeed;
import net.ralteria.api.response.AlgoUnpaid;
import net.ralteria.api.response.ExchangeRate;
import net.ralteria.api.response.ListAlgoPriceSpeed;
import net.ralteria.api.response.ListExchangeRates;
import net.ralteria.api.response.ListMiningAlgorithm;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.RigsStats;
import net.ralteria.api.response.RigsTotals;
import net.ralteria.api.response.TotalStats;
import net.ralteria.api.response.TotalStats2;

public class NicehashDataCalculator {
    /**
     * Spacing between series points, in the units of the timestamps; 300000 is five minutes in
     * milliseconds.
     */
    public static final int FIVE_MINUTES = 300_000;

    /**
     * Returned by getCurrencyRate when no BTC rate exists for the requested currency, so
     * multiplying by it leaves an amount unchanged.
     */
    private static final int NO_EXCHANGE_RATE = 1;
    private static final int ZERO = 0;

    /**
     * Assigned by NicehashDataCalculator_.init_ when the instance comes from
     * NicehashDataCalculator_.getInstance_.
     */
    protected CalculationService calculationService;

    /**
     * Keys each algorithm by its numeric order; if two share an order, the later one in the list
     * wins. organizeAlgoPriceByAlgoName expects this map as sortedAlgo.
     */
    public Map<Integer, MiningAlgorithm> organizeByOrderAlgo(final ListMiningAlgorithm miningAlgorithms) {
        final Map<Integer, MiningAlgorithm> sortedAlgoByOrder = new HashMap<>();

        for(MiningAlgorithm miningAlgorithm : miningAlgorithms.getMiningAlgorithms())
            sortedAlgoByOrder.put(miningAlgorithm.getOrder(), miningAlgorithm);

        return sortedAlgoByOrder;
    }

    /**
     * Keys each algorithm by its name, with later duplicates replacing earlier ones.
     */
    public Map<String, MiningAlgorithm> organizeByNameAlgo(final ListMiningAlgorithm miningAlgorithms) {
        final Map<String, MiningAlgorithm> sortedAlgoByName = new HashMap<>();

        for(MiningAlgorithm miningAlgorithm : miningAlgorithms.getMiningAlgorithms())
            sortedAlgoByName.put(miningAlgorithm.getAlgorithm(), miningAlgorithm);

        return sortedAlgoByName;
    }

    /**
     * Builds a single BTC entry whose inner map holds BTC-to-X rates. The direct BTC-to-USD rate
     * is taken first, and the last matching entry wins. Each USD-to-X rate, where X is neither BTC
     * nor USD, is then multiplied by it; for example, BTC->USD 30000 and USD->EUR 0.9 give EUR
     * 27000. The BTC key exists even for an empty input.
     */
    public Map<Coin, Map<String, Double>> organizeExchangeRates(ListExchangeRates exchangeRates) {
        final Map<Coin, Map<String, Double>> sortedExchangeRates = new HashMap<>();

        sortedExchangeRates.put(Coin.BTC, new HashMap<String, Double>());

        double rate = ZERO;

        for(ExchangeRate exchangeRate : exchangeRates.getExchangeRates())
            if(Coin.BTC.name().equals(exchangeRate.getFromCurrency()) && Currency.USD.name().equals(exchangeRate.getToCurrency())) {
                rate = exchangeRate.getExchangeRate();
                sortedExchangeRates.get(Coin.BTC).put(Currency.USD.name(), rate);
            }

        // Cross rates are derived only from a positive BTC-to-USD rate; otherwise the inner map
        // holds at most USD.
        if(rate > ZERO)
            for(ExchangeRate exchangeRate : exchangeRates.getExchangeRates())
                if(Currency.USD.name().equals(exchangeRate.getFromCurrency()) && !Coin.BTC.name().equals(exchangeRate.getToCurrency()) &&
                        !Currency.USD.name().equals(exchangeRate.getToCurrency()))
                    sortedExchangeRates.get(Coin.BTC).put(exchangeRate.getToCurrency(), rate*exchangeRate.getExchangeRate());

        return sortedExchangeRates;
    }

    /**
     * Visits the totals in ascending key order. Each sample gets copies of the unpaid amounts for
     * algorithms it lacks but the previous sample had, then has calculateTotals run on it. The
     * samples inside the given RigsTotals are modified in place.
     */
    public NavigableMap<Long, TotalStats2> calculate(final RigsTotals totals, long now) {
        final NavigableMap<Long, TotalStats2> totalsPerDate = totals.getTotals();
        final NavigableMap<Long, TotalStats2> calculatedTotals = new TreeMap<>();

        // Starting near Long.MAX_VALUE makes stamp - lastStamp negative for the first key, so no
        // gap is filled before it.
        long lastStamp = Long.MAX_VALUE-FIVE_MINUTES;
        TotalStats2 lastStats = null;


        for(long stamp : totalsPerDate.keySet()) {
            long delta = stamp - lastStamp;

            // Samples at 0 and 960000 give 960000/300000 - 1 = 2 placeholders, at 300000 and
            // 600000. Both refer to the previous sample object rather than to copies.
            if(delta > FIVE_MINUTES) { //add dummy data point every five minutes
                int dummyPointsNumber = (int) ((delta / FIVE_MINUTES) - 1);

                for(int i = 0; i < dummyPointsNumber; i++)
                    calculatedTotals.put(lastStamp + ((i + 1L) * FIVE_MINUTES), lastStats);
            }

            TotalStats2 stats = totalsPerDate.get(stamp);

            if(lastStats != null) {
                Map<MiningAlgorithm, AlgoUnpaid> currentUnPaid = stats.getUnpaidPerAlgo();
                Map<MiningAlgorithm, AlgoUnpaid> unpayedBalance = lastStats.getUnpaidPerAlgo();

                //move algorithms which were not paid in current time, because they were not available
                for(MiningAlgorithm algo : unpayedBalance.keySet()) {
                    // The copy takes the current timestamp and keeps the previous amount, so a
                    // balance persists through samples that omit its algorithm.
                    if(!currentUnPaid.containsKey(algo)) {
                        AlgoUnpaid unpaid = unpayedBalance.get(algo);
                        AlgoUnpaid paidCalculated = new AlgoUnpaid();

                        paidCalculated.setTime(stamp);
                        paidCalculated.setUnpaidAmount(unpaid.getUnpaidAmount());

                        currentUnPaid.put(algo, paidCalculated);
                    }
                }
            }

            // Runs after the carry-over so the totals include the carried balances.
            stats.calculateTotals();
            calculatedTotals.put(stamp, stats);

            lastStamp = stamp;
            lastStats = stats;
        }

        //add dummy data point every five minutes for those not actively mining
        if(!calculatedTotals.isEmpty()) {
            lastStamp = calculatedTotals.lastKey();

            long delta = now - lastStamp;

            while(delta > FIVE_MINUTES) {
                long stamp = lastStamp + FIVE_MINUTES;
                TotalStats2 totalStats = new TotalStats2();

                totalStats.setTimestamp(stamp);

                calculatedTotals.put(stamp, totalStats);
                lastStamp = calculatedTotals.lastKey();

                delta = now - lastStamp;
            }
        }

        return calculatedTotals;
    }

    /**
     * Uses the same gap filling and padding as the RigsTotals overload and also keeps a running
     * unpaid amount per algorithm. That amount is written into the samples of the given RigsStats
     * in place.
     */
    public NavigableMap<Long, TotalStats> calculate(final RigsStats statsByAlgo, long now) {
        final NavigableMap<Long, TotalStats> statsPerDate = statsByAlgo.getTotals();
        final NavigableMap<Long, TotalStats> calculatedStats = new TreeMap<>();

        long lastStamp = Long.MAX_VALUE-FIVE_MINUTES;
        TotalStats lastStats = null;

        for(long stamp : statsPerDate.keySet()) {
            long delta = stamp - lastStamp;

            if(delta > FIVE_MINUTES) { //add dummy data point every five minutes
                int dummyPointsNumber = (int) ((delta / FIVE_MINUTES) - 1);

                for(int i = 0; i < dummyPointsNumber; i++) {
                    calculatedStats.put(lastStamp + ((i + 1L) * FIVE_MINUTES), lastStats);
                }
            }

            TotalStats stats = statsPerDate.get(stamp);

            // The first sample keeps whatever calculated unpaid amount it came with.
            if(lastStats == null)
                stats.calculateTotals();
            else {
                //calculate the current value of unpaid amount
                final Map<MiningAlgorithm, AlgoDetails> currentUnPaid = stats.getUnpaidPerAlgo();
                final Map<MiningAlgorithm, AlgoDetails> unpayedBalance = lastStats.getUnpaidPerAlgo();

                for(MiningAlgorithm algo : currentUnPaid.keySet()) {
                    AlgoDetails algoDetails = currentUnPaid.get(algo);

                    // A payment resets the running amount to zero. Otherwise the previous sample's
                    // amount grows by this payrate, e.g. 0.001 plus 0.0002 gives 0.0012. An
                    // algorithm absent from the previous sample keeps its own value.
                    if(algoDetails.isPayment()) {
                        algoDetails.setUnpayedAmountCalculated(ZERO);
                    }
                    else { //if unpayed amount was not reset
                        if (unpayedBalance.containsKey(algo)) {
                            AlgoDetails unPaid = unpayedBalance.get(algo);

                            algoDetails.setUnpayedAmountCalculated(unPaid.getUnpayedAmountCalculated() + algoDetails.getPayrate());
                        }
                    }
                }

                //move algorithms which were not paid in current time, because they were not available
                for(MiningAlgorithm algo : unpayedBalance.keySet()) {
                    // This runs after the accumulation loop, so copied balances are added without
                    // any payrate.
                    if(!currentUnPaid.containsKey(algo)) {
                        AlgoDetails algoDetails = unpayedBalance.get(algo);
                        AlgoDetails paidCalculated = new AlgoDetails();

                        paidCalculated.setTime(stamp);
                        paidCalculated.setUnpayedAmountCalculated(algoDetails.getUnpayedAmountCalculated());

                        currentUnPaid.put(algo, paidCalculated);
                    }
                }

                // Totals come last so they see the reset, grown and carried amounts.
                stats.calculateTotals();
            }

            calculatedStats.put(stamp, stats);

            lastStamp = stamp;
            lastStats = stats;
        }

        //add dummy data point every five minutes for those not actively mining
        if(!calculatedStats.isEmpty())  {
            lastStamp = calculatedStats.lastKey();

            long delta = now - lastStamp;

            while(delta > FIVE_MINUTES) {
                long stamp = lastStamp + FIVE_MINUTES;
                TotalStats totalStats = new TotalStats();

                totalStats.setTimestamp(stamp);

                calculatedStats.put(stamp, totalStats);
                lastStamp = calculatedStats.lastKey();

                delta = now - lastStamp;
            }
        }

        return calculatedStats;
    }

    /**
     * For each algorithm, sorts its list inside the given RigsStats in place and adds
     * placeholders. It then sets avgSpeedCalculated on the entries. The returned lists are new but
     * hold the same objects.
     */
    public Map<MiningAlgorithm, List<AlgoDetails>> calculateAverageSpeed(final RigsStats statsByAlgo, long now) {
        final Map<MiningAlgorithm, List<AlgoDetails>> algoStats = statsByAlgo.getDataPerAlgo();
        final Map<MiningAlgorithm, List<AlgoDetails>> algoCalculatedStats = new HashMap<>();

        for(Iterator<MiningAlgorithm> algoIterator = algoStats.keySet().iterator(); algoIterator.hasNext();) {
            MiningAlgorithm miningAlgorithm = algoIterator.next();
            // Each algorithm starts afresh, so no gap is filled before its first entry.
            long lastStamp = Long.MAX_VALUE-FIVE_MINUTES;

            List<AlgoDetails> statsList = algoStats.get(miningAlgorithm);
            List<AlgoDetails> statsCalculatedList = new ArrayList<>();

            // Ascending time is required both for gap detection and for the window that looks back
            // 24 entries.
            Collections.sort(statsList, (a1, a2) -> {
                long stamp1 = a1.getTime();
                long stamp2 = a2.getTime();

                return stamp1 < stamp2 ? -1 : stamp1 == stamp2 ? 0 : 1;
            });

            for(AlgoDetails details : statsList) {
                long stamp = details.getTime();
                long delta = stamp - lastStamp;

                // Placeholders are new AlgoDetails marked filled and given only a time, so they
                // enter the average with whatever speed AlgoDetails starts with.
                if(delta > FIVE_MINUTES) { //add dummy data point every five minutes
                    int dummyPointsNumber = (int) ((delta / FIVE_MINUTES) - 1);

                    for(int i = 0; i < dummyPointsNumber; i++){
                        AlgoDetails empty = new AlgoDetails();
                        empty.setTime(lastStamp + ((i + 1L) * FIVE_MINUTES));
                        empty.setFilled(true);

                        statsCalculatedList.add(empty);
                    }
                }

                statsCalculatedList.add(details);

                lastStamp = details.getTime();
            }

            //add dummy data point every five minutes for those not actively mining
            if(!statsCalculatedList.isEmpty())  {
                // Here padding stops one step earlier than in calculate: a last time of 0 and now
                // of 1000000 give 1000000/300000 - 1 = 2 placeholders, at 300000 and 600000.
                long delta = now - statsCalculatedList.get(statsCalculatedList.size() - 1).getTime();

                if(delta > FIVE_MINUTES) {
                    int dummyPointsNumber = (int) ((delta / FIVE_MINUTES) - 1);

                    for(int i = 0; i < dummyPointsNumber; i++){
                        AlgoDetails empty = new AlgoDetails();
                        empty.setTime(lastStamp + ((i + 1L) * FIVE_MINUTES));
                        empty.setFilled(true);

                        statsCalculatedList.add(empty);
                    }
                }
            }

            //calculate average speeds
            int size = statsCalculatedList.size();

            // Entry i averages speedAccepted over those of entries i-24 to i-1 that exist,
            // excluding itself; for example, entry 3 averages entries 0 to 2. Entry 0 has no
            // earlier entries, so count stays 0 and its average is left untouched.
            for(int i = 0; i < size; i++) {
                double totalSpeed = 0.0d;
                int count = 0;

                for(int j = -24; j < 0; j++) {
                    if(checkRanges(size, i, j)) {
                        AlgoDetails calc = statsCalculatedList.get(i + j);
                        totalSpeed += calc.getSpeedAccepted();
                        count++;
                    }
                }

                if(count > 0) {
                    AlgoDetails detail = statsCalculatedList.get(i);
                    detail.setAvgSpeedCalculated(totalSpeed/count);
                }
            }

            algoCalculatedStats.put(miningAlgorithm, statsCalculatedList);
        }

        return algoCalculatedStats;
    }

    /**
     * Single-list form of the method above, with the same sorting, padding and 24-entry window.
     * The caller's list is sorted in place, and its objects get their averages set.
     */
    public List<AlgoDetails> calculateAverageSpeed(final List<AlgoDetails> algoStats, long now) {
        final List<AlgoDetails> statsCalculatedList = new ArrayList<>();

        Collections.sort(algoStats, (a1, a2) -> {
            long stamp1 = a1.getTime();
            long stamp2 = a2.getTime();

            return stamp1 < stamp2 ? -1 : stamp1 == stamp2 ? 0 : 1;
        });

        long lastStamp = Long.MAX_VALUE-FIVE_MINUTES;

        for(AlgoDetails details : algoStats) {
            long stamp = details.getTime();
            long delta = stamp - lastStamp;

            if(delta > FIVE_MINUTES) { //add dummy data point every five minutes
                int dummyPointsNumber = (int) ((delta / FIVE_MINUTES) - 1);

                for(int i = 0; i < dummyPointsNumber; i++){
                    AlgoDetails empty = new AlgoDetails();
                    empty.setTime(lastStamp + ((i + 1L) * FIVE_MINUTES));
                    empty.setFilled(true);

                    statsCalculatedList.add(empty);
                }
            }

            statsCalculatedList.add(details);

            lastStamp = details.getTime();
        }

        //add dummy data point every five minutes for those not actively mining
        if(!statsCalculatedList.isEmpty())  {
            long delta = now - statsCalculatedList.get(statsCalculatedList.size() - 1).getTime();

            if(delta > FIVE_MINUTES) {
                int dummyPointsNumber = (int) ((delta / FIVE_MINUTES) - 1);

                for(int i = 0; i < dummyPointsNumber; i++){
                    AlgoDetails empty = new AlgoDetails();
                    empty.setTime(lastStamp + ((i + 1L) * FIVE_MINUTES));
                    empty.setFilled(true);

                    statsCalculatedList.add(empty);
                }
            }
        }

        //calculate average speeds
        int size = statsCalculatedList.size();

        for(int i = 0; i < size; i++) {
            double totalSpeed = 0.0d;
            int count = 0;

            for(int j = -24; j < 0; j++) {
                if(checkRanges(size, i, j)) {
                    AlgoDetails calc = statsCalculatedList.get(i + j);
                    totalSpeed += calc.getSpeedAccepted();
                    count++;
                }
            }

            if(count > 0) {
                AlgoDetails detail = statsCalculatedList.get(i);
                detail.setAvgSpeedCalculated(totalSpeed/count);
            }
        }

        return statsCalculatedList;
    }

    /**
     * Translates each price's numeric algorithm code through the order map into a name. Prices
     * whose code is absent from the map are dropped, and a later price for the same name replaces
     * an earlier one.
     */
    public Map<String, AlgoPriceSpeed> organizeAlgoPriceByAlgoName(final ListAlgoPriceSpeed prices, final Map<Integer, MiningAlgorithm> sortedAlgo) {
        Map<String, AlgoPriceSpeed> sortedPrices = new HashMap<>();

        for(AlgoPriceSpeed price : prices.getPrices()) {
            int algoOrder = price.getAlgorithm();

            if(sortedAlgo.containsKey(algoOrder)) {
                MiningAlgorithm miningAlgorithm = sortedAlgo.get(algoOrder);

                sortedPrices.put(miningAlgorithm.getAlgorithm(), price);
            }
        }

        return sortedPrices;
    }

    /**
     * Reads a BTC-based rate, direct or derived, from the map built by organizeExchangeRates. It
     * falls back to NO_EXCHANGE_RATE when either the BTC entry or the currency code is missing.
     */
    public double getCurrencyRate(Map<Coin, Map<String, Double>> rates, String currency) {
        if(rates.containsKey(Coin.BTC)) {
            Map<String, Double> rate = rates.get(Coin.BTC);

            if(rate.containsKey(currency))
                return rate.get(currency);
        }

        return NO_EXCHANGE_RATE;
    }

    /**
     * True when index + delta lies in [0, size), which lets the averaging window skip positions
     * before the list start.
     */
    private boolean checkRanges(int size, int index, int delta) {
        int position = index + delta;
        return position >= ZERO && position < size;
    }

    /**
     * Returns the object it receives, unchanged.
     */
    public ListRigStatuses organizeListRigStatuses(final ListRigStatuses statuses) {
        return statuses;
    }
}
