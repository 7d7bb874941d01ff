/*
 * Maps a JSON string node, read directly and not from an "enumName" field, to the RigType constant
 * of that name.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;

import net.ralteria.api.response.RigType;

import timber.log.Timber;

public class RigTypeDeserializer extends BaseDeserializer<RigType> {

    @Override
    public RigType deserialize(JsonNode jn) {
        try {
            String value = jn.textValue();
            return RigType.valueOf(value);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to parse RigType");
            return RigType.UNKNOWN;
        }
    }
}
