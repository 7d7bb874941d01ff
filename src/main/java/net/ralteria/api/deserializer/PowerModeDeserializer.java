/*
 * Maps the "enumName" text of a JSON object to the PowerMode constant with exactly that name, case
 * included.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;

import net.ralteria.api.response.PowerMode;

import timber.log.Timber;

public class PowerModeDeserializer extends BaseDeserializer<PowerMode> {

    private static final String ENUM_NAME_NODE = "enumName";


    @Override
    public PowerMode deserialize(JsonNode jn) {
        try {
            String value = jn.get(ENUM_NAME_NODE).textValue();
            return PowerMode.valueOf(value);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to parse PowerMode");
            return PowerMode.UNKNOWN;
        }
    }
}
