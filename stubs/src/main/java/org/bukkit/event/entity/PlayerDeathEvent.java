// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.*;

public abstract class PlayerDeathEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    public abstract Player getEntity();
    public static HandlerList getHandlerList() { return handlers; }
}
