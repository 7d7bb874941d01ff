/*
 * Maps the "enumName" text of a JSON object to the Intensity constant with exactly that name, case
 * included.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;

import net.ralteria.api.response.Intensity;

import timber.log.Timber;

public class IntensityDeserializer extends BaseDeserializer<Intensity> {

    private static final String ENUM_NAME_NODE = "enumName";


    @Override
    public Intensity deserialize(JsonNode jn) {
        try {
            String value = jn.get(ENUM_NAME_NODE).textValue();
            return Intensity.valueOf(value);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to parse Intensity");
            return Intensity.UNKNOWN;
        }
    }
}
