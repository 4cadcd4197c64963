// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.*;

@SuppressWarnings("unchecked")
public class FileConfiguration implements ConfigurationSection {
    final Map<String, Object> map;
    final Map<String, Object> defaults;

    public FileConfiguration(Map<String, Object> map, Map<String, Object> defaults) {
        this.map = map == null ? new LinkedHashMap<>() : map;
        this.defaults = defaults;
    }

    public FileConfigurationOptions options() { return new FileConfigurationOptions(this); }

    static void copyDefaults(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            if (into.get(key) instanceof Map && value instanceof Map) {
                copyDefaults((Map<String, Object>) into.get(key), (Map<String, Object>) value);
            }
            into.putIfAbsent(key, value);
        });
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    public Object get(String path) {
        Object value = find(map, path);
        return value != null ? value : find(defaults, path);
    }

    public void set(String path, Object value) {
        Map<String, Object> node = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        node.put(keys[keys.length - 1], value);
    }

    /**
     * Always only this section's top-level keys; Bukkit's getKeys(true) also lists nested paths
     * such as database.host.
     */
    public Set<String> getKeys(boolean deep) { return map.keySet(); }
    public String getString(String path) { return Objects.toString(get(path), null); }
    private Number number(String path) { return get(path) instanceof Number n ? n : 0; }
    public int getInt(String path) { return number(path).intValue(); }
    public long getLong(String path) { return number(path).longValue(); }
    public double getDouble(String path) { return number(path).doubleValue(); }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map ? new FileConfiguration((Map<String, Object>) get(path), null) : null;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }
}
