// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.event.HandlerList;

public abstract class PlayerTeleportEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    /**
     * This cannot be constructed, unlike Bukkit's public constructors.
     */
    private PlayerTeleportEvent() { super(null); }
    public static HandlerList getHandlerList() { return handlers; }
}
