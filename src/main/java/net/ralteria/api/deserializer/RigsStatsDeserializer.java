/*
 * Spreads the "data" rows of a stats response over two indexes in RigsStats: totals, keyed by the
 * raw row time and then by algorithm, and dataPerAlgo, a per-algorithm list in row order. The
 * algorithm cell is an order number resolved through NicehashApi's mapping. Rows whose number has
 * no mapping, or that have fewer than 18 cells, are dropped. One AlgoDetails object is shared by
 * both indexes, so a change made through one shows in the other.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralteria.api.NicehashApi;
import net.ralteria.api.exception.UnexpectedNicehashResponse;
import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.RigsStats;
import net.ralteria.api.response.TotalStats;
import net.ralteria.utils.MapUtils;

import timber.log.Timber;

public class RigsStatsDeserializer extends BaseDeserializer<RigsStats> {

    /**
     * Zero-based cell positions within a row; the highest index read is 17, MARKET_COLUMN, which
     * is why rows need 18 cells.
     */
    private static final int TIME_COLUMN = 14;
    private static final int PAYRATE_COLUMN = 0;
    private static final int UNPAID_AMOUNT_COLUMN = 1;
    private static final int ALGO_COLUMN = 16;

    private static final int DIFFICULTY_COLUMN = 2;
    private static final int PROXY_ID_COLUMN = 3;
    private static final int TIME_CONNECTED_COLUMN = 4;
    private static final int XNSUB_COLUMN = 5;
    private static final int BTC_ADDRESS_COLUMN = 13;
    private static final int MARKET_COLUMN = 17;

    private static final int SPEED_ACCEPTED_COLUMN = 6;
    private static final int SPEED_REJECTEDR1TARGET_COLUMN = 7;
    private static final int SPEED_REJECTEDR2STALE_COLUMN = 8;
    private static final int SPEED_REJECTEDR3DUPLICATE_COLUMN = 9;
    private static final int SPEED_REJECTEDR4NTIME_COLUMN = 10;
    private static final int SPEED_REJECTEDR5OTHER_COLUMN = 11;
    private static final int SPEED_REJECTED_TOTAL_COLUMN = 12;

    private static final int TYPE_COLUMN = 15;
    /**
     * Not a cell position but a value of the TYPE_COLUMN cell: type 2 sets the payment flag, and
     * any other type clears it, including the 0 an unreadable cell gives.
     */
    private static final int PAYMENT_TYPE = 2;

    private static final String DATA_NODE = "data";
    private static final int EXPECTED_COLUMN_NUMBERS = 18;


    @Override
    public RigsStats deserialize(JsonNode jn) {
        RigsStats rigsStats = new RigsStats();

        Map<Integer, MiningAlgorithm> algoMappingByOrder = NicehashApi.getAlgoMappingByOrder();
        Map<Long, TotalStats> totals = rigsStats.getTotals();
        Map<MiningAlgorithm, List<AlgoDetails>> dataPerAlgo = rigsStats.getDataPerAlgo();

        JsonNode data = jn.get(DATA_NODE);

        for (JsonNode dataNode : data) {
            ArrayNode row = (ArrayNode) dataNode;

            if (row.size() < EXPECTED_COLUMN_NUMBERS) {
                String message = "Unexpected column number from Nicehash, expected [" + EXPECTED_COLUMN_NUMBERS + "], but was [" + row.size() + "]";
                Timber.e(new UnexpectedNicehashResponse(message), message);
                continue;
            }

            // Unlike the per-minute rounding in the other row deserializers here, the time is used
            // as is, so rows share a total only when their timestamps match to the millisecond.
            long time = parseLong(row.get(TIME_COLUMN));
            int algo = parseInt(row.get(ALGO_COLUMN));

            // An unparsable algorithm cell becomes 0, so such a row survives only if order 0 has a
            // mapping.
            if (!algoMappingByOrder.containsKey(algo)) {
                continue;
            }
            MiningAlgorithm miningAlgorithm = algoMappingByOrder.get(algo);

            // A new TotalStats joins totals only through the put below, which stores an existing
            // one again under the same key.
            TotalStats totalStats = MapUtils.getOrDefault(totals, time, new TotalStats());
            totalStats.setTimestamp(time);

            Map<MiningAlgorithm, AlgoDetails> unpaidPerAlgo = totalStats.getUnpaidPerAlgo();
            // A second row with the same time and algorithm gets the AlgoDetails already stored,
            // and the setters below overwrite its fields with that row's values.
            AlgoDetails algoDetails = MapUtils.getOrDefault(unpaidPerAlgo, miningAlgorithm, new AlgoDetails());
            algoDetails.setTime(time);

            algoDetails.setPayrate(parseDouble(row.get(PAYRATE_COLUMN)));
            algoDetails.setUnpayedAmount(parseDouble(row.get(UNPAID_AMOUNT_COLUMN)));
            algoDetails.setDifficulty(parseInt(row.get(DIFFICULTY_COLUMN)));
            algoDetails.setProxy(parseInt(row.get(PROXY_ID_COLUMN)));
            algoDetails.setTimeConnected(parseLong(row.get(TIME_CONNECTED_COLUMN)));
            // Any positive value, such as 1 or 3, sets xnsub; 0, negatives and unreadable cells
            // clear it.
            algoDetails.setXnsub(parseInt(row.get(XNSUB_COLUMN)) > 0);
            algoDetails.setSpeedAccepted(parseDouble(row.get(SPEED_ACCEPTED_COLUMN)));
            algoDetails.setSpeedRejectedr1target(parseDouble(row.get(SPEED_REJECTEDR1TARGET_COLUMN)));
            algoDetails.setSpeedRejectedr2stale(parseDouble(row.get(SPEED_REJECTEDR2STALE_COLUMN)));
            algoDetails.setSpeedRejectedr3duplicate(parseDouble(row.get(SPEED_REJECTEDR3DUPLICATE_COLUMN)));
            algoDetails.setSpeedRejectedr4ntime(parseDouble(row.get(SPEED_REJECTEDR4NTIME_COLUMN)));
            algoDetails.setSpeedRejectedr5other(parseDouble(row.get(SPEED_REJECTEDR5OTHER_COLUMN)));
            algoDetails.setSpeedRejectedtotal(parseDouble(row.get(SPEED_REJECTED_TOTAL_COLUMN)));
            // textValue gives null when the cell is not a JSON string, so the address and market
            // may be null.
            algoDetails.setBtcAddress(row.get(BTC_ADDRESS_COLUMN).textValue());
            algoDetails.setType(parseInt(row.get(TYPE_COLUMN)));
            algoDetails.setMarket(row.get(MARKET_COLUMN).textValue());
            // Must follow setType, since the flag is computed from the type read back from the
            // object.
            algoDetails.setPayment(algoDetails.getType() == PAYMENT_TYPE);

            unpaidPerAlgo.put(miningAlgorithm, algoDetails);
            totals.put(time, totalStats);

            // In the duplicate case the list receives that same object again, so it appears twice,
            // with the later row's values both times.
            List<AlgoDetails> algoDetailsList = MapUtils.getOrDefault(dataPerAlgo, miningAlgorithm, new ArrayList<>());
            algoDetailsList.add(algoDetails);
            dataPerAlgo.put(miningAlgorithm, algoDetailsList);
        }

        return rigsStats;
    }
}
