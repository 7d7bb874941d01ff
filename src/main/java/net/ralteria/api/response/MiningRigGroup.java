/*
 * Reads only the group name from a JSON object and skips every other property. It declares no
 * serialVersionUID, so the serialized form's id is derived from the class shape.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MiningRigGroup implements Serializable {
	
	@JsonProperty("groupName")
	private String groupName;

	public String getGroupName() {
		return groupName;
	}
	
	
}
