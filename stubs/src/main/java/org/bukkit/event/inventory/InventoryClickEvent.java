// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.*;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Inventory inventory;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, int slot, ClickType click) {
        this.inventory = inventory;
        this.slot = slot;
        this.click = click;
    }

    public Inventory getInventory() { return inventory; }
    public int getSlot() { return slot; }
    /**
     * Same value as getSlot in this stub, unlike Bukkit, where the raw slot indexes the whole
     * view.
     */
    public int getRawSlot() { return slot; }
    public ClickType getClick() { return click; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
    public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
