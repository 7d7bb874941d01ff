/*
 * Maps the "enumName" text of a JSON object to the DeviceType constant with exactly that name,
 * case included.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;

import net.ralteria.api.response.DeviceType;

import timber.log.Timber;

public class DeviceTypeDeserializer extends BaseDeserializer<DeviceType> {

    private static final String ENUM_NAME_NODE = "enumName";


    @Override
    public DeviceType deserialize(JsonNode jn) {
        try {
            String value = jn.get(ENUM_NAME_NODE).textValue();
            return DeviceType.valueOf(value);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to parse DeviceType");
            return DeviceType.UNKNOWN;
        }
    }
}
