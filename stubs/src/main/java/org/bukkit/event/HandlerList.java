// Bukkit stand-in.
package org.bukkit.event;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.EventExecutor;

public class HandlerList {
    private record Registered(Listener listener, EventPriority priority, EventExecutor executor) { }

    private final List<Registered> handlers = new CopyOnWriteArrayList<>();

    public void register(Listener listener, EventPriority priority, EventExecutor executor) {
        handlers.add(new Registered(listener, priority, executor));
        handlers.sort(Comparator.comparing(Registered::priority));
    }

    public void unregister(Listener listener) { handlers.removeIf(r -> r.listener() == listener); }

    /**
     * Listener exceptions propagate out of this loop, unlike Bukkit, which logs them and keeps
     * calling the rest.
     */
    public void call(Event event) { handlers.forEach(r -> r.executor().execute(r.listener(), event)); }
}
