/*
 * Folds the "data" rows of a totals response into RigsTotals.totals, keyed by row time rounded to
 * the nearest minute and then by algorithm, with one AlgoUnpaid for each. Rows that fall in the
 * same minute and algorithm are merged: the payrate keeps the highest profitability seen, while
 * the unpaid figures come from the row with the latest raw timestamp. An algorithm is added to
 * algos when a new per-minute entry is created with a positive total unpaid.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import net.ralteria.api.NicehashApi;
import net.ralteria.api.exception.UnexpectedNicehashResponse;
import net.ralteria.api.response.AlgoUnpaid;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.RigsTotals;
import net.ralteria.api.response.TotalStats2;
import net.ralteria.utils.MapUtils;

import org.apache.commons.lang3.time.DateUtils;

import timber.log.Timber;

public class RigsTotalsDeserializer extends BaseDeserializer<RigsTotals> {

    /**
     * The total unpaid cell comes before the per-algorithm one, and the highest index, 4, is why
     * rows need five cells.
     */
    private static final int TIME_COLUMN = 0;
    private static final int ALGO_COLUMN = 1;
    private static final int UNPAID_ALGO_COLUMN = 3;
    private static final int UNPAID_TOTAL_COLUMN = 2;
    private static final int PROFITABILITY_COLUMN = 4;

    private static final String DATA_NODE = "data";
    private static final int EXPECTED_COLUMN_NUMBERS = 5;


    @Override
    public RigsTotals deserialize(JsonNode jn) {
        RigsTotals rigsTotals = new RigsTotals();

        Map<Integer, MiningAlgorithm> algoMappingByOrder = NicehashApi.getAlgoMappingByOrder();
        Map<Long, TotalStats2> totals = rigsTotals.getTotals();

        JsonNode data = jn.get(DATA_NODE);

        for (JsonNode dataNode : data) {
            ArrayNode row = (ArrayNode) dataNode;

            if (row.size() < EXPECTED_COLUMN_NUMBERS) {
                String message = "Unexpected column number from Nicehash, expected [" + EXPECTED_COLUMN_NUMBERS + "], but was [" + row.size() + "]";
                Timber.e(new UnexpectedNicehashResponse(message), message);
                continue;
            }

            // raw timestamp picks the latest row, the rounded one groups rows per minute
            long timestamp = parseLong(row.get(TIME_COLUMN));
            long time = DateUtils.round(new Date(timestamp), Calendar.MINUTE).getTime();

            int algo = parseInt(row.get(ALGO_COLUMN));
            if (!isKnownAlgo(algoMappingByOrder, algo)) {
                continue;
            }
            MiningAlgorithm miningAlgorithm = algoMappingByOrder.get(algo);

            // A new TotalStats2 joins totals only through the put at the end of the loop.
            TotalStats2 totalStats = MapUtils.getOrDefault(totals, time, new TotalStats2());
            totalStats.setTimestamp(time);

            Map<MiningAlgorithm, AlgoUnpaid> unpaidPerAlgo = totalStats.getUnpaidPerAlgo();

            // Merge example: rows at 12:00:10 (profitability 0.5, total unpaid 1.0) and 12:00:20
            // (0.3, 1.2) both round to 12:00:00, so the entry ends with payrate 0.5, total unpaid
            // 1.2 and time 12:00:20.
            if (unpaidPerAlgo.containsKey(miningAlgorithm)) {
                AlgoUnpaid unpaid = unpaidPerAlgo.get(miningAlgorithm);
                double totalPayrate = Math.max(unpaid.getTotalPayrate(), parseDouble(row.get(PROFITABILITY_COLUMN)));
                unpaid.setTotalPayrate(totalPayrate);

                // A row with an earlier timestamp that arrives later can still raise the payrate
                // but leaves the unpaid values alone; on equal timestamps the first row's values
                // stay.
                if (timestamp > unpaid.getTime()) {
                    unpaid.setTime(timestamp);
                    unpaid.setTotalUnpaid(parseDouble(row.get(UNPAID_TOTAL_COLUMN)));
                    unpaid.setUnpaidAmount(parseDouble(row.get(UNPAID_ALGO_COLUMN)));
                }
            } else {
                AlgoUnpaid unpaid = new AlgoUnpaid();
                // The raw timestamp is stored, not the rounded key, so later rows of the same
                // minute can be compared against it.
                unpaid.setTime(timestamp);
                unpaid.setMiningAlgorithm(miningAlgorithm);
                unpaid.setUnpaidAmount(parseDouble(row.get(UNPAID_ALGO_COLUMN)));
                unpaid.setTotalUnpaid(parseDouble(row.get(UNPAID_TOTAL_COLUMN)));
                unpaid.setTotalPayrate(parseDouble(row.get(PROFITABILITY_COLUMN)));
                unpaidPerAlgo.put(miningAlgorithm, unpaid);

                // Only the first row of a minute decides this, so if that row's total unpaid is 0,
                // a later positive row in the same minute does not add the algorithm.
                if (unpaid.getTotalUnpaid() > 0) {
                    rigsTotals.getAlgos().add(miningAlgorithm);
                }
            }

            totals.put(time, totalStats);
        }

        return rigsTotals;
    }

    private boolean isKnownAlgo(Map<Integer, MiningAlgorithm> algoMappingByOrder, int algo) {
        return algoMappingByOrder.containsKey(algo);
    }
}
