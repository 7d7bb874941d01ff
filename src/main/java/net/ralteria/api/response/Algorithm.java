/*
 * A Jackson-bound pair of enumName and description. Unknown JSON fields are ignored and null
 * fields are left out when written. It is Serializable, with a fixed serialVersionUID so that
 * stored instances stay readable while the fields are unchanged.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Algorithm implements Serializable {

    private static final long serialVersionUID = 4417316370120474163L;

    @JsonProperty("enumName")
    private String enumName;

    @JsonProperty("description")
    private String description;

    public String getEnumName() {
        return enumName;
    }

    public String getDescription() {
        return description;
    }
}
