// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section over the maps that SnakeYAML reads, in file order; paths are dotted.
 */
public class MemorySection implements ConfigurationSection {
    private final Map<?, ?> map;

    public MemorySection(Map<?, ?> map) {
        this.map = map;
    }

    /**
     * A path with no value gives null here; Bukkit's own sections then fall back to any defaults
     * added to the configuration, which this stub does not keep.
     */
    private Object get(String path) {
        Object value = map;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /** Top-level keys only: the plug-in asks for no deep listing. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Object key : map.keySet()) keys.add(String.valueOf(key));
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new MemorySection((Map<?, ?>) value) : null;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null) list.add(item.toString());
            }
        }
        return list;
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
