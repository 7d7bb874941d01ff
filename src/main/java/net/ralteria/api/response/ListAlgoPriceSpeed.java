/*
 * Wraps the JSON array under the key algos as a list of AlgoPriceSpeed. The field has no initial
 * value, so getPrices returns null, not an empty list, when the key is absent.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListAlgoPriceSpeed implements Serializable {

    private static final long serialVersionUID = 3801402307705961623L;

    @JsonProperty("algos")
    private List<AlgoPriceSpeed> prices;

    public List<AlgoPriceSpeed> getPrices() {

        return prices;
    }

    public void setPrices(List<AlgoPriceSpeed> prices) {

        this.prices = prices;
    }

}
