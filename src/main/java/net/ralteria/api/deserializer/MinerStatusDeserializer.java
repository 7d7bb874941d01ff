/*
 * Maps a JSON string node, read directly and not from an "enumName" field, to the MinerStatus
 * constant of that name.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;

import net.ralteria.api.response.MinerStatus;

import timber.log.Timber;

public class MinerStatusDeserializer extends BaseDeserializer<MinerStatus> {

    @Override
    public MinerStatus deserialize(JsonNode jn) {
        try {
            String value = jn.textValue();
            return MinerStatus.valueOf(value);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to parse MinerStatus");
            return MinerStatus.UNKNOWN;
        }
    }
}
