// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private static JavaPlugin loaded;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    public final void init(PluginDescriptionFile description, File dataFolder, Logger logger) throws IOException {
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = logger;
        File file = new File(dataFolder, "config.yml");
        config = new FileConfiguration(file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null, new Yaml().load(getClass().getClassLoader().getResourceAsStream("config.yml")));
        loaded = this;
    }

    /**
     * Ignores clazz and returns the last plugin passed to init, or null before any, unlike Bukkit,
     * which finds the plugin by class loader.
     */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) { return loaded; }
    public PluginDescriptionFile getDescription() { return description; }
    public String getName() { return description.getName(); }
    public Logger getLogger() { return logger; }
    public Server getServer() { return Bukkit.getServer(); }
    public File getDataFolder() { return dataFolder; }
    public FileConfiguration getConfig() { return config; }

    public void saveConfig() {
        try {
            config.save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    public void onLoad() { }
    public void onEnable() { }
    public void onDisable() { }
}
