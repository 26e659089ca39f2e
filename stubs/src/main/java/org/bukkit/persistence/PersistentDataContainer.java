// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** The values that a plug-in keeps on an entity, each under its key and of one type. */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) { return type.type.isInstance(values.get(key)); }

    public <T> T get(NamespacedKey key, PersistentDataType<T> type) { return has(key, type) ? type.type.cast(values.get(key)) : null; }

    public <T> T getOrDefault(NamespacedKey key, PersistentDataType<T> type, T fallback) {
        T value = get(key, type);
        return value == null ? fallback : value;
    }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { values.put(key, value); }
}
