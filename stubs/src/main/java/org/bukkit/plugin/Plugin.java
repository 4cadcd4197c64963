// Bukkit stand-in.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();
    String getName();
    Logger getLogger();
}
