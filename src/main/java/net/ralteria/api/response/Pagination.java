/*
 * Page metadata read from JSON: size, page and totalPageCount. Only totalPageCount has a getter.
 * Each value is a primitive int, so a missing key leaves 0.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Pagination implements Serializable {

    private static final long serialVersionUID = 2233405687221354097L;

    @JsonProperty("size")
    private int size;

    @JsonProperty("page")
    private int page;

    @JsonProperty("totalPageCount")
    private int totalPageCount;

    public int getTotalPageCount() {
        return totalPageCount;
    }
}
