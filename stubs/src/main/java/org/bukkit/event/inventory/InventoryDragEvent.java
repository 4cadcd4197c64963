// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.*;

public abstract class InventoryDragEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    public static HandlerList getHandlerList() { return handlers; }
}
