// Bukkit stand-in.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
    String getDisplayName();
    void setDisplayName(String name);
    void addItemFlags(ItemFlag... itemFlags);
}
