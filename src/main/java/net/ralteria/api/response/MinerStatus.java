/*
 * States a miner or device can report, used as keys of the status count maps in ListRigStatuses;
 * JSON values are decoded by MinerStatusDeserializer.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import net.ralteria.api.deserializer.MinerStatusDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = MinerStatusDeserializer.class)
public enum MinerStatus {
    BENCHMARKING,
    MINING,
    STOPPED,
    OFFLINE,
    ERROR,
    PENDING,
    DISABLED,
    TRANSFERRED,
    UNKNOWN
}
