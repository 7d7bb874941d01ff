/*
 * Intensity levels LOW and HIGH plus UNKNOWN, decoded from JSON by IntensityDeserializer instead
 * of Jackson's default name matching.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import net.ralteria.api.deserializer.IntensityDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = IntensityDeserializer.class)
public enum Intensity {
    UNKNOWN, LOW, HIGH
}
