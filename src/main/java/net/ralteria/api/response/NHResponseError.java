/*
 * An error body with a numeric code and a message. Only the message has a getter, and any other
 * fields in the body are ignored on read.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NHResponseError implements Serializable {

    private static final long serialVersionUID = 1841306442716003374L;

    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
