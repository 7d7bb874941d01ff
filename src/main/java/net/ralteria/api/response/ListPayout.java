/*
 * Reads one page of payouts from the "list" array, together with its "pagination" block. Only the
 * payouts have a getter. That list starts empty, so a missing key leaves an empty list rather than
 * null.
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
public class ListPayout implements Serializable {

    private static final long serialVersionUID = 8204816653306216915L;

    @JsonProperty("list")
    private List<PayoutResponse> payouts = new ArrayList<>();

    @JsonProperty("pagination")
    private Pagination pagination;

    public List<PayoutResponse> getPayouts() {
        return payouts;
    }
}
