/*
 * Names the power modes a value can take, with UNKNOWN first. Reading from JSON goes through
 * PowerModeDeserializer instead of Jackson's default matching by constant name.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import net.ralteria.api.deserializer.PowerModeDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = PowerModeDeserializer.class)
public enum PowerMode {
	UNKNOWN,LOW, MEDIUM, HIGH;
}
