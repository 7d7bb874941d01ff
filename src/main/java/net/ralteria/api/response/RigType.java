/*
 * Names the rig types, with UNKNOWN last unlike the other enums here. Decoding from JSON is handed
 * to RigTypeDeserializer.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import net.ralteria.api.deserializer.RigTypeDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = RigTypeDeserializer.class)
public enum RigType {
	MANAGED,UNMANAGED,UNKNOWN
}
