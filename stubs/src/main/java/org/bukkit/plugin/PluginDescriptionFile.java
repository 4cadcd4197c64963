// Bukkit stand-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    /**
     * No check for name or main, unlike Bukkit.
     */
    public PluginDescriptionFile(InputStream stream) { this.map = new Yaml().load(stream); }
    public String getName() { return (String) map.get("name"); }
    public String getMain() { return (String) map.get("main"); }
}
