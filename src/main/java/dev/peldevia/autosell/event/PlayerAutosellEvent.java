/*
 * Cancellable Bukkit event fired once for each sold drop stack, before the money is deposited. A
 * listener can cancel that stack's sale or rewrite its earnings, which the seller reads back right
 * after firing. One static HandlerList is returned from both getHandlers and getHandlerList, which
 * is how Bukkit registers events.
 */
package dev.peldevia.autosell.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerAutosellEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Block block;
    /**
     * Not final, so listeners can change it; the amount already includes the multiplier when the
     * event is fired.
     */
    private double earnings;
    private boolean cancelled;

    public PlayerAutosellEvent(Player player, Block block, double earnings) {
        this.player = player;
        this.block = block;
        this.earnings = earnings;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
