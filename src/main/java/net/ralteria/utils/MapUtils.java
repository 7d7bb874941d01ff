/*
 * Returns the default when the key is absent or mapped to null.
 */
package net.ralteria.utils;

import java.util.Map;

public class MapUtils {
    public static <V> V getOrDefault(final Map<?, V> map, final Object key, V defaultValue) {
        return map.get(key) != null ? map.get(key) : defaultValue;
    }
}
