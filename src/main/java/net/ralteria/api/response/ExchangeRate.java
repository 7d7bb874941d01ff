/*
 * One rate read from JSON: the source and target currency names and the rate as a double. Unknown
 * fields are ignored. The rate is a primitive, so a missing rate key leaves 0.0, and any product
 * computed from it will then be 0.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExchangeRate implements Serializable {

    private static final long serialVersionUID = 5590317711248733810L;

    @JsonProperty("fromCurrency")
    private String fromCurrency;

    @JsonProperty("toCurrency")
    private String toCurrency;

    @JsonProperty("exchangeRate")
    private double exchangeRate;

    public String getFromCurrency() {
        return fromCurrency;
    }

    public String getToCurrency() {
        return toCurrency;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }
}
