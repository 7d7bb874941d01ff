/*
 * A Jackson-bound type with no fields. Because unknown properties are ignored, any JSON object
 * maps to it and all its content is discarded.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CurrencyBalance implements Serializable {

    private static final long serialVersionUID = 7741990231958214063L;
}
