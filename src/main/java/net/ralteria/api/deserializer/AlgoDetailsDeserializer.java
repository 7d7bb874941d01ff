/*
 * Turns the "data" array of a response into a ListAlgoDetails, one AlgoDetails per row, in row
 * order. Each row is read by fixed cell positions through the number helpers of BaseDeserializer,
 * so a missing or non-numeric cell becomes 0 instead of failing the whole list.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.ralteria.api.exception.UnexpectedNicehashResponse;
import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.ListAlgoDetails;

import org.apache.commons.lang3.time.DateUtils;

import timber.log.Timber;

public class AlgoDetailsDeserializer extends BaseDeserializer<ListAlgoDetails> {

    private static final int TIME_COLUMN = 0;
    private static final int UNPAID_AMOUNT_COLUMN = 1;
    private static final int ACCEPTED_SPEED_COLUMN = 2;
    private static final int PAYRATE_COLUMN = 8;

    private static final String DATA_NODE = "data";
    /**
     * Rows need at least nine cells because the highest index read is PAYRATE_COLUMN, 8; any extra
     * cells are ignored.
     */
    private static final int EXPECTED_COLUMN_NUMBERS = 9;


    @Override
    public ListAlgoDetails deserialize(JsonNode jn) {
        ListAlgoDetails listAlgoDetails = new ListAlgoDetails();
        List<AlgoDetails> algoDetails = listAlgoDetails.getAlgoDetails();

        JsonNode data = jn.get(DATA_NODE);

        for (JsonNode dataNode : data) {
            ArrayNode row = (ArrayNode) dataNode;
            // Logging with a fresh exception keeps a stack trace, and the remaining rows still
            // load.
            if (row.size() < EXPECTED_COLUMN_NUMBERS) {
                String message = "Unexpected column number from Nicehash, expected [" + EXPECTED_COLUMN_NUMBERS + "], but was [" + row.size() + "]";
                Timber.e(new UnexpectedNicehashResponse(message), message);
                continue;
            }

            long time = parseLong(row.get(TIME_COLUMN));
            // Rounding to the nearest minute lines samples up on whole minutes: 12:00:29.999
            // becomes 12:00:00, while 12:00:30 becomes 12:01:00.
            time = DateUtils.round(new Date(time), Calendar.MINUTE).getTime();
            AlgoDetails details = new AlgoDetails();
            details.setTime(time);
            details.setSpeedAccepted(parseDouble(row.get(ACCEPTED_SPEED_COLUMN)));
            details.setUnpayedAmount(parseDouble(row.get(UNPAID_AMOUNT_COLUMN)));
            details.setPayrate(parseDouble(row.get(PAYRATE_COLUMN)));
            algoDetails.add(details);
        }

        return listAlgoDetails;
    }
}
