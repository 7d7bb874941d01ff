/*
 * Maps the "enumName" text of a JSON object to the DeviceStatus constant with exactly that name,
 * case included.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;

import net.ralteria.api.response.DeviceStatus;

import timber.log.Timber;

public class DeviceStatusDeserializer extends BaseDeserializer<DeviceStatus> {

    private static final String ENUM_NAME_NODE = "enumName";


    @Override
    public DeviceStatus deserialize(JsonNode jn) {
        try {
            String value = jn.get(ENUM_NAME_NODE).textValue();
            return DeviceStatus.valueOf(value);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to parse DeviceStatus");
            return DeviceStatus.UNKNOWN;
        }
    }
}
