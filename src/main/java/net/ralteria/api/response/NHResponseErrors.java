/*
 * Holds an error response read from the "error_id" and "errors" JSON keys. Only the error list has
 * a getter. The list starts empty when the key is absent.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NHResponseErrors implements Serializable{

	private static final long serialVersionUID = 6124674979709999935L;
	
	@JsonProperty("error_id")
	private String errorId;
	
	@JsonProperty("errors")
	private List<NHResponseError> errors = new ArrayList<>();

	public List<NHResponseError> getErrors() {
		return errors;
	}
	
}
