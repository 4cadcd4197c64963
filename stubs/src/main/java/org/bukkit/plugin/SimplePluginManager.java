// Bukkit stand-in.
package org.bukkit.plugin;

import java.util.*;

import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.*;

public final class SimplePluginManager implements PluginManager {
    private final SimpleCommandMap commandMap;
    private final Map<String, Plugin> plugins = new HashMap<>();

    public SimplePluginManager(SimpleCommandMap commandMap) { this.commandMap = commandMap; }
    public void addPlugin(String name, Plugin plugin) { plugins.put(name, plugin); }
    public Plugin getPlugin(String name) { return plugins.get(name); }

    /**
     * The plugin and ignoreCancelled arguments are ignored, so cancelled events still reach every
     * listener, unlike Bukkit.
     */
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        try {
            ((HandlerList) event.getMethod("getHandlerList").invoke(null)).register(listener, priority, executor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalPluginAccessException(e.toString());
        }
    }

    public void callEvent(Event event) { event.getHandlers().call(event); }
}
