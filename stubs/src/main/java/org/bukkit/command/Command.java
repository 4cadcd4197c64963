// Bukkit stand-in.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;

    protected Command(String name) { this.name = name; }
    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
    public String getName() { return name; }
    public List<String> getAliases() { return List.of(); }
    /**
     * Both always return true here, but Bukkit may refuse and return false.
     */
    public boolean setLabel(String name) { return true; }
    public boolean unregister(CommandMap commandMap) { return true; }
}
