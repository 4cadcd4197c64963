// Bukkit stand-in.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration configuration;

    FileConfigurationOptions(FileConfiguration configuration) { this.configuration = configuration; }

    /**
     * Copies once, now; Bukkit only sets a flag.
     */
    public FileConfigurationOptions copyDefaults(boolean value) {
        if (value) {
            FileConfiguration.copyDefaults(configuration.map, configuration.defaults);
        }
        return this;
    }
}
