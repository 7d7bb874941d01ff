/*
 * Maps the "enumName" text of a JSON object to the RigStatus constant with exactly that name, case
 * included.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;

import net.ralteria.api.response.RigStatus;

import timber.log.Timber;

public class RigStatusDeserializer extends BaseDeserializer<RigStatus> {

    private static final String ENUM_NAME_NODE = "enumName";


    @Override
    public RigStatus deserialize(JsonNode jn) {
        try {
            String value = jn.get(ENUM_NAME_NODE).textValue();
            return RigStatus.valueOf(value);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to parse RigStatus");
            return RigStatus.UNKNOWN;
        }
    }
}
