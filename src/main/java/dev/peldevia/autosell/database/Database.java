/*
 * Abstract storage for per-player multipliers, keeping the plugin so subclasses can log through
 * it.
 */
package dev.peldevia.autosell.database;

import dev.peldevia.autosell.Autosell;

import lombok.RequiredArgsConstructor;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

@RequiredArgsConstructor
public abstract class Database {

    protected final Autosell plugin;

    public abstract double getPlayerMultiplier(OfflinePlayer player);

    /**
     * In the MySQL implementation, async chooses between a background write and a blocking one.
     */
    public abstract void savePlayerMultipler(OfflinePlayer player, double multi, boolean async);

    public abstract void resetAllData(CommandSender sender);

}
