/*
 * Wraps the "list" array of exchange rates. The field starts as an empty ArrayList, so when the
 * key is absent getExchangeRates returns an empty list rather than null.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListExchangeRates implements Serializable {

    private static final long serialVersionUID = 3196437104727306159L;

    @JsonProperty("list")
    private List<ExchangeRate> exchangeRates = new ArrayList<>();

    public List<ExchangeRate> getExchangeRates() {
        return exchangeRates;
    }
}
