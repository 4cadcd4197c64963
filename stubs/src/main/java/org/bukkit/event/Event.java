// Bukkit stand-in.
package org.bukkit.event;

public abstract class Event {
    public Event() { }
    /**
     * The async flag is dropped, unlike Bukkit, which records it.
     */
    public Event(boolean isAsync) { }
    public abstract HandlerList getHandlers();
}
