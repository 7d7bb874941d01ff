/*
 * Kinds of device hardware, plus UNKNOWN; JSON values are mapped by DeviceTypeDeserializer rather
 * than by Jackson's default matching of constant names.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import net.ralteria.api.deserializer.DeviceTypeDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = DeviceTypeDeserializer.class)
public enum DeviceType {
    UNKNOWN, NVIDIA, AMD, CPU
}
