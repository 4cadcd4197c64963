/*
 * Immutable connection settings for the plugin's database, built by fromConfig from the database.*
 * keys of a loaded configuration; the key database.database supplies databaseName.
 */
package dev.peldevia.autosell.database;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Connection settings, read from the database section of config.yml.
 */
@Getter
@RequiredArgsConstructor
public class DatabaseCredentials {

    private final String host;

    private final int port;

    private final String databaseName;

    private final String userName;

    private final String password;

    public static DatabaseCredentials fromConfig(FileConfiguration config) {
        // Values are not checked here: with no value or default, Bukkit gives null for each string
        // and 0 for the port.
        return new DatabaseCredentials(config.getString("database.host"), config.getInt("database.port"), config.getString("database.database"), config.getString("database.username"), config.getString("database.password"));
    }
}
