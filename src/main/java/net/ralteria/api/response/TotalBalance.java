/*
 * Reads a single totalBalance number from JSON and ignores all other fields. The value is 0.0 when
 * the key is missing.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TotalBalance implements Serializable {

    private static final long serialVersionUID = 6342185330467310442L;

    @JsonProperty("totalBalance")
    private double totalBalance;

    public double getTotalBalance() {
        return totalBalance;
    }
}
