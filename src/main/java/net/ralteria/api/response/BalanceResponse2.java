/*
 * Maps a JSON balance response with a total object and a currencies array, ignoring any other
 * keys.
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
public class BalanceResponse2 implements Serializable {

    private static final long serialVersionUID = -899441076847615239L;

    /**
     * Both fields start as fresh empty objects so the getters return non-null values when the JSON
     * omits a key; a setter called with null, as an explicit JSON null would cause, replaces that
     * default.
     */
    @JsonProperty("total")
    private TotalBalance total = new TotalBalance();

    @JsonProperty("currencies")
    private List<CurrencyBalance> currencies = new ArrayList<>();

    public TotalBalance getTotal() {

        return total;
    }

    public void setTotal(final TotalBalance total) {
        this.total = total;
    }

    public List<CurrencyBalance> getCurrencies() {

        return currencies;
    }

    public void setCurrencies(final List<CurrencyBalance> currencies) {
        this.currencies = currencies;
    }

}
