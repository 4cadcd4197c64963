/*
 * Bukkit plugin entry point. On enable it writes the default config, opens the MySQL pool, looks
 * up a Vault economy, registers placeholders, caches coloured messages, and then builds the
 * autosell and multiplier services; on disable it stops the broadcast task and persists multiplier
 * data. The services reach back through the getters, so the order in enable matters: the database
 * must exist before MultiplierService loads online players, and messages before any command
 * replies.
 */
package dev.peldevia.autosell;

import dev.peldevia.autosell.database.DatabaseCredentials;
import dev.peldevia.autosell.database.implementations.MySQLDatabase;
import dev.peldevia.autosell.placeholders.AutosellPlaceholders;
import dev.peldevia.autosell.service.AutosellService;
import dev.peldevia.autosell.service.MultiplierService;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import me.lucko.helper.plugin.ExtendedJavaPlugin;
import me.lucko.helper.text3.Text;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class Autosell extends ExtendedJavaPlugin {

    /**
     * Set at the start of enable and returned by getInstance; it is null until the plugin has been
     * enabled.
     */
    private static Autosell instance;

    @Getter
    private AutosellService autosellService;

    @Getter
    private MultiplierService multiplierService;

    @Getter
    private Economy economy;

    @Getter
    private MySQLDatabase pluginDatabase;

    private Map<String, String> messages;

    @Override
    protected void enable() {
        instance = this;
        // Keys missing from the file are filled from the bundled defaults and saved before any
        // section is read below.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        this.pluginDatabase = new MySQLDatabase(this, DatabaseCredentials.fromConfig(this.getConfig()));
        // The boolean result is not used; economy stays null when Vault or an Economy provider is
        // absent.
        this.setupEconomy();
        new AutosellPlaceholders(this).register();
        this.loadMessages();
        this.autosellService = new AutosellService(this);
        this.multiplierService = new MultiplierService(this);
    }

    /**
     * Rebuilds the cache from the "messages" section, storing keys lower-cased and values with
     * colour codes translated.
     */
    private void loadMessages() {
        this.messages = new HashMap<>();
        ConfigurationSection section = this.getConfig().getConfigurationSection("messages");
        for (String s : section.getKeys(false)) {
            this.messages.put(s.toLowerCase(), Text.colorize(section.getString(s)));
        }
    }

    /**
     * Lower-casing matches the keys stored by loadMessages; an unknown key yields a red "Invalid
     * message: <key>" text rather than null.
     */
    public String getMessage(String key) {
        return this.messages.getOrDefault(key.toLowerCase(), Text.colorize("&cInvalid message: " + key));
    }

    @Override
    protected void disable() {
        // Multipliers are flushed with blocking writes before the pool is closed below, since
        // saveAllData goes through that pool.
        this.autosellService.stopBroadcastTask();
        this.multiplierService.saveAllData();
        this.multiplierService.saveGlobalMulti();
        if (this.pluginDatabase != null) {
            this.pluginDatabase.close();
        }
    }

    /**
     * Returns true only when Vault is loaded and a non-null Economy provider is registered.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        this.economy = rsp.getProvider();
        return this.economy != null;
    }

    public static Autosell getInstance() {
        return instance;
    }
}
