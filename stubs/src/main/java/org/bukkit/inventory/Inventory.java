// Bukkit stand-in.
package org.bukkit.inventory;

public interface Inventory {
    InventoryHolder getHolder();
    int getSize();
    void setItem(int index, ItemStack item);
    void clear();
}
