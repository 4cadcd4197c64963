/*
 * Keeps each online player's autosell multiplier in a UUID map and a single time-limited global
 * multiplier in fields, and AutosellService adds the two together for each drop. Player values are
 * loaded from the database on join, and for players already online at construction; the op command
 * /multiplier add adds to them, and they are written back and removed from the map on quit or
 * plugin disable. The global value and its end time in epoch milliseconds are read from and saved
 * to the "global-multi" config section, raised by /globalmulti add, and cleared lazily when
 * getGlobalMultiplier finds the end time has passed.
 */
package dev.peldevia.autosell.service;

import dev.peldevia.autosell.Autosell;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.lucko.helper.Commands;
import me.lucko.helper.Events;
import me.lucko.helper.Schedulers;
import me.lucko.helper.utils.Players;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class MultiplierService {

    private final Autosell plugin;

    /**
     * 0 means no global bonus is active.
     */
    private double globalMultiplier;

    /**
     * Epoch milliseconds at which the bonus ends; set to -1 after expiry or a reset, which any
     * current time passes.
     */
    private long globalMultiplierEnd;

    private Map<UUID, Double> playerMultipliers;

    public MultiplierService(Autosell autosell) {
        this.plugin = autosell;
        this.playerMultipliers = new HashMap<>();
        this.loadGlobalMulti();
        // Covers players who are already online, for whom no join event will fire.
        this.loadOnlineMultipliers();
        this.registerCommands();
        this.registerEvents();
    }

    private void loadOnlineMultipliers() {
        for (Player p : Players.all()) {
            this.loadPlayerMulti(p);
        }
    }

    private void loadGlobalMulti() {
        this.globalMultiplier = this.plugin.getConfig().getDouble("global-multi.multi");
        this.globalMultiplierEnd = this.plugin.getConfig().getLong("global-multi.end");
    }

    private void registerCommands() {

        Commands.create()
                .assertOp()
                .handler(c -> {
                    // The form is "multiplier add <player> <amount>"; parseOrFail stops the
                    // command when the player or the number does not parse.
                    if (c.args().size() == 3 && c.rawArg(0).equalsIgnoreCase("add")) {
                        Player target = c.arg(1).parseOrFail(Player.class);
                        double multi = c.arg(2).parseOrFail(Double.class);
                        this.setupMulti(target, multi, c.sender());
                    }
                })
                .registerAndBind(this.plugin, "multiplier");

        Commands.create()
                .assertOp()
                .handler(c -> {
                    if (c.args().size() == 3 && c.rawArg(0).equalsIgnoreCase("add")) {
                        double multi = c.arg(1).parseOrFail(Double.class);
                        long durationInMinutes = c.arg(2).parseOrFail(Long.class);
                        this.setupGlobalMulti(multi, durationInMinutes, c.sender());
                    }
                })
                .registerAndBind(this.plugin, "globalmulti");
    }

    private void setupGlobalMulti(double multi, long durationInMinutes, CommandSender sender) {

        // The getter is used instead of the field so that an expired bonus is cleared before
        // deciding whether to extend it.
        double current = this.getGlobalMultiplier();

        // An active bonus is stacked and extended; otherwise a fresh one starts now. Example: 0.5
        // with 10 minutes left plus "add 0.25 30" gives 0.75 ending in 40 minutes; with none
        // active, it gives 0.25 ending 30 minutes from now. The message reports the amount added,
        // not the total.
        if (current != 0) {
            this.globalMultiplier += multi;
            this.globalMultiplierEnd += TimeUnit.MINUTES.toMillis(durationInMinutes);
        } else {
            this.globalMultiplier = multi;
            this.globalMultiplierEnd = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(durationInMinutes);
        }

        sender.sendMessage(plugin.getMessage("admin_global_set").replace("%multi%", String.format("%,.2f", multi)).replace("%duration%", String.format("%,d", durationInMinutes)));
    }

    private void setupMulti(Player target, double multi, CommandSender sender) {
        double current = this.getMultiplier(target);
        // Adds to whatever is in memory; if the database load has not arrived yet, its merge later
        // adds the stored value on top.
        this.playerMultipliers.put(target.getUniqueId(), current + multi);
        sender.sendMessage(plugin.getMessage("admin_multi_set").replace("%player%", target.getName()).replace("%multi%", String.format("%,.2f", multi)));
    }

    private void registerEvents() {

        Events.subscribe(PlayerJoinEvent.class)
                .handler(e -> this.loadPlayerMulti(e.getPlayer()))
                .bindWith(this.plugin);

        Events.subscribe(PlayerQuitEvent.class)
                .handler(e -> this.savePlayerMulti(e.getPlayer(), true))
                .bindWith(this.plugin);
    }

    private void savePlayerMulti(Player player, boolean async) {
        // The entry is removed before the check, so it leaves the map even when nothing is
        // written. Non-positive values are never saved, which leaves any stored row as it was.
        Double multi = this.playerMultipliers.remove(player.getUniqueId());

        if (multi == null || multi <= 0) {
            return;
        }

        this.plugin.getPluginDatabase().savePlayerMultipler(player, multi, async);
    }

    private void loadPlayerMulti(Player player) {
        // Loads off the main thread. Until then, getMultiplier has only what an admin added.
        Schedulers.async().supply(() -> this.plugin.getPluginDatabase().getPlayerMultiplier(player)).thenAcceptSync(multi -> {
            if (player.isOnline()) {
                this.playerMultipliers.merge(player.getUniqueId(), multi, Double::sum);
            }
        });
    }

    public double getGlobalMultiplier() {

        // Expiry is only detected when this is called, so the fields keep a past bonus until the
        // next read.
        if (System.currentTimeMillis() >= this.globalMultiplierEnd) {
            this.globalMultiplier = 0;
            this.globalMultiplierEnd = -1;
        }

        return this.globalMultiplier;
    }

    public double getMultiplier(Player p) {
        return this.playerMultipliers.getOrDefault(p.getUniqueId(), 0.0);
    }

    public void saveAllData() {
        for (Player p : Players.all()) {
            double multi = this.getMultiplier(p);
            // Players with non-positive values are skipped and keep their map entry. Others are
            // saved with a blocking write (async false) so it finishes before the pool is closed
            // in Autosell.disable.
            if (multi <= 0) {
                continue;
            }
            this.savePlayerMulti(p, false);
        }
    }

    /**
     * Changes only the fields; the config is updated only when saveGlobalMulti runs.
     */
    public void resetGlobalMulti() {
        this.globalMultiplierEnd = -1;
        this.globalMultiplier = 0;
    }

    /**
     * Writes the raw fields, so a bonus that expired without being read is saved with its past end
     * time and cleared on the next read after loading.
     */
    public void saveGlobalMulti() {
        this.plugin.getConfig().set("global-multi.multi", this.globalMultiplier);
        this.plugin.getConfig().set("global-multi.end", this.globalMultiplierEnd);
        this.plugin.saveConfig();
    }

    /**
     * Returns empty when no global multiplier is set or it has ended. Example: 90,061,000 ms left
     * gives "1d 1h 1m 1s".
     */
    public String getGlobalMultiplierTimeLeft() {

        if (System.currentTimeMillis() >= this.globalMultiplierEnd) {
            return "";
        }

        // The remaining time is split into days, hours, minutes and seconds by dividing by each
        // unit's length in milliseconds and subtracting that part; leftover milliseconds are
        // dropped.
        long timeLeft = this.globalMultiplierEnd - System.currentTimeMillis();

        long days = timeLeft / 86400000;
        timeLeft -= days * 86400000;
        long hours = timeLeft / 3600000;
        timeLeft -= hours * 3600000;
        long minutes = timeLeft / 60000;
        timeLeft -= minutes * 60000;
        long seconds = timeLeft / 1000;
        timeLeft -= seconds * 1000;

        return ChatColor.GRAY + "(" + ChatColor.WHITE + days + "d " + hours + "h " + minutes + "m " + seconds + "s" + ChatColor.GRAY + ")";
    }
}
