/*
 * Gives every response deserializer one entry point. Jackson calls deserialize with a parser, the
 * whole value is read into a JsonNode tree through the parser's codec, and the subclass's
 * tree-based deserialize builds the result. The parse helpers let subclasses read numbers from
 * tree cells without failing on bad data.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ValueNode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

public abstract class BaseDeserializer<T> extends StdDeserializer<T> {

    /**
     * Passes a null handled type to StdDeserializer, so subclasses need no constructor of their
     * own.
     */
    public BaseDeserializer() {
        this(null);
    }

    protected BaseDeserializer(Class<?> c) {
        super(c);
    }

    /**
     * Anything that is not a ValueNode, including null, an array cell or an object cell, gives 0.
     * A conversion that throws is reported to Crashlytics and also gives 0, so callers cannot tell
     * a real 0 from a failure; parseDouble and parseLong follow the same rule.
     */
    protected int parseInt(Object value) {
        if (value instanceof ValueNode) {
            try {
                return ((ValueNode) value).intValue();
            } catch (Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Failed to parse int value [" + value + "]"));
            }
        }

        return 0;
    }

    protected double parseDouble(Object value) {
        try {
            if (value instanceof ValueNode) {
                return ((ValueNode) value).doubleValue();
            }
        } catch (Throwable t) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Failed to parse double value [" + value + "]"));
        }
        return 0D;
    }

    protected long parseLong(Object value) {
        try {
            if (value instanceof ValueNode) {
                return ((ValueNode) value).longValue();
            }
        } catch (Throwable t) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Failed to parse long value [" + value + "]"));
        }

        return 0L;
    }

    @Override
    public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ObjectCodec oc = jp.getCodec();
        JsonNode jsonNode = oc.readTree(jp);
        return deserialize(jsonNode);
    }

    public abstract T deserialize(JsonNode jn);
}
