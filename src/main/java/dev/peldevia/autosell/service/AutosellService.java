/*
 * Turns block breaking into money. A highest-priority BlockBreakEvent handler cancels each
 * uncancelled break by a player who has not opted out, prices every drop from the config
 * "sell-prices" table, scales it by the player plus global multiplier, lets PlayerAutosellEvent
 * listeners adjust it, deposits it through Vault and then sets the block to air. Deposits pile up
 * per player in lastEarnings, which a repeating task reports once a minute and then empties.
 * /autosell and /autosellmsg toggle per-player opt-out sets held only in memory, and the op-only
 * "/season autosell" opens a database-clearing GUI.
 */
package dev.peldevia.autosell.service;

import dev.peldevia.autosell.Autosell;
import dev.peldevia.autosell.event.PlayerAutosellEvent;
import dev.peldevia.autosell.utils.gui.ClearDBGui;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.lucko.helper.Commands;
import me.lucko.helper.Events;
import me.lucko.helper.Schedulers;
import me.lucko.helper.scheduler.Task;
import me.lucko.helper.text3.Text;
import me.lucko.helper.utils.Players;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class AutosellService {

    private final Autosell plugin;

    /**
     * Price per single item for each material, loaded once at construction; drops whose material
     * is absent here are not sold.
     */
    private Map<Material, Double> sellPrices;

    /**
     * Players who turned autosell off; held in memory only, so every player starts with autosell
     * on after a restart.
     */
    private Set<UUID> disabledAutosell;

    private Set<UUID> disabledMessages;

    private List<String> autosellMessage;

    /**
     * Earnings per player since the last broadcast run, added to by the break handler and emptied
     * by the task.
     */
    private Map<UUID, Double> lastEarnings;

    private Task task;

    public AutosellService(Autosell autosell) {
        this.plugin = autosell;
        this.disabledAutosell = new HashSet<>();
        this.disabledMessages = new HashSet<>();
        this.autosellMessage = this.plugin.getConfig().getStringList("autosell-message");
        this.loadSellPrices();
        this.registerCommands();
        this.registerEvents();
        this.lastEarnings = new HashMap<>();
        this.runBroadcastEarningsTask();
    }

    /**
     * task is assigned in the constructor, and stopping it ends the repeating schedule.
     */
    public void stopBroadcastTask() {
        this.task.stop();
    }

    private void runBroadcastEarningsTask() {
        // First run is one minute after start, then every minute. It runs on the main thread.
        this.task = Schedulers.async().runRepeating(() -> Schedulers.sync().run(() -> {
            for (Player p : Players.all()) {
                if (this.disabledAutosell.contains(p.getUniqueId()) || this.disabledMessages.contains(p.getUniqueId())) {
                    continue;
                }

                double lastEarnings = this.lastEarnings.getOrDefault(p.getUniqueId(), 0.0);

                // Players who sold nothing in this interval get no message.
                if (lastEarnings <= 0) {
                    continue;
                }

                for (String s : this.autosellMessage) {
                    // Each configured line is sent separately, with %money% formatted using
                    // grouping and two decimals, so 1234.5 shows as "1,234.50".
                    p.sendMessage(Text.colorize(s.replace("%money%", String.format("%,.2f", lastEarnings))));
                }

            }

            // Cleared after the loop, so earnings of players who were skipped for opting out are
            // dropped rather than carried into the next minute.
            this.lastEarnings.clear();

        }), 1L, TimeUnit.MINUTES, 1L, TimeUnit.MINUTES);
    }

    private void registerEvents() {
        Events.subscribe(BlockBreakEvent.class, EventPriority.HIGHEST)
                .filter(e -> !this.disabledAutosell.contains(e.getPlayer().getUniqueId()))
                .handler(e -> {

                    // At HIGHEST priority the handler sees cancellations made by lower-priority
                    // listeners, so breaks that another plugin has blocked pay nothing.
                    if (e.isCancelled()) {
                        return;
                    }

                    // Cancelling the break stops the normal drops; the block is removed by hand
                    // once the drops have been sold.
                    e.setCancelled(true);

                    // getDrops is given the held item, so the tool in hand decides what drops.
                    Collection<ItemStack> drops = e.getBlock().getDrops(e.getPlayer().getItemInHand());

                    for (ItemStack i : drops) {
                        if (i == null || !this.sellPrices.containsKey(i.getType())) {
                            continue;
                        }
                        double sellPrice = this.sellPrices.get(i.getType()) * i.getAmount();
                        // Player and global values are added, and the sum is raised to at least 1,
                        // so a multiplier never lowers the price. Example: a player value of 1
                        // plus a global value of 0.5 gives 1.5, so 10 items priced at 2.0 pay
                        // 30.0; 0.5 plus 0 is raised to 1.
                        double multi = this.plugin.getMultiplierService().getMultiplier(e.getPlayer()) + this.plugin.getMultiplierService().getGlobalMultiplier();
                        if (multi < 1) {
                            multi = 1;
                        }
                        sellPrice *= multi;
                        PlayerAutosellEvent event = new PlayerAutosellEvent(e.getPlayer(), e.getBlock(), sellPrice);
                        // The event is fired synchronously, so listener changes are visible on the
                        // next lines; each drop stack gets its own event.
                        Events.callSync(event);

                        if (event.isCancelled()) {
                            continue;
                        }

                        sellPrice = event.getEarnings();
                        this.plugin.getEconomy().depositPlayer(e.getPlayer(), sellPrice);
                        this.lastEarnings.put(e.getPlayer().getUniqueId(), this.lastEarnings.getOrDefault(e.getPlayer().getUniqueId(), 0.0) + sellPrice);
                    }
                    // Runs whether or not anything was sold or any event was cancelled, so every
                    // break this handler accepts removes the block.
                    e.getBlock().setType(Material.AIR);
                })
                .bindWith(this.plugin);
    }

    private void registerCommands() {
        Commands.create()
                .assertPlayer()
                .handler(c -> this.toggleAutoSell(c.sender()))
                .registerAndBind(this.plugin, "autosell");

        Commands.create()
                .assertPlayer()
                .handler(c -> this.toggleAutoSellMsg(c.sender()))
                .registerAndBind(this.plugin, "autosellmsg");

        Commands.create()
                .assertPlayer()
                .assertOp()
                .handler(c -> {
                    // Only the exact single-argument form "season autosell" does anything; other
                    // arguments are silently ignored.
                    if (c.args().size() == 1 && c.rawArg(0).equalsIgnoreCase("autosell")) {
                        new ClearDBGui(this.plugin.getPluginDatabase(), c.sender()).open();
                    }
                })
                .registerAndBind(this.plugin, "season");
    }

    /**
     * Being in the set means autosell is off, so the first use turns it off.
     */
    private void toggleAutoSell(Player sender) {
        if (this.disabledAutosell.contains(sender.getUniqueId())) {
            this.disabledAutosell.remove(sender.getUniqueId());
            sender.sendMessage(plugin.getMessage("autosell_on"));
        } else {
            this.disabledAutosell.add(sender.getUniqueId());
            sender.sendMessage(plugin.getMessage("autosell_off"));
        }
    }

    private void toggleAutoSellMsg(Player sender) {
        if (this.disabledMessages.contains(sender.getUniqueId())) {
            this.disabledMessages.remove(sender.getUniqueId());
            sender.sendMessage(plugin.getMessage("autosell_message_on"));
        } else {
            this.disabledMessages.add(sender.getUniqueId());
            sender.sendMessage(plugin.getMessage("autosell_message_off"));
        }
    }

    private void loadSellPrices() {
        this.sellPrices = new HashMap<>();
        ConfigurationSection section = this.plugin.getConfig().getConfigurationSection("sell-prices");
        for (String key : section.getKeys(false)) {
            try {
                // valueOf needs the exact enum constant name; an unknown key throws, is logged and
                // is skipped, and the remaining keys still load.
                Material m = Material.valueOf(key);
                double price = section.getDouble(key);
                this.sellPrices.put(m, price);
            } catch (Exception e) {
                this.plugin.getLogger().warning("Invalid material: " + key);
            }
        }
    }
}
