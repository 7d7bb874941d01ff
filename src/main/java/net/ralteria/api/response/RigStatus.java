/*
 * Lists the rig states, with UNKNOWN first. JSON values are turned into constants by
 * RigStatusDeserializer instead of Jackson's default matching by name.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import net.ralteria.api.deserializer.RigStatusDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = RigStatusDeserializer.class)
public enum RigStatus {
	/**
	 * Declaration order sets each constant's ordinal and its compareTo order, so inserting a
	 * constant shifts every later one.
	 */
	UNKNOWN,DISABLED, INACTIVE, MINING, BENCHMARKING, ERROR, PENDING, OFFLINE;
}
