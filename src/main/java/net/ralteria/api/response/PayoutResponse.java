/*
 * One payout with an id, creation time, coin, amount and fee. The coin reuses Algorithm because
 * its JSON has the same two fields. Unknown fields are ignored, and the numeric fields default to
 * zero when absent.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayoutResponse implements Serializable {

    private static final long serialVersionUID = 2871561005377261455L;

    @JsonProperty("id")
    private String id;

    /**
     * A long taken as it appears in the JSON; no unit conversion is applied here.
     */
    @JsonProperty("created")
    private long created;

    /** The payout coin as {"enumName", "description"}, the shape of a stat's algorithm. */
    @JsonProperty("currency")
    private Algorithm currency;

    @JsonProperty("amount")
    private double amount;

    /**
     * Stored apart from amount; neither getter combines the two values.
     */
    @JsonProperty("feeAmount")
    private double feeAmount;

    public long getCreated() {
        return created;
    }

    /**
     * Null when the JSON has no currency object, so a caller must check before reading its
     * enumName.
     */
    public Algorithm getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }

    public double getFeeAmount() {
        return feeAmount;
    }
}
